/*
 * Binds feed entries to list rows that show a title, an indented description, a publication date,
 * a source label taken from the link and a remote icon. Each row view is inflated once and its
 * child views are cached in a FeedHolder tag, so recycled rows skip the lookups. Images come from
 * the shared image loader with memory and disk caching and a 500 ms fade-in.
 */
package cz.dorlevik.radio.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import cz.dorlevik.radio.containers.Feed;
import cz.dorlevik.radio.utils.DensityUtils;
import cz.dorlevik.radio.utils.HangingIndentSpan;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.ui.BaseActivity;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedAdapter extends ArrayAdapter {
    private List items;
    private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Display display;

    public Object getItem(int position) {
    	return getItemAt(position);
    }

    public FeedAdapter(Context context, List items) {
    	super(context, R.layout.list_item_feed, items);
        // The context must be a BaseActivity; any other context throws ClassCastException here.
        this.display = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
		this.displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new FadeInBitmapDisplayer(500))
			.considerExifParams(true)
			.build();
        this.items = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FeedHolder holder = null;

        // Only a new row is inflated; a recycled convertView reuses the holder stored in its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_feed, null);
            holder = new FeedHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.descriptionView = (TextView) view.findViewById(R.id.description);
            holder.dateView = (TextView) view.findViewById(R.id.date);
            holder.sourceView = (TextView) view.findViewById(R.id.source);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            view.setTag(holder);
        } else {
            holder = (FeedHolder) view.getTag();
        }

        Feed feed = (Feed) items.get(position);

        // The span covers the whole description, and its 65dp value is converted to pixels for the
        // current screen density.
        SpannableString spannableString = new SpannableString(feed.getDescription());
        spannableString.setSpan(
        		new HangingIndentSpan(4,
        			DensityUtils.dpToPx(65.0F, this.getContext())),
        			0, spannableString.length(), 0);

		holder.titleView.setText(feed.getTitle());
        holder.descriptionView.setText(spannableString);
        // Formatted in the default locale's date style, without the time of day.
        holder.dateView.setText(DateFormat.getDateInstance().format(feed.getPubDate().getTime()));
        // The source label is the first path segment after "cz/", upper-cased: "host.cz/news/item"
        // shows "NEWS". The non-greedy group stops at the next slash. When nothing matches, the
        // text is cleared.
        Pattern pattern = Pattern.compile("cz/(.+?)/");
        Matcher matcher = pattern.matcher(feed.getLink());
        if (matcher.find()) {
        	holder.sourceView.setText(matcher.group(1).toUpperCase(Locale.getDefault()));
        } else {
        	holder.sourceView.setText("");
        }
        // The icon is requested on every bind, so a recycled row gets the image of the entry it
        // now shows.
        imageLoader.displayImage(feed.getImageUrl(), holder.iconView, displayOptions);

        return view;
    }

    /**
     * Casts without a check; an index outside the list throws IndexOutOfBoundsException.
     */
    public Feed getItemAt(int idx) {
        return (Feed) items.get(idx);
    }

    public int getCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

}
