/*
 * Robolectric tests cover the station pages around the player: song history, station info with
 * contacts and tweets, the magazine feed, the daily update alarm and stored logos. Views are read
 * through text(), which returns null for a view that is not VISIBLE, so assertNull means the field
 * is hidden. A click that opens another activity is followed by started(), which checks and builds
 * the activity from the recorded intent. Two tests switch station with onRadioSelected and then
 * build a page without an intent, so the page reads the station the app now has selected.
 */
package cz.dorlevik.radio.ui.radiodetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cz.dorlevik.radio.RadioTestSupport;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.receivers.UpdateReceiver;
import cz.dorlevik.radio.repository.RadioRepository;
import cz.dorlevik.radio.services.PlayService;
import cz.dorlevik.radio.ui.HistoryActivity;
import cz.dorlevik.radio.ui.RadioInfoActivity;
import cz.dorlevik.radio.ui.RadioListActivity;
import cz.dorlevik.radio.utils.FileUtils;
import cz.dorlevik.radio.utils.Prefs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.ApiStubServer;

public class StationPagesTest extends RadioTestSupport {
    /**
     * Gives each test its own folder for edited API data, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null for a view that is GONE or INVISIBLE; it checks only the view's own visibility,
     * not its parents'.
     */
    private static String text(View root, int id) {
        View view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /** The activity the click started, created as Android would create it. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent; the class name is checked before the
        // activity is built from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void historyMarksTheFirstEntryNowPlayingWhileFreshEvenDuringPlayback() throws Exception {
        File data = copyOfData(folder.newFolder("api"));
        long now = System.currentTimeMillis() / 1000;
        Files.write(new File(data, "onair/bonton-history.json").toPath(), ("[{\"song\": \"Nová\", \"artist\": \"Hrom\", "
                + "\"img\": \"{host}/files/cover.png\", \"timestamp\": " + (now - 100) + "}, {\"song\": \"Stará\", \"artist\": "
                + "\"Svit\", \"img\": \"{host}/files/cover.png\", \"timestamp\": " + (now - 400) + "}]").getBytes(StandardCharsets.UTF_8));
        // The server is started on the edited folder so it serves this history instead of the
        // default one.
        server = ApiStubServer.startFor(data);
        RadioListActivity activity = Robolectric.buildActivity(RadioListActivity.class).setup().get();
        waitFor(() -> pager(activity).getAdapter() != null);
        // The on-air station plays, so its on-air polling runs all along.
        ServiceController<PlayService> playing = Robolectric.buildService(PlayService.class,
                new Intent().putExtra("sentAudioLink", "bonton")).create().startCommand(0, 1);
        // Waits until the service reports playback before the strip is used.
        waitFor(Prefs::isRadioPlaying);

        // Tapping the now-playing strip on the player page opens the history.
        View strip = page(activity, 1).getView().findViewById(R.id.nowPlayingLayout);
        waitFor(() -> strip.getVisibility() == View.VISIBLE);
        strip.performClick();
        HistoryActivity history = started(activity, HistoryActivity.class);
        AbsListView list = (AbsListView) history.findViewById(android.R.id.list);
        // Two rows appear once the history loads.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Nová", text(list.getChildAt(0), R.id.song));
        assertEquals("0", text(list.getChildAt(0), R.id.position));
        assertNotNull(text(list.getChildAt(0), R.id.nowPlaying));
        assertEquals("Stará", text(list.getChildAt(1), R.id.song));
        assertNull(text(list.getChildAt(1), R.id.nowPlaying));
        // Playback is stopped here so it does not continue into the empty-history part.
        playing.destroy();

        // Žižkov has no history: the load fails and the empty view shows.
        Prefs.setCurrentRadio("zizkov");
        // Built without an intent, the history reads the station from Prefs; Žižkov's load fails,
        // so the loader hides and the empty view shows.
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.loader).getVisibility() == View.GONE);
        assertTrue(empty.findViewById(android.R.id.empty).isShown());
    }

    @Test
    public void stationInfoShowsContactsTweetsAndLeadsToTheMagazine() throws Exception {
        RadioListActivity activity = launch();
        page(activity, 1).getView().findViewById(R.id.buttonRadioInfo).performClick();
        assertEquals(2, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        RadioInfoActivity info = started(activity, RadioInfoActivity.class);
        View root = info.findViewById(android.R.id.content);

        assertEquals("Bonton", text(root, R.id.title));
        // Several websites or e-mails are shown one per line.
        assertEquals("http://bonton.example/\nhttp://m.bonton.example/", text(root, R.id.websites));
        assertEquals("+420 222 000 111", text(root, R.id.phones));
        assertEquals("studio@bonton.example\ninfo@bonton.example", text(root, R.id.emails));
        assertEquals("Vinohradská 12\n120 00 Praha 2", text(root, R.id.address));
        assertFalse(root.findViewById(R.id.buttonYoutube).isShown());
        root.findViewById(R.id.buttonGooglePlus).performClick();
        assertEquals("http://plus.example/bonton", shadowOf(info).getNextStartedActivity().getDataString());
        root.findViewById(R.id.buttonFacebook).performClick();
        assertEquals("http://facebook.example/bonton", shadowOf(info).getNextStartedActivity().getDataString());

        // Three tweets: three dots, a page every 10 s, back to the first after the last.
        RadioInfoFragment fragment = (RadioInfoFragment) info.getSupportFragmentManager().getFragments().get(0);
        android.widget.LinearLayout dots = (android.widget.LinearLayout) root.findViewById(R.id.page_indicator);
        waitFor(() -> dots.getChildCount() == 3);
        for (int page : new int[]{1, 2, 0}) {
            // idleFor moves the main looper's clock 10 s forward, which runs the scheduled page
            // change; the order 1, 2, 0 checks the wrap back to the first tweet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(page, fragment.tweetsPager.getCurrentItem());
            // The dot at the current page is the only one expected to use the active drawable.
            assertEquals(R.drawable.page_indicator_active,
                    shadowOf(((ImageView) dots.getChildAt(page)).getDrawable()).getCreatedFromResId());
        }

        View rss = root.findViewById(R.id.buttonRss);
        waitFor(rss::isShown);
        rss.performClick();
        assertTrue(info.isFinishing());
        // Robolectric does not pass the result on by itself, so the info activity's result code
        // and intent are handed to the list activity here.
        shadowOf(activity).receiveResult(new Intent(activity, RadioInfoActivity.class), shadowOf(info).getResultCode(),
                shadowOf(info).getResultIntent());
        assertEquals(2, pager(activity).getCurrentItem());

        // Žižkov: one e-mail, no phones or address, no tweets, no feed; only YouTube of the links.
        activity.onRadioSelected("zizkov");
        // Built without an intent, it shows the station just selected.
        View other = Robolectric.buildActivity(RadioInfoActivity.class).setup().get().findViewById(android.R.id.content);
        assertEquals("rock@zizkov.example", text(other, R.id.emails));
        assertNull(text(other, R.id.phones));
        assertNull(text(other, R.id.address));
        assertFalse(other.findViewById(R.id.buttonFacebook).isEnabled());
        assertFalse(other.findViewById(R.id.buttonTwitter).isEnabled());
        assertFalse(other.findViewById(R.id.tweets).isShown());
        assertFalse(other.findViewById(R.id.buttonGooglePlus).isShown());
        assertTrue(other.findViewById(R.id.buttonYoutube).isShown());
        // Lets the feed check run for about 20 × 20 ms = 400 ms, so the hidden RSS button is
        // checked after the load rather than before it.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(other.findViewById(R.id.buttonRss).isShown());
    }

    @Test
    public void magazineListsTheStationFeedOrTheFallbackAndOpensLinks() throws Exception {
        RadioListActivity activity = launch();
        pager(activity).setCurrentItem(2);
        AbsListView list = (AbsListView) page(activity, 2).getView().findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("Nové album kapely Hrom", text(first, R.id.title));
        assertEquals("HUDBA", text(first, R.id.source));
        // The date is formatted with the default DateFormat, so the expected text follows the
        // device locale.
        assertEquals(java.text.DateFormat.getDateInstance().format(new java.util.Date(1765800000000L)), text(first, R.id.date));

        list.performItemClick(first, 0, 0);
        assertEquals("http://bonton.example.cz/hudba/nove-album-hrom", shadowOf(activity).getNextStartedActivity().getDataString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Clicking the second item starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRadioSelected("zizkov");
        waitFor(() -> list.getChildCount() == 1 && "Týden v rádiích".equals(text(list.getChildAt(0), R.id.title)));
        assertEquals("ZPRAVY", text(list.getChildAt(0), R.id.source));
    }

    @Test
    public void theDailyUpdateAlarmIsAtThreeTomorrowAndSyncs() throws Exception {
        startServer();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The first alarm scheduled is expected to be the update alarm.
        ShadowAlarmManager.ScheduledAlarm update = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(UpdateReceiver.class.getName(), shadowOf(update.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, update.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(update.triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(3, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));

        update.operation.send();
        RadioRepository repository = new RadioRepository(app);
        // A fresh repository reads the stored stations; four are stored once the sync ends.
        waitFor(() -> repository.getAll().size() == 4);
    }

    @Test
    public void theFirstSyncCachesEveryLogoAndRowsShowTheStoredOne() throws Exception {
        // Both storage areas report 50 000 of 100 000 blocks free, so the app has room to store
        // logos.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        RadioListActivity activity = launch();
        // Waits for opera.png, then checks that the other three logos are stored too.
        waitFor(() -> Prefs.getImagePath() != null && new File(Prefs.getImagePath(), "opera.png").length() > 0);
        for (String logo : new String[]{"bonton.png", "zizkov.png", "jazzova.png"}) {
            assertTrue(logo, new File(Prefs.getImagePath(), logo).length() > 0);
        }
        // A failed download leaves no file behind to count as stored.
        try {
            // A missing file makes the download throw IOException and leaves no partial file.
            FileUtils.downloadFile(server.host() + "/files/missing.png", Prefs.getImagePath(), "");
            fail();
        } catch (IOException expected) {
            assertFalse(new File(Prefs.getImagePath(), "missing.png").exists());
        }
        // A logo stored under a subfolder prefix is the one shown.
        Files.copy(new File(Prefs.getImagePath(), "opera.png").toPath(), new File(Prefs.getImagePath(), "small_cover.png").toPath());
        ImageView cover = new ImageView(app);
        // With the "small_" prefix the stored small_cover.png, a copy of a logo, is shown instead
        // of the server's cover; the check expects the logo's width of 64 pixels.
        FileUtils.showImageWithFallback(server.host() + "/files/cover.png", cover, "small_", false);
        assertEquals(64, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());

        // Without the server and the loader's caches only the stored logos can show.
        server.stop();
        // Cleared once stopped so the field no longer points at a stopped server.
        server = null;
        // With both image caches cleared and no server, an icon can only come from a stored logo.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        ((RadioListFragment) page(activity, 0)).reloadRadios();
        AbsListView list = (AbsListView) page(activity, 0).getView().findViewById(android.R.id.list);
        // The first row's icon gets a drawable, so the stored logo was shown.
        waitFor(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable() != null);
    }
}
