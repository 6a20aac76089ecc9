/*
 * Caches a history row's child views, stored as the row's tag for reuse.
 */
package cz.dorlevik.radio.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class HistoryHolder {
	TextView titleView;
	TextView artistView;
	TextView nowPlayingView;
	TextView positionView;
	ImageView iconView;
	Button buyButton;
}
