package cz.dorlevik.radio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class DensityUtils {

	/**
	 * Converts density-independent pixels to pixels for the display, rounded to the nearest pixel.
	 */
	public static int dpToPx(float dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Analytics is an outside service, so the event is only logged.
	 */
	public static void trackEvent(Context context, String category, String action, String label) {
		Log.i("Analytics", category + " / " + action + " / " + label);
	}
}
