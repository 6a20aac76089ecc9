/*
 * Sets up process-wide state when the app starts: a static application context, the intent used to
 * stop the playback service, the shared image loader, one writable database, a daily update alarm
 * and a forced overflow menu. The steps in onCreate run in order, so the context is stored before
 * the image loader and database helper use it. The loader is also initialised before any adapter
 * asks it to display an image. Other code reaches the database through getDatabase and the context
 * through getAppContext.
 */
package cz.dorlevik.radio;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cz.dorlevik.radio.database.DatabaseHelper;
import cz.dorlevik.radio.receivers.UpdateReceiver;
import cz.dorlevik.radio.services.PlayService;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Calendar;

public class PlayApplication extends Application {
    private SQLiteDatabase database;
    private DatabaseHelper databaseHelper;
    private Intent serviceIntent;
    /**
     * Set in onCreate, so getAppContext returns null until the application has been created.
     */
    private static Context appContext;

    public void onCreate() {
        super.onCreate();

        appContext = this.getApplicationContext();

        // intent for the playback service
        try {
            serviceIntent = new Intent(this, PlayService.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure is shown on screen with the exception class and message, and serviceIntent
            // stays null.
            Toast.makeText(this.getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // get display metrics
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // configure image loader
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(appContext)
            .memoryCacheExtraOptions((int) (metrics.widthPixels - 30 * metrics.density), (int) (250 * metrics.density))
            .discCacheExtraOptions((int) (metrics.widthPixels - 30 * metrics.density), (int) (250 * metrics.density), Bitmap.CompressFormat.JPEG, 75, null)
            .build();

        // Decoded images are capped at screen width minus 30dp by 250dp, and disk copies are saved
        // as JPEG at quality 75: a 1080px-wide screen at density 3 gives 990 by 750 pixels. This
        // init must come before any displayImage call.
        ImageLoader.getInstance().init(configuration);

        // init database
        databaseHelper = new DatabaseHelper(appContext);
        // Opened once for the process; getDatabase hands out this same instance.
        database = databaseHelper.getWritableDatabase();

        // schedule updates
        scheduleUpdates();

        // disable permanent menu key
        disablePermanentMenuKey();
    }

    private void scheduleUpdates() {
        // set calendar to the next day, hour 3 AM
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        Log.v("Play.cz Application", DateFormat.getDateTimeInstance().format(cal.getTime()));

        // Only the day and hour change, so minutes and seconds come from now: at 14:25:10 the
        // first alarm falls at 03:25:10 the next day, then about every 24 hours.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 3);

        // create intent
        Intent intent = new Intent(appContext, UpdateReceiver.class);
        // Request code 0 with no flags returns an equal PendingIntent on each start, and
        // AlarmManager replaces an alarm set for an equal PendingIntent, so each start reschedules
        // instead of adding alarms; RTC alarms do not wake a sleeping device.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, 0);

        // get alarm manager
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        // schedule updates
        alarmManager.setInexactRepeating(AlarmManager.RTC, cal.getTimeInMillis(),
            AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Setting this private static flag to false makes the framework treat the device as
            // having no hardware menu key, so activities show the overflow button; any reflection
            // failure is printed and ignored.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTerminate() {
        super.onTerminate();

        // Android calls onTerminate only in emulated processes, so on devices the database stays
        // open until the process dies.
        databaseHelper.close();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public static Context getAppContext() {
        return PlayApplication.appContext;
    }

    public void stopPlayService() {
        try {
            // Uses the intent built in onCreate; exceptions are shown as a toast instead of being
            // thrown.
            this.stopService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
