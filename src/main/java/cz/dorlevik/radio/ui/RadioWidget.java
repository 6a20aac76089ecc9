/*
 * Draws each placed widget with a play or stop image, chosen from Prefs.isRadioPlaying, and makes
 * its button send a "toggle" broadcast back to this provider. On that broadcast it reads the same
 * flag again, then either stops playback through PlayApplication or starts PlayService for the
 * widget radio. The button's effect therefore depends on the stored flag, not on the image
 * currently shown.
 */
package cz.dorlevik.radio.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cz.dorlevik.radio.PlayApplication;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.services.PlayService;
import cz.dorlevik.radio.utils.Prefs;

/**
 * Home screen button that plays the widget radio or stops playback. PlayService redraws it while
 * a stream loads, plays and stops.
 */
public class RadioWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent(context, RadioWidget.class);
        intent.setAction("toggle");
        // One PendingIntent, with request code 0 and no flags, serves every widget id, since the
        // action is the same for all of them.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        for (int widgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.radio_widget);
            remoteViews.setImageViewResource(R.id.widgetButtonPlayStop, Prefs.isRadioPlaying() ? R.drawable.button_stop : R.drawable.button_play);
            remoteViews.setOnClickPendingIntent(R.id.widgetButtonPlayStop, pendingIntent);
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class still turns the standard widget broadcasts into onUpdate calls; the
        // toggle action is handled after it.
        super.onReceive(context, intent);
        if ("toggle".equals(intent.getAction())) {
            PlayApplication application = (PlayApplication) context.getApplicationContext();
            if (Prefs.isRadioPlaying()) {
                application.stopPlayService();
            } else {
                Intent serviceIntent = new Intent(context, PlayService.class);
                // The widget radio id from Prefs goes into the extra named sentAudioLink.
                serviceIntent.putExtra("sentAudioLink", Prefs.getWidgetRadio());
                application.startService(serviceIntent);
            }
        }
    }
}
