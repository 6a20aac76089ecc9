/*
 * Caches a feed row's child views so a recycled row skips findViewById lookups.
 */
package cz.dorlevik.radio.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class FeedHolder {
	TextView titleView;
	TextView descriptionView;
	TextView dateView;
	TextView sourceView;
	ImageView iconView;
}
