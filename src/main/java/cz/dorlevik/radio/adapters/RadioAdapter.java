/*
 * Lists radio stations with a title, a description, upper-cased styles, a logo and a favorite
 * toggle, and supports text filtering. items is what the list shows, while filteredItems is a copy
 * of the full list made in the constructor. RadioFilter searches that copy and swaps its result
 * into items. A logo is read from local storage when a file with the same name exists; otherwise
 * the shared image loader fetches it.
 */
package cz.dorlevik.radio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.utils.FileUtils;
import cz.dorlevik.radio.utils.Prefs;
import cz.dorlevik.radio.play.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RadioAdapter extends ArrayAdapter {
    /**
     * Stations currently shown; the filter replaces this list, so every position indexes it.
     */
    List items;
    private DisplayImageOptions displayOptions;
	private RadioFilter filter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	/**
	 * The full station set, copied once in the constructor; every filter pass searches it.
	 */
	List filteredItems;

    public Object getItem(int position) {
    	return getItemAt(position);
    }

    public RadioAdapter(Context context, List items) {
    	super(context, R.layout.list_item_radio, items);

    	this.context = context;
        this.items = items;
        this.filteredItems = new ArrayList();
        this.filteredItems.addAll(items);
        this.displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new FadeInBitmapDisplayer(500))
			.considerExifParams(true)
			.build();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RadioHolder holder = null;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_radio, null);
            holder = new RadioHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.descriptionView = (TextView) view.findViewById(R.id.description);
            holder.stylesView = (TextView) view.findViewById(R.id.styles);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.favoriteView = (ImageView) view.findViewById(R.id.buttonFavorite);
            view.setTag(holder);
        } else {
            holder = (RadioHolder) view.getTag();
        }

        Radio radio = (Radio) items.get(position);
        holder.titleView.setText(radio.getTitle());
        holder.descriptionView.setText(radio.getDescription());
        if (radio.getStyles() != null) {
        	holder.stylesView.setText(radio.getStyles().toUpperCase(Locale.getDefault()));
        } else {
        	holder.stylesView.setText("");
        }

        // Clears a recycled row's previous logo before the new one is set or loaded.
        holder.iconView.setImageBitmap(null);
        // use the locally stored logo if present, otherwise load it from the URL
        String[] parts = radio.getLogo().split("/");
        File imageFile = new File(Prefs.getImagePath() + File.separator + parts[parts.length - 1]);
        if (imageFile.exists()) {
            // A remote load still pending for this recycled view would overwrite the stored logo.
            imageLoader.cancelDisplayTask(holder.iconView);
            holder.iconView.setImageBitmap(FileUtils.loadBitmap(radio.getLogo()));
        } else {
            imageLoader.displayImage(radio.getLogo(), holder.iconView, this.displayOptions);
        }
        holder.favoriteView.setImageResource(radio.isFavorite() ? R.drawable.heart_filled : R.drawable.heart);
        // A new listener on each bind ties the heart to the station now in this row, not to the
        // one the recycled view showed before.
        holder.favoriteView.setOnClickListener(new FavoriteClickListener(this, radio));

        return view;
    }

    public Radio getItemAt(int idx) {
        return (Radio) items.get(idx);
    }

    public int getCount() {
        return items.size();
    }
    
    public Filter getFilter() {
    	// Created on first use and then reused, so every search goes through one filter instance.
    	if (filter == null) {
    		filter = new RadioFilter(this);
    	}
    	return filter;
    }

}
