package cz.dorlevik.radio.tasks;

import android.os.AsyncTask;

import cz.dorlevik.radio.api.ApiClient;

import java.util.List;

/**
 * Loads history for the radio id in the first argument. The listener receives null if fetching threw any
 * exception.
 */
public class ListLoadTask extends AsyncTask<String, Void, List> {

	private ListLoadListener listener;

	public ListLoadTask(ListLoadListener listener) {
		this.listener = listener;
	}

	@Override
	protected List doInBackground(String... params) {
		try {
			return ApiClient.fetchHistory(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(List result) {
		deliverList(result);
	}

	protected void deliverList(List result) {
		if (listener != null) {
			listener.onListLoaded(result);
		}
	}
	
}
