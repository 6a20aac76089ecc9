/*
 * Robolectric tests drive playback from the player page, the home-screen widget, media buttons,
 * the notification, the sleep timer, phone calls and headset plugging, and check what PlayService
 * and Prefs then report. Every test begins with launch() or sync() from RadioTestSupport. The
 * app's startService call is then turned into a running service by runStartedService, which keeps
 * the controller in the service field so it is destroyed before the next one is built or after the
 * test. network() sets which connection ConnectivityManager reports before a play click, because
 * what the click does depends on it. Checks that follow background work go through waitFor instead
 * of asserting at once.
 */
package cz.dorlevik.radio.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import cz.dorlevik.radio.RadioTestSupport;
import cz.dorlevik.radio.containers.OnAir;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.receivers.RemoteControlReceiver;
import cz.dorlevik.radio.receivers.SleepTimerReceiver;
import cz.dorlevik.radio.ui.NoActivity;
import cz.dorlevik.radio.ui.RadioListActivity;
import cz.dorlevik.radio.ui.RadioWidget;
import cz.dorlevik.radio.ui.dialogs.TimePickerDialog2;
import cz.dorlevik.radio.utils.Prefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends RadioTestSupport {
    /**
     * The Robolectric application; every shadowOf(app) query for started or stopped services reads
     * its queues.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the service last built by runStartedService; null until then, and set back to
     * null by a test that destroys the service itself.
     */
    private ServiceController<PlayService> service;

    /**
     * Destroys the last built service so its player and listeners do not run on into the next
     * test.
     */
    @After
    public void destroyService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Connects the network of the type, or none for -1. */
    private void network(int type) {
        // Always reads the system ConnectivityManager, so the app sees the same shadow state the
        // test sets.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile get an entry on every call, so switching type also disconnects the
        // other one; network(TYPE_MOBILE) marks Wi-Fi DISCONNECTED and mobile CONNECTED.
        for (int each : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            boolean on = each == type;
            shadowOf(manager).setNetworkInfo(each, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, each, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        // With -1 the active network is null, which makes a play click show the no-internet dialog
        // instead of starting the service.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : manager.getNetworkInfo(type));
    }

    /** Runs the service as Android does for the app's last startService call. */
    private PlayService runStartedService() {
        // getNextStartedService removes the intent from the queue, so each call consumes one
        // startService call; the assertion fails the test when the app started nothing.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", intent);
        // The previous instance is destroyed first so only one PlayService is live, as when a
        // quality change starts the service again.
        if (service != null) {
            service.destroy();
        }
        // create() then startCommand(flags 0, startId 1) runs onCreate and onStartCommand with the
        // intent the app itself sent.
        service = Robolectric.buildService(PlayService.class, intent).create().startCommand(0, 1);
        return service.get();
    }

    private static View playerView(RadioListActivity activity) {
        // Page 1 of the pager is the player page.
        return page(activity, 1).getView();
    }

    private static int image(View view) {
        // Gives the resource id the drawable was made from, so tests compare it with
        // R.drawable.button_play or button_stop.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Presses play on the player page on Wi-Fi and waits for the stream. */
    private PlayService play(RadioListActivity activity) throws Exception {
        // Wi-Fi lets the click start the service directly, without the mobile-data confirmation
        // dialog.
        network(ConnectivityManager.TYPE_WIFI);
        playerView(activity).findViewById(R.id.buttonPlayStop).performClick();
        PlayService playService = runStartedService();
        // Returns only once Prefs reports playing, so callers can assert on currentUrl and the
        // notification.
        waitFor(Prefs::isRadioPlaying);
        return playService;
    }

    private static CharSequence notificationTitle(PlayService playService) {
        // The first title is the station name; once on-air data arrives the tests expect the
        // artist instead.
        return shadowOf(playService).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
    }

    @Test
    public void playShowsTheStationThenWhatIsOnAirAndStopEndsIt() throws Exception {
        RadioListActivity activity = launch();
        View button = playerView(activity).findViewById(R.id.buttonPlayStop);
        PlayService playService = play(activity);

        assertTrue(playService.currentUrl, playService.currentUrl.endsWith("/stream/bonton-128.aac"));
        assertEquals(R.drawable.button_stop, image(button));
        assertEquals("Bonton", notificationTitle(playService).toString());
        waitFor(() -> "Hrom".equals(notificationTitle(playService).toString()));

        // A second click on the same button stops: Prefs reports not playing, the icon goes back
        // to play and the app records a stopService call.
        button.performClick();
        assertFalse(Prefs.isRadioPlaying());
        assertEquals(R.drawable.button_play, image(button));
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void mobileDataAsksFirstNoNetworkAndBadStreamsShowErrors() throws Exception {
        RadioListActivity activity = launch();
        View button = playerView(activity).findViewById(R.id.buttonPlayStop);

        network(ConnectivityManager.TYPE_MOBILE);
        for (int answer : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            button.performClick();
            idle();
            AlertDialog dialog = (AlertDialog) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("ConnectionConfirmFragmentDialog")).getDialog();
            dialog.getButton(answer).performClick();
            idle();
            // peek leaves the intent queued, so the positive round's start is still there to be
            // consumed below.
            assertEquals(answer == AlertDialog.BUTTON_POSITIVE, shadowOf(app).peekNextStartedService() != null);
        }
        // Consumes the start from the positive answer so the later peek sees only new starts.
        shadowOf(app).getNextStartedService();

        // With no network the click shows the noInternet message and starts no service.
        network(-1);
        button.performClick();
        idle();
        android.support.v4.app.DialogFragment error = (android.support.v4.app.DialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag("no internet dialog");
        assertEquals(app.getString(R.string.noInternet),
                ((TextView) error.getDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(app).peekNextStartedService());

        // Opera has no 128 kbps stream.
        activity.onRadioSelected("opera");
        // Back on Wi-Fi the service does start, but for a station without the stored quality the
        // stream lookup fails: a toast, no playback, and the button enabled with the play icon
        // again.
        network(ConnectivityManager.TYPE_WIFI);
        button.performClick();
        runStartedService();
        waitFor(() -> app.getString(R.string.get_stream_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Prefs.isRadioPlaying());
        waitFor(() -> image(button) == R.drawable.button_play && button.isEnabled());
    }

    @Test
    public void qualityIsStoredAndRestartsAPlayingStream() throws Exception {
        RadioListActivity activity = launch();
        View view = playerView(activity);
        TextView quality = (TextView) view.findViewById(R.id.buttonQuality);
        assertEquals("HQ", quality.getText().toString());

        quality.performClick();
        view.findViewById(R.id.buttonLQ).performClick();
        // LQ is stored as 32 and labelled "LQ".
        assertEquals(32, Prefs.getAudioQuality());
        assertEquals("LQ", quality.getText().toString());
        assertTrue(view.findViewById(R.id.buttonLQ).isSelected());
        // Nothing plays yet, so the change starts no service.
        assertNull(shadowOf(app).peekNextStartedService());

        PlayService playService = play(activity);
        // The stored 32 is used for the first stream, giving a "-32.aac" address.
        assertTrue(playService.currentUrl.endsWith("-32.aac"));
        quality.performClick();
        view.findViewById(R.id.buttonSQ).performClick();
        assertEquals(64, Prefs.getAudioQuality());
        // The SQ choice (64) caused a new startService call, built here in place of the old
        // instance.
        PlayService restarted = runStartedService();
        // currentUrl is set in the background on the new instance, so it is awaited before
        // checking for bonton-64.aac.
        waitFor(() -> restarted.currentUrl != null);
        assertTrue(restarted.currentUrl, restarted.currentUrl.endsWith("/stream/bonton-64.aac"));
    }

    @Test
    public void nowPlayingShowsTheOnAirSongAndLaterBroadcasts() throws Exception {
        RadioListActivity activity = launch();
        View view = playerView(activity);
        TextView artist = (TextView) view.findViewById(R.id.artist);
        waitFor(() -> view.findViewById(R.id.nowPlayingLayout).getVisibility() == View.VISIBLE);
        assertEquals("Hrom", artist.getText().toString());
        assertEquals("Dlouhá cesta", ((TextView) view.findViewById(R.id.song)).getText().toString());

        OnAir next = new OnAir();
        next.setArtist("Svit");
        next.setSong("Noční vlak");
        next.setImage(server.host() + "/files/cover.png");
        // The player page takes updates from this broadcast action with an OnAir extra named
        // "onAir".
        app.sendBroadcast(new Intent("com.glowingpigs.tutorialstreamaudiopart1b.broadcastbuffer").putExtra("onAir", next));
        waitFor(() -> "Svit".equals(artist.getText().toString()));
    }

    @Test
    public void sleepTimerSchedulesCancelsAndStopsPlayback() throws Exception {
        RadioListActivity activity = launch();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            playerView(activity).findViewById(R.id.buttonTimer).performClick();
            idle();
            TimePickerDialog2 picker = (TimePickerDialog2) activity.getSupportFragmentManager().findFragmentByTag("timePicker");
            TimePicker time = (TimePicker) picker.getDialog().findViewById(R.id.timePicker);
            // 1 hour 30 minutes is 90 × 60 000 = 5 400 000 ms, the offset checked below.
            time.setCurrentHour(1);
            time.setCurrentMinute(30);
            long before = System.currentTimeMillis();
            ((AlertDialog) picker.getDialog()).getButton(button).performClick();
            idle();
            if (button == AlertDialog.BUTTON_POSITIVE) {
                assertEquals("The radio will stop in 1 hour 30 minutes.", ShadowToast.getTextOfLatestToast());
                long at = sleepAlarm(alarms).triggerAtTime;
                // The trigger time is bounded by the clock before the click and after it, each
                // plus 5 400 000 ms, because the app reads the clock during the click.
                assertTrue(at >= before + 5400000 && at <= System.currentTimeMillis() + 5400000);
            } else {
                assertEquals(app.getString(R.string.timer_was_canceled), ShadowToast.getTextOfLatestToast());
                // The negative button cancels, so no alarm for SleepTimerReceiver is left.
                assertNull(sleepAlarm(alarms));
            }
            // Dismissed so each round works with the dialog its own click opened.
            picker.dismiss();
        }

        play(activity);
        // Sending the PendingIntent delivers it to SleepTimerReceiver, which stops the service and
        // playback.
        sleepAlarm(alarms).operation.send();
        idle();
        assertFalse(Prefs.isRadioPlaying());
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Picks the alarm whose intent targets SleepTimerReceiver out of all scheduled alarms,
     * skipping others; null when none is set.
     */
    private static ShadowAlarmManager.ScheduledAlarm sleepAlarm(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(SleepTimerReceiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void notificationSharesTheStationAndStopsPlayback() throws Exception {
        RadioListActivity activity = launch();
        PlayService playService = play(activity);
        Notification.Action[] actions = shadowOf(playService).getLastForegroundNotification().actions;

        Intent share = shadowOf(actions[0].actionIntent).getSavedIntent();
        NoActivity noActivity = Robolectric.buildActivity(NoActivity.class, share).setup().get();
        // For share, NoActivity starts a chooser around an ACTION_SEND with the station name as
        // text, then finishes itself.
        Intent chooser = shadowOf(noActivity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Bonton", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(noActivity.isFinishing());

        Intent stop = shadowOf(actions[1].actionIntent).getSavedIntent();
        // For stop, NoActivity makes the app stop PlayService.
        Robolectric.buildActivity(NoActivity.class, stop).setup();
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void widgetPlaysTheWidgetRadioAndShowsLoaderStopAndPlay() throws Exception {
        sync();
        Prefs.setWidgetRadio("jazzova");
        network(ConnectivityManager.TYPE_WIFI);
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(RadioWidget.class, R.layout.radio_widget);
        View button = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.widgetButtonPlayStop);
        assertEquals(R.drawable.button_play, image(button));

        button.performClick();
        idle();
        PlayService playService = runStartedService();
        assertEquals("jazzova", playService.radioId);
        // Fetched again after each update so the current widget state is read.
        View shown = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        // While the stream loads the loader shows and the play button is hidden.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.loader).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.widgetButtonPlayStop).getVisibility());

        waitFor(Prefs::isRadioPlaying);
        shown = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        assertEquals(R.drawable.button_stop, image(shown.findViewById(R.id.widgetButtonPlayStop)));
        assertEquals(View.GONE, shown.findViewById(R.id.loader).getVisibility());

        shown.findViewById(R.id.widgetButtonPlayStop).performClick();
        idle();
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The stop click is only recorded as a stopService call, so stopPlayer is called on the
        // instance to bring the widget back to the play icon.
        playService.stopPlayer();
        waitFor(() -> image(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget)
                .findViewById(R.id.widgetButtonPlayStop)) == R.drawable.button_play);
    }

    @Test
    public void mediaButtonsPlayTheWidgetRadioAndStop() throws Exception {
        sync();
        Prefs.setWidgetRadio("zizkov");
        network(ConnectivityManager.TYPE_WIFI);
        RemoteControlReceiver receiver = new RemoteControlReceiver();
        receiver.onReceive(app, mediaButton(KeyEvent.KEYCODE_MEDIA_STOP));
        assertNull(shadowOf(app).getNextStoppedService());

        receiver.onReceive(app, mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY));
        assertEquals("zizkov", runStartedService().radioId);
        waitFor(Prefs::isRadioPlaying);
        // Clears any stop recorded so far so the checks below see only the stops the next keys
        // cause.
        shadowOf(app).getNextStoppedService();

        receiver.onReceive(app, mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY));
        assertNull(shadowOf(app).peekNextStartedService());
        receiver.onReceive(app, mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE));
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The combined button and the headset hook stop while playing and play once stopped.
        receiver.onReceive(app, mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroyed here and cleared so the @After method does not destroy it again; the hook key
        // then starts the station anew.
        service.destroy();
        service = null;
        receiver.onReceive(app, mediaButton(KeyEvent.KEYCODE_HEADSETHOOK));
        assertEquals("zizkov", runStartedService().radioId);
    }

    private static Intent mediaButton(int keyCode) {
        // Only an ACTION_DOWN event is sent for each key.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void callsPauseAndResumeAndUnpluggingTheHeadsetStops() throws Exception {
        sync();
        Prefs.setWidgetRadio("zizkov");
        new RemoteControlReceiver().onReceive(app, mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY));
        PlayService playService = runStartedService();
        waitFor(Prefs::isRadioPlaying);
        String url = playService.currentUrl;

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Checked straight after the call state changes, with no wait between.
        assertTrue(playService.pausedForCall);
        waitFor(() -> !Prefs.isRadioPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitFor(Prefs::isRadioPlaying);
        // The same address after the call shows the stream resumed rather than switched.
        assertEquals(url, playService.currentUrl);
        assertFalse(playService.pausedForCall);

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertFalse(shadowOf(playService).isStoppedBySelf());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertTrue(shadowOf(playService).isStoppedBySelf());
        // Stopping after the unplug also drops the player.
        assertNull(playService.player);
    }
}
