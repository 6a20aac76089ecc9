/*
 * Caches a station row's child views, kept as the row's tag.
 */
package cz.dorlevik.radio.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class RadioHolder {
	TextView titleView;
	TextView descriptionView;
	TextView stylesView;
	ImageView iconView;
	ImageView favoriteView;
}
