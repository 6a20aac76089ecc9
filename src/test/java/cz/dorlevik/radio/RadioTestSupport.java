package cz.dorlevik.radio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiStubServer;

/**
 * Runs each test against the stand-in API server on stubs/api, started by the test that asks for
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RadioTestSupport {
    protected ApiStubServer server;

    protected ApiStubServer startServer() throws Exception {
        server = ApiStubServer.startFor(new File("stubs/api"));
        return server;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds, as the app's background work ends. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
