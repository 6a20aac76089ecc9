/*
 * Turns hardware media-button broadcasts into starting or stopping the radio service. onReceive
 * reads the key event and checks the playing flag stored in Prefs. Play starts only when the flag
 * is false, pause or stop stops only when it is true, and play-pause or the headset hook toggles.
 * Starting goes through playAudio, which checks the network first, and then startPlayService,
 * which stops the service and starts PlayService again with the stored widget station.
 */
package cz.dorlevik.radio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import cz.dorlevik.radio.PlayApplication;
import cz.dorlevik.radio.utils.DensityUtils;
import cz.dorlevik.radio.utils.Prefs;
import cz.dorlevik.radio.utils.ToastUtils;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.services.PlayService;

public class RemoteControlReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) ) {
	    	// A media-button intent with no key event gives null here and is then ignored.
	    	KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
	    	// Only the key-down half of a press acts, so one press does not act twice.
	    	if(event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
        		PlayApplication application = (PlayApplication)PlayApplication.getAppContext();
        		if(KeyEvent.KEYCODE_MEDIA_PLAY == event.getKeyCode())        	
        		{
        			if(!Prefs.isRadioPlaying())
        			{
        				playAudio(context);
        			}
        		}
        		else if(KeyEvent.KEYCODE_MEDIA_PAUSE == event.getKeyCode() || KeyEvent.KEYCODE_MEDIA_STOP == event.getKeyCode())
        		{
        			if(Prefs.isRadioPlaying())
        			{
        				application.stopPlayService();
        			}
        		}
        		else if(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == event.getKeyCode() || KeyEvent.KEYCODE_HEADSETHOOK == event.getKeyCode())
        		{
        			// The combined button and the headset hook toggle by the stored flag.
        			if(Prefs.isRadioPlaying())
        				application.stopPlayService();
        			else
        				playAudio(context);
        		}
	    	}
	    }
	}
	
	/**
	 * With no network, no service is started; a toast is shown and the stored playing flag is left
	 * unchanged.
	 */
	protected void playAudio(Context c){
		Log.e("RemoteControlReceiver", "playAudio");
		if(DensityUtils.isNetworkAvailable(c))
			startPlayService();
		else
			ToastUtils.showMessageRes(c, R.string.noInternet);
	}
	
	private void startPlayService(){
		PlayApplication application = (PlayApplication)PlayApplication.getAppContext();
		application.stopPlayService(); 
		
		Intent i = new Intent(PlayApplication.getAppContext(), PlayService.class);
		// The stored widget station id goes under the key that PlayService.onStartCommand reads
		// into radioId.
		i.putExtra("sentAudioLink", Prefs.getWidgetRadio());
		
		try{
			application.startService(i);
		}catch(Exception ex)
		{
			ex.printStackTrace();
			ToastUtils.showMessage(PlayApplication.getAppContext(), ex.getClass().getName() + " " + ex.getMessage());
			// Resetting the flag after a failed start makes the next play-pause press try to start
			// again instead of stopping.
			Prefs.setRadioPlaying(false);
		}
	}	
}
