/*
 * Forwards taps on the play/stop button to togglePlayStop, which decides whether to start or stop
 * playback.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.view.View;

class PlayStopClickListener implements View.OnClickListener {
	final RadioDetailFragment fragment;

	PlayStopClickListener(RadioDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.togglePlayStop();
	}

}
