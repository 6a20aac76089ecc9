package cz.dorlevik.radio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.receivers.UpdateReceiver;
import cz.dorlevik.radio.repository.RadioRepository;
import cz.dorlevik.radio.ui.RadioListActivity;
import cz.dorlevik.radio.utils.Prefs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiStubServer;

/**
 * Runs each test against the stand-in API server on stubs/api, started by the test that asks for
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RadioTestSupport {
    protected ApiStubServer server;

    /** Prefs keeps the preferences of the first application it met; each test has its own. */
    @Before
    public void forgetPreferences() throws Exception {
        Field prefs = Prefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    protected ApiStubServer startServer() throws Exception {
        server = ApiStubServer.startFor(new File("stubs/api"));
        return server;
    }

    /** A copy of the stand-in server's data in the folder, for a test to change. */
    protected static File copyOfData(File folder) throws IOException {
        Path from = new File("stubs/api").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path to = folder.toPath().resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(path, to);
                }
            }
        }
        return folder;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server and runs the daily update, which stores the stations and styles. */
    protected void sync() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        new UpdateReceiver().onReceive(app, new Intent());
        waitFor(() -> new RadioRepository(app).getAll().size() == 4);
    }

    /** Starts the server and the launcher, and waits for the first sync to fill the radio list. */
    protected RadioListActivity launch() throws Exception {
        startServer();
        RadioListActivity activity = Robolectric.buildActivity(RadioListActivity.class).setup().get();
        waitFor(() -> pager(activity).getAdapter() != null && page(activity, 0).getView() != null);
        return activity;
    }

    protected static ViewPager pager(RadioListActivity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** A page of the launcher, reached as the app reaches it. */
    protected static Fragment page(RadioListActivity activity, int position) {
        return (Fragment) pager(activity).getAdapter().instantiateItem(pager(activity), position);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's background work ends. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The first view of the type in the tree, as a person finds it on the screen. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
