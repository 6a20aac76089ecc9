/*
 * Fetches on-air data for the radio id in the first argument off the main thread, and any
 * exception yields null. onPostExecute then hands the result to the listener on the main thread
 * unless no listener was given.
 */
package cz.dorlevik.radio.tasks;

import android.os.AsyncTask;

import cz.dorlevik.radio.api.ApiClient;
import cz.dorlevik.radio.containers.OnAir;

public class OnAirLoadTask extends AsyncTask<String, Void, OnAir> {

	private OnAirLoadListener listener;

	public OnAirLoadTask(OnAirLoadListener listener) {
		this.listener = listener;
	}

	@Override
	protected OnAir doInBackground(String... params) {
		try {
			return ApiClient.fetchOnAir(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(OnAir result) {
		deliverOnAir(result);
	}

	protected void deliverOnAir(OnAir result) {
		if (listener != null) {
			listener.onOnAirLoaded(result);
		}
	}

}
