// Stand-in for the BugSense crash-report service, which is not rebuilt: reports are only logged.
package com.bugsense.trace;

import android.util.Log;

public class BugSenseHandler {

    public static void sendException(Exception exception) {
        Log.e("BugSenseHandler", "Crash report", exception);
    }
}
