package cz.dorlevik.radio.services;

import android.media.AudioTrack;
import android.os.AsyncTask;
import android.util.Log;

import com.spoledge.aacdecoder.PlayerCallback;

import cz.dorlevik.radio.utils.Prefs;

/**
 * Maps player events onto the service's widget, notification and stored playing state.
 */
class PlayerListener implements PlayerCallback
{
	final PlayService service;
	
	PlayerListener(PlayService service){
		this.service = service;
	}
	
	@Override
	public void playerStarted() {
		// The notification first shows station title and description; OnAirTask later alternates
		// it with the current track.
		service.showNotification(service.station.getTitle(), service.station.getDescription());
		Prefs.setRadioPlaying(true);        
		service.playing = true;
		service.showPlaying();
		// On-air polling runs only for stations that report it, and only while service.playing
		// stays true. It runs on the thread pool: on the serial executor its loop would hold back
		// every other task of the app until playback stops.
		if(service.station.isOnAir())
			new OnAirTask(service).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, service.radioId);
	}

	@Override
	public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {		
	}

	@Override
	public void playerStopped(int perf) {
		Log.d("Play.cz Service", "playerStopped "+perf);	
		service.showStopped();
	}
	
	@Override
	public void playerException(Throwable t) {
		Log.e("Play.cz Service",  String.valueOf(t.getMessage()));
		// Any player error is shown as the buffering/stopped state.
		service.showBuffering();				
	}

	@Override
	public void playerMetadata(String key, String value) { }

	@Override
	public void playerAudioTrackCreated(AudioTrack at) { }
}
