/*
 * On any broadcast it receives, it starts a background DataLoadTask with the application context
 * and a null second argument.
 */
package cz.dorlevik.radio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cz.dorlevik.radio.api.DataLoadTask;

public class UpdateReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.v("UpdateReceiver", "onReceive");
    	
        DataLoadTask dataLoadTask = new DataLoadTask(context.getApplicationContext(), null);
		dataLoadTask.execute();
    }
}
