/*
 * Runs the launcher's first run with the API pointed at a port nothing listens on. It expects the
 * error dialog to carry the connection-refused message, and expects the dialog's neutral button to
 * close the launcher while no update time is stored.
 */
package cz.dorlevik.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import cz.dorlevik.radio.ui.RadioListActivity;
import cz.dorlevik.radio.ui.dialogs.ErrorDialog;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FirstRunTest extends RadioTestSupport {

    @Test
    public void firstRunWithoutServerShowsTheLoadError() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PlayApplication);
        int closedPort;
        // Binding port 0 gets a free port from the system; closing the socket right away leaves
        // the port closed, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("radio.api.url", "http://127.0.0.1:" + closedPort + "/json/");

        // With no stored update time, setup starts the first data load.
        ActivityController<RadioListActivity> controller = Robolectric.buildActivity(RadioListActivity.class).setup();
        RadioListActivity activity = controller.get();

        // Looks for the same tag that RadioListActivity.onResult gives its dialog.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("error dialog") != null);
        ErrorDialog dialog = (ErrorDialog) activity.getSupportFragmentManager().findFragmentByTag("error dialog");
        TextView message = (TextView) dialog.getDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("refused"));

        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Since nothing was stored, onConfirmed finishes the activity and the update time stays 0.
        waitFor(activity::isFinishing);
        assertEquals(0, cz.dorlevik.radio.utils.Prefs.getLastUpdate());
    }
}
