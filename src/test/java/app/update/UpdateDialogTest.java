/*
 * Tests the update check that MainActivity runs on start and the buttons of
 * AppUpdateDialogActivity. The first test points UpdateChecker.url at a local server returning one
 * JSON value and sets the install flag and the stored last-check time. It waits for the dialog
 * activity to be started, then builds it from that intent and checks its text and the later and
 * update-now buttons. The second test sets a static UpdateInfo directly and checks that the forced
 * layout hides close and later and ignores back. nextStarted is public static so other tests can
 * wait for a started activity.
 */
package app.update;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivator.AppUpdateDialogActivity;
import com.brivator.R;
import com.solrorix.fbdownloader.activitys.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.actions.FbDownloadHelper;
import app.ui.actions.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /** Waits for the app to start the given activity, running the main looper meanwhile. */
    public static Intent nextStarted(Class<?> activity) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s; each round idles the main looper, then drains
        // every queued start intent, dropping those for other activities.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        // Null when the activity was never started; the caller asserts it is not null.
        return null;
    }

    @Test
    public void resumeChecksUpdateAndDialogButtonsAct() throws Exception {
        // The hidden JSON keys stay undecoded: every field reads the one value the server gives
        HttpServer server = LocalServer.start(exchange -> {
            byte[] body = "{\"\": 0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            UpdateChecker.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            FbDownloadHelper.isGpInstall = true;
            UpdateSettings.prefs.edit().putLong(UpdateSettings.lastCheckKey, 1L).apply();
            Robolectric.buildActivity(MainActivity.class).setup();
            Intent intent = nextStarted(AppUpdateDialogActivity.class);
            assertNotNull(intent);
            // Built from the started intent, so the dialog receives what the check passed on.
            AppUpdateDialogActivity dialog = Robolectric.buildActivity(AppUpdateDialogActivity.class, intent).setup().get();
            assertEquals("0", ((TextView) dialog.findViewById(R.id.message_title)).getText().toString());
            assertEquals("0", ((TextView) dialog.findViewById(R.id.download_url_tv)).getText().toString());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.close_iv).getVisibility());
            dialog.findViewById(R.id.update_later_button).performClick();
            // Later only finishes the dialog; update-now is still clicked afterwards on the same
            // instance.
            assertTrue(dialog.isFinishing());
            dialog.findViewById(R.id.update_now_button).performClick();
            // The store link is built with the id read from the response, here "0".
            assertEquals("market://details?id=0", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void forcedUpdateHidesCloseAndLater() {
        UpdateInfo info = new UpdateInfo();
        info.versionCode = 1;
        // Set on the static field before the activity is built, with only versionCode filled, and
        // the dialog shows the forced layout.
        AppUpdateDialogActivity.updateInfo = info;
        ActivityController<AppUpdateDialogActivity> controller = Robolectric.buildActivity(AppUpdateDialogActivity.class).setup();
        AppUpdateDialogActivity dialog = controller.get();
        assertEquals(View.GONE, dialog.findViewById(R.id.close_iv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_later_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_now_button2).getVisibility());
        dialog.onBackPressed();
        // Back is ignored in this layout: the dialog does not finish.
        assertFalse(dialog.isFinishing());
    }
}
