/*
 * Shows toasts from a string or a string resource id, either short or with a given duration.
 */
package cz.dorlevik.radio.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	static public void showMessage(Context context, String message) {
		// A null message shows nothing, while the resource-id variant has no such check.
		if (message == null) return;
        showMessageWithDuration(context,message, Toast.LENGTH_SHORT);
	}

    static public void showMessageRes(Context context, int resourceID) {
        showMessageResWithDuration(context, resourceID, Toast.LENGTH_SHORT);

    }

	static public void showMessageWithDuration(Context context, String message, int duration) {
		// The duration goes to Toast as given, such as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		Toast.makeText(context, message, duration).show();
	}

	static public void showMessageResWithDuration(Context context, int resourceID, int duration) {
		Toast.makeText(context, resourceID, duration).show();
	}

}
