/*
 * Shows a station's play history as rows of song, artist and index that cannot be clicked. Only
 * the first row can be highlighted as now playing, with the cover image, a tinted background, a
 * label and a selected buy button. In every other row these are hidden or reset. Both branches set
 * all four because rows are recycled, and a reused former first row would otherwise keep its
 * highlight.
 */
package cz.dorlevik.radio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import cz.dorlevik.radio.containers.OnAir;
import cz.dorlevik.radio.utils.DensityUtils;
import cz.dorlevik.radio.play.R;

import java.util.Date;
import java.util.List;

public class HistoryAdapter extends ArrayAdapter {
    private List items;
    private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public Object getItem(int position) {
    	return getItemAt(position);
    }

    public HistoryAdapter(Context context, List items) {
    	super(context, R.layout.list_item_history, items);

        // Covers are drawn with 30dp rounded corners and a 2dp margin, scaled exactly to the view,
        // shown transparent while loading and decoded as RGB_565 at two bytes per pixel instead of
        // four.
        this.displayOptions = new DisplayImageOptions.Builder()
			.displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(30.0F, context), DensityUtils.dpToPx(2.0F, context)))
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageOnLoading(android.R.color.transparent)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

        this.items = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HistoryHolder holder = null;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_history, null);
            holder = new HistoryHolder();
            holder.titleView = (TextView) view.findViewById(R.id.song);
            holder.artistView = (TextView) view.findViewById(R.id.artist);
            holder.nowPlayingView = (TextView) view.findViewById(R.id.nowPlaying);
            holder.positionView = (TextView) view.findViewById(R.id.position);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.buyButton = (Button) view.findViewById(R.id.buttonBuy);
            view.setTag(holder);
        } else {
            holder = (HistoryHolder) view.getTag();
        }

        OnAir onAir = (OnAir) items.get(position);
        holder.titleView.setText(onAir.getSong());
        holder.artistView.setText(onAir.getArtist());
        // Shows the zero-based index, so the first row reads 0.
        holder.positionView.setText(String.valueOf(position));
        // the first entry counts as now playing for three minutes after its timestamp
        if (position == 0 && onAir.getTimestamp() + 180L > (new Date().getTime() / 1000L)) {
            // The timestamp is in seconds and is compared with the current milliseconds divided by
            // 1000: a timestamp of 1000 with now at 1100 gives 1180 > 1100, so the row is
            // highlighted; at now 1200 it is not.
            holder.iconView.setVisibility(View.VISIBLE);
	        imageLoader.displayImage(onAir.getImage(), holder.iconView, this.displayOptions);
	        view.setBackgroundColor(getContext().getResources().getColor(R.color.orange_transparent));
	        holder.nowPlayingView.setVisibility(View.VISIBLE);
	        holder.buyButton.setSelected(true);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.nowPlayingView.setVisibility(View.GONE);
        	view.setBackgroundColor(Color.TRANSPARENT);
        	holder.buyButton.setSelected(false);
        }
        
        return view;
    }
    
    /**
     * No row can be clicked or selected as a list item.
     */
    public boolean isEnabled(int position) {
    	return false;
    }

    public OnAir getItemAt(int idx) {
        return (OnAir) items.get(idx);
    }

    public int getCount() {
        // Needs a non-null list.
        return items.size();
    }

}
