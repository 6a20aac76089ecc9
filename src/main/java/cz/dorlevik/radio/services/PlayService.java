/*
 * A long-running service that plays one station's stream and keeps widgets, the notification and
 * the stored playing flag in step with it. A start command shows the widget loader and replaces
 * the call listener. It looks the station up by the sentAudioLink id and starts StreamFetchTask,
 * which resolves the URL and calls startPlayback. Player callbacks go through PlayerListener into
 * showPlaying, showStopped and showBuffering. Helper classes in this package read and write the
 * package-private fields directly. onDestroy releases the player, call listener, headset receiver
 * and foreground notification.
 */
package cz.dorlevik.radio.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.bugsense.trace.BugSenseHandler;
import com.spoledge.aacdecoder.MultiPlayer;

import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.utils.FileUtils;
import cz.dorlevik.radio.utils.Prefs;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.repository.RadioRepository;
import cz.dorlevik.radio.ui.NoActivity;
import cz.dorlevik.radio.ui.RadioListActivity;
import cz.dorlevik.radio.ui.RadioWidget;

import java.util.Calendar;

/**
 * Service to control the playback of the AAC audio stream.
 * The aacdecoder MultiPlayer is used as core component.
 **/

public class PlayService extends Service{
	/**
	 * Station id from the last start command with extras; kept when a later command has none, and
	 * passed to OnAirTask by PlayerListener.
	 */
	String radioId;
	/**
	 * Looked up from radioId on every start command; showNotification and PlayerListener read its
	 * title, description, logo and on-air setting.
	 */
	Radio station;
    /**
     * One intent object reused for every status broadcast; extras put on it stay, so later
     * broadcasts still carry an earlier onAir extra.
     */
    Intent bufferingIntent;
    Intent seekProgressIntent;
    /**
     * Null when nothing plays; startPlayback replaces it and stopPlayer clears it.
     */
    MultiPlayer player;
    /**
     * Last URL given to startPlayback, reused by PhoneCallListener to resume after a call.
     */
    String currentUrl;
    /**
     * Set true by PlayerListener when the player starts and false in onDestroy; OnAirTask polls
     * while it is true.
     */
    boolean playing=false;
    boolean pausedForCall = false;
    // Set to 0 when the headset is unplugged and to 1 when it is plugged in
    int headsetState = 1;
    private PhoneCallListener phoneListener;
    private TelephonyManager telephonyManager;
    /**
     * Built with the service, so the instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);
    
    @Override
    public void onCreate(){
    	Log.v("Play.cz Service","Creating Service");
        bufferingIntent = new Intent("com.glowingpigs.tutorialstreamaudiopart1b.broadcastbuffer");
        seekProgressIntent = new Intent("com.glowingpigs.tutorialstreamaudiopart1b.seekprogress");
        // Headset plug is a sticky broadcast, so the receiver gets the current state as soon as it
        // is registered.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// The system passes a null intent when it restarts this sticky service after killing it;
    	// that case is reported and nothing is played.
    	if(intent == null) {
    		BugSenseHandler.sendException(new Exception("Method onStartCommand - Intent is null"));
    		return START_STICKY_COMPATIBILITY;
    	}
    	
    	//Update Widget
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName thisWidget = new ComponentName(getApplicationContext(), RadioWidget.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);			
		Log.w("Play.cz Service", "Direct" + allWidgetIds.length);        
		for (int widgetId : allWidgetIds) {                   
			RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.radio_widget);
			// Set the image
			remoteViews.setImageViewResource(R.id.widgetButtonPlayStop, R.drawable.button_circle);  	 
			// The button stays hidden and the loader shown until a player callback calls
			// showPlaying or showStopped.
			remoteViews.setViewVisibility(R.id.widgetButtonPlayStop, View.GONE);
			remoteViews.setViewVisibility(R.id.loader, View.VISIBLE);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);                        
		}                
    	
    	Log.v("Play.cz Service","Starting telephony");
    	telephonyManager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	Log.v("Play.cz Service","Starting listener");
    	// A listener from an earlier start command is removed before the new one is added.
    	if(phoneListener != null)
    		telephonyManager.listen(phoneListener, 0);
    	phoneListener = new PhoneCallListener(this);
    	telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    	// Without extras radioId keeps its earlier value, so the previous station is reused.
    	if(intent.getExtras() != null)
    		radioId = intent.getExtras().getString("sentAudioLink");
    	RadioRepository repository = new RadioRepository(this);
		station = repository.getById(radioId);
		// The URL is resolved on a background thread, and startPlayback is called from
		// onPostExecute.
		new StreamFetchTask(this).execute(radioId);		    
		// START_STICKY has the system recreate the service after it is killed, which leads to the
		// null-intent branch above.
		return START_STICKY; 
	}
    
    /**
     * currentUrl is stored first so a resume after a call uses this stream. playAsync returns at
     * once, and the new PlayerListener reports the start, stop or failure later.
     */
    final void startPlayback(String url){
		currentUrl = url;
		if(player != null){
			player.stop();
			player = null;
		}
		PlayerListener listener = new PlayerListener(this);
	    player = new MultiPlayer(listener);
	    player.playAsync(url);  		         
	} 
    
	/**
	 * Used by HeadsetReceiver; stopSelf leads to onDestroy, which clears the flag and removes the
	 * notification.
	 */
	final void stopPlayback()
    {
    	stopPlayer();
        stopSelf();
    }
	
    @Override
    public void onDestroy(){    	
    	super.onDestroy();   	
    	// Clearing playing ends OnAirTask's loop after its current sleep.
    	playing = false;
        if (player != null) stopPlayer();
        if(phoneListener != null)
        	telephonyManager.listen(phoneListener, 0);
    	stopForegroundService();
    	unregisterReceiver(headsetReceiver);
    	Prefs.setRadioPlaying(false);
    }
    
    @Override
    public IBinder onBind(Intent intent) 
    {
       return null;
    }
    
    /**
     * Does nothing when player is null, so stopPlayback and onDestroy may both call it.
     */
    public void stopPlayer() {
        if (player != null) {
            player.stop();
            player = null;            
        }
    } 
    
    /**
     * Called on player errors and failed stream lookups: it broadcasts buffering "2", puts the
     * play button back on the widgets and leaves the stored flag false.
     */
    final void showBuffering()
	{
        bufferingIntent.putExtra("buffering", "2");         
        showStopped();
        Prefs.setRadioPlaying(false);
        sendBroadcast(bufferingIntent);
	}
    
    /**
     * Reverses the loader state set in onStartCommand: widgets show the stop image and the stored
     * flag turns true before the "0" broadcast.
     */
    final void showPlaying()
	{
        bufferingIntent.putExtra("buffering", "0");
        Prefs.setRadioPlaying(true);        
        sendBroadcast(bufferingIntent);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName thisWidget = new ComponentName(getApplicationContext(), RadioWidget.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);			
		Log.w("Play.cz Service", "Direct" + allWidgetIds.length);        
		for (int widgetId : allWidgetIds) {                   
			RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.radio_widget);
			// Set the image
			remoteViews.setImageViewResource(R.id.widgetButtonPlayStop, R.drawable.button_stop);  	 
			remoteViews.setViewVisibility(R.id.widgetButtonPlayStop, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.loader, View.GONE);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);                        
		}
	}
    
    final void showStopped()
	{
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName thisWidget = new ComponentName(getApplicationContext(), RadioWidget.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);			
		Log.w("Play.cz Service", "Direct" + allWidgetIds.length);        
		for (int widgetId : allWidgetIds) {                   
			RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.radio_widget);
			// Set the image
			remoteViews.setImageViewResource(R.id.widgetButtonPlayStop, R.drawable.button_play);  	 
			remoteViews.setViewVisibility(R.id.widgetButtonPlayStop, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.loader, View.GONE);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);                        
		}
		Prefs.setRadioPlaying(false);
	}
    
    /**
     * Posts the ongoing notification through startForeground under id 1, so each call replaces the
     * last one; OnAirTask calls it every 10 seconds with new text.
     */
    final void showNotification(CharSequence artist, CharSequence song) {        
        CharSequence text = getText(R.string.app_name);
        
        Intent notificationIntent = new Intent(this, RadioListActivity.class);
        
        Intent buttonPlay = new Intent(this, NoActivity.class);
        buttonPlay.setAction("share");
        Intent buttonStop = new Intent(this, NoActivity.class);
        buttonStop.setAction("stop");
        
        buttonPlay.putExtra("title", station.getTitle());
        
        // All three use request code 0 but differ by target or action, so they stay separate,
        // while FLAG_CANCEL_CURRENT keeps the share intent's title extra current.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent buttonPlayIntent = PendingIntent.getActivity(getApplicationContext(), 0, buttonPlay, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent buttonStopIntent = PendingIntent.getActivity(getApplicationContext(), 0, buttonStop, PendingIntent.FLAG_CANCEL_CURRENT);
        
        long when = Calendar.getInstance().getTimeInMillis();
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // The ticker ends up as the app name, because the second setTicker call replaces the song
        // set before it.
        builder.setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.play_icon)
                    .setTicker(song)
                    .setWhen(when)
                    .setLargeIcon(FileUtils.loadBitmap(station.getLogo()))
                    .setOngoing(true)
                    .setContentTitle(artist)
                    .setContentText(song)
                    .setTicker(text)
                    .addAction(android.R.drawable.ic_menu_share, getString(R.string.share), buttonPlayIntent)
                    .addAction(android.R.drawable.ic_lock_power_off, getString(R.string.turn_off), buttonStopIntent);

        
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        startForeground(1, notification);
    }
    
    private void stopForegroundService(){
    	// Passing true also removes the notification posted by showNotification.
    	stopForeground(true);
    }
}
