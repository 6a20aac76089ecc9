/*
 * Routes player broadcasts to the detail fragment. An intent carrying an "onAir" extra delivers
 * new track info, and any other intent is handled as a buffering status update.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerReceiver extends BroadcastReceiver {
	final RadioDetailFragment fragment;

	PlayerReceiver(RadioDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("onAir")) {
			fragment.onOnAirLoaded(intent.getParcelableExtra("onAir"));
		} else {
			fragment.handleBuffering(intent);
		}
	}
}
