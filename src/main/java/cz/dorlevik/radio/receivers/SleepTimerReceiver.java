/*
 * Schedules, cancels and handles a one-shot alarm that stops playback. setTimer and cancelTimer
 * build matching broadcast PendingIntents addressed to this receiver, so cancelTimer removes the
 * alarm that setTimer set. When the alarm fires, onReceive clears the stored playing flag and
 * stops PlayService.
 */
package cz.dorlevik.radio.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cz.dorlevik.radio.utils.Prefs;
import cz.dorlevik.radio.utils.ToastUtils;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.services.PlayService;

public class SleepTimerReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.d("SleepTimerReceiver", "Stopping radio");    	    	
    	Intent serviceIntent = new Intent(context,PlayService.class);
    	// The flag is cleared here as well as in PlayService.onDestroy, so it reads false even
    	// when no service was running.
    	Prefs.setRadioPlaying(false);
    	context.stopService(serviceIntent);  
    }

    public void cancelTimer(Context context)
    {
    	Log.d("SleepTimerReceiver", "Cancel timer");
    	Intent intent = new Intent(context, SleepTimerReceiver.class);
    	PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
    	AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    	am.cancel(sender);
    	
    	ToastUtils.showMessageResWithDuration(context, R.string.timer_was_canceled, Toast.LENGTH_LONG);
    }
    
    public void setTimer(Context context, int hours, int minutes)
    {
    	AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    	Intent intent = new Intent(context, SleepTimerReceiver.class);
    	PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
    	
    	long when = System.currentTimeMillis();
		// Example: 1 hour and 30 minutes adds 3,600,000 plus 1,800,000, so the alarm fires
		// 5,400,000 ms after now.
		when += hours * 60 * 60 * 1000;
		when += minutes * 60 * 1000;
		// RTC counts wall-clock time and does not wake a sleeping device, so the alarm is
		// delivered when the device next wakes.
		am.set(AlarmManager.RTC, when, sender);
		ToastUtils.showMessageWithDuration(context, context.getString(R.string.radio_will_stop_for, context.getResources().getQuantityString(R.plurals.hours, hours, hours) , context.getResources().getQuantityString(R.plurals.minutes, minutes, minutes)), Toast.LENGTH_LONG);
    }

}
