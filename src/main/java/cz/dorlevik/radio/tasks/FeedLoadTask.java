package cz.dorlevik.radio.tasks;

import android.os.AsyncTask;

import cz.dorlevik.radio.api.ApiClient;

import java.util.List;

/**
 * Loads a feed off the main thread and gives it to the listener with the radio id it came from.
 * The result is null if fetching throws.
 */
public class FeedLoadTask extends AsyncTask<String, Void, List> {

	private FeedLoadListener listener;
	private String radioId;

	public FeedLoadTask(FeedLoadListener listener) {
		this.listener = listener;
	}

	@Override
	protected List doInBackground(String... params) {
		List feed = null;
		try {
			radioId = params[0];
			feed = ApiClient.fetchFeed(params[0]);
		} catch (Exception e) {
			// "No feed" errors, and errors with no message, are not printed.
			if (e.getMessage() != null && !e.getMessage().equals("No feed")) {
				e.printStackTrace();
			}
		}
		return feed;
	}

	@Override
	protected void onPostExecute(List result) {
		deliverResult(result);
	}

	protected void deliverResult(List result) {
		if (listener != null) {
			listener.onFeedLoaded(result, radioId);
		}
	}
}
