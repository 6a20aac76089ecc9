/*
 * Refreshes the locally stored styles and radios in the background. fetchData checks the network,
 * fetches each request from the API in turn, lets JsonApiParser write the result to the
 * repositories and publishes progress after each. It returns an error message or an empty string,
 * and deliverResult turns that into onResult or onEmpty on the listener.
 */
package cz.dorlevik.radio.api;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.bugsense.trace.BugSenseHandler;

import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DataLoadTask extends AsyncTask {

	private LoadCallback  listener;
	private ProgressBar progressBar = null;
	private Context context = null;

    public DataLoadTask(Context context, ProgressBar progressBar) {
        this.context = context;
        if (progressBar != null) {
            this.progressBar = progressBar;
            this.progressBar.setProgress(0);
        }
    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Stops at the first failure. The catch also takes the undeclared exceptions ApiClient
     * rethrows, reports them to BugSense and returns their message, which can be null.
     */
    protected String fetchData(Void... params) {

        // check network
        if (!isNetworkAvailable()) {
            return context.getString(R.string.noInternet);
        }
        JsonApiParser parser = new JsonApiParser(context);
        List<String> requests = getRequests();
        int count = requests.size();
        for (int i = 0; i < count; i++) {
            String request = requests.get(i);
            try {
                if (request.contains("getRadios")) {
                    JSONObject radios = ApiClient.fetchJsonObject(request, null);
                    parser.parseRadios(radios);
                } else if (request.contains("getStyles")) {
                    JSONObject styles = ApiClient.fetchJsonObject(request, null);
                    parser.parseStyles(styles);
                }
                // Percent of requests done: with two requests, i = 0 gives 50 and i = 1 gives 100.
                int progress = (int) (((float) i + 1) / (float) count * 100);
                // The Integer[] is passed as the varargs array itself, so onProgressUpdate
                // receives an Integer[] and its cast succeeds.
                publishProgress(new Integer[]{progress});
            } catch (Exception e) {
                e.printStackTrace();
                BugSenseHandler.sendException(e);
                return e.getMessage();
            }
        }
        return "";
    }

    protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
    	if (progressBar != null) {
    		progressBar.setProgress(values[0]);
    	}
	}

	protected void deliverResult(String error) {
		super.onPostExecute(error);
        if (listener != null) {
            // Anything other than an exactly empty string, including the no-internet text or a
            // null message, counts as an error; with no listener set the result is dropped.
            if (!"".equals(error)) {
                listener.onResult(error);
            } else {
                listener.onEmpty();
            }
        }
	}

	/**
	 * Check if there is an internet connection.
	 * @return isAvailable
	 */
	private boolean isNetworkAvailable() {
		return DensityUtils.isNetworkAvailable(context);
	}

    /**
     * The list order sets the progress steps; fetchData matches these names by substring.
     */
    private List<String> getRequests() {
        List<String> requests = new ArrayList<String>();
        requests.add("getStyles");
        requests.add("getRadios");
        return requests;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchData();
    }

    @Override
    protected void onPostExecute(Object error) {
        deliverResult((String) error);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[])values);
    }
}
