/*
 * Stops the service's player when a call rings or is answered, and restarts the last stream when
 * the line is idle again. pausedForCall links the two cases, so idle restarts only playback that
 * this listener stopped.
 */
package cz.dorlevik.radio.services;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

class PhoneCallListener extends PhoneStateListener {

	final PlayService service;

	PhoneCallListener(PlayService service){
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		Log.v("Play.cz Service","Starting CallStateChange");
		switch (state)
		{
			case TelephonyManager.CALL_STATE_OFFHOOK:				
			case TelephonyManager.CALL_STATE_RINGING:
				if(service.player != null)
				{
					// Pause the player
					service.player.stop();
					service.pausedForCall = true;
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				//Phone idle. Start playing.
				if(service.pausedForCall)
				{
					service.pausedForCall = false;
					// A new player is built on currentUrl.
					service.startPlayback(service.currentUrl);
				}
				break;
		}
	}
}
