/*
 * Watches headset plug broadcasts and stops PlayService's playback once the headset is reported
 * unplugged. Its own plugged flag starts false and drives the changes copied into
 * service.headsetState.
 */
package cz.dorlevik.radio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeadsetReceiver extends BroadcastReceiver {
	final PlayService service;
	private boolean plugged=false;

	HeadsetReceiver(PlayService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.hasExtra("state")){
			// Because plugged starts false, an unplugged report at registration changes nothing,
			// and headsetState keeps its initial 1.
			if (plugged && intent.getIntExtra("state", 0)==0){
				plugged = false;
				service.headsetState = 0;
			}
			else if (!plugged && intent.getIntExtra("state", 0)==1){
				plugged = true;
				service.headsetState = 1;
			}
		}

		switch(service.headsetState){
		// Headset unplugged: stop playback
		case 0: service.stopPlayback();
		break;
		}
	}
}
