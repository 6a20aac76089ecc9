/*
 * Opens the history screen when the now-playing strip is tapped, using the fragment's activity as
 * the launching context.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.content.Intent;
import android.view.View;

import cz.dorlevik.radio.ui.HistoryActivity;

class HistoryClickListener implements View.OnClickListener {
	final RadioDetailFragment fragment;

	HistoryClickListener(RadioDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.getActivity(), HistoryActivity.class));
	}
}
