/*
 * Polls on a background thread while service.playing is true and shows the results in the playback
 * notification. Each round publishes either the station title and description or the fetched
 * artist and song. publishProgress moves these to the UI thread, where updateNowPlaying passes
 * them to showNotification.
 */
package cz.dorlevik.radio.services;

import android.os.AsyncTask;

import com.bugsense.trace.BugSenseHandler;

import cz.dorlevik.radio.api.ApiClient;
import cz.dorlevik.radio.containers.OnAir;

public class OnAirTask extends AsyncTask<String, String, Void> {

	final PlayService service;

	public OnAirTask(PlayService service)
	{
		this.service = service;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		return fetchOnAir(params);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		updateNowPlaying(values);
	}
	
	protected Void fetchOnAir(String... params)
	{
		try {
			// Alternates every 10 seconds between the station info and the current on-air track
			boolean wasInfo = false;
			while(service.playing){
				if(wasInfo)
				{					
					OnAir onAir = ApiClient.fetchOnAir(params[0]);
					publishProgress(onAir.getArtist(), onAir.getSong());
					// Fetched track data is also broadcast to listeners through the service's
					// shared buffering intent.
					service.bufferingIntent.putExtra("onAir", onAir);
					service.sendBroadcast(service.bufferingIntent);					
					wasInfo = false;
				}
				else
				{
					publishProgress(service.station.getTitle(), service.station.getDescription());
					wasInfo = true;
				}
				Thread.sleep(10000);
			}
		} catch (Exception e) {
			// Any failure, a failed fetch or an interrupted sleep included, ends polling for the
			// rest of this playback.
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return null;
	}

	protected void updateNowPlaying(String... onAir) {
		service.showNotification(onAir[0], onAir[1]);
	}
}
