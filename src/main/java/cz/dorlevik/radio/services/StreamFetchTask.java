/*
 * Looks up a station's playable stream off the main thread and hands its URL to PlayService. The
 * request path is the station id, then /mp3,aac/, then the stored audio quality. Any failure gives
 * null, and onStreamFetched then shows a message and the buffering state instead of starting
 * playback.
 */
package cz.dorlevik.radio.services;

import android.os.AsyncTask;

import cz.dorlevik.radio.api.ApiClient;
import cz.dorlevik.radio.containers.RadioStream;
import cz.dorlevik.radio.utils.Prefs;
import cz.dorlevik.radio.utils.ToastUtils;
import cz.dorlevik.radio.play.R;

public class StreamFetchTask extends AsyncTask<String, Void, RadioStream> {

	final PlayService service;

	public StreamFetchTask(PlayService service) {
		this.service = service;
	}

	@Override
	protected RadioStream doInBackground(String... params) {
		return fetchStream(params);
	}

	@Override
	protected void onPostExecute(RadioStream result) {
		onStreamFetched(result);
	}

	protected RadioStream fetchStream(String... params)
	{
		RadioStream stream = null;
		try {
			stream = ApiClient.fetchStream(params[0]+"/mp3,aac/"+ Prefs.getAudioQuality());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}

	protected void onStreamFetched(RadioStream stream)
	{
		if(stream != null)
			service.startPlayback(stream.getUrl());
		else
		{
			ToastUtils.showMessageRes(service, R.string.get_stream_failed);
			service.showBuffering();
		}
	}

}
