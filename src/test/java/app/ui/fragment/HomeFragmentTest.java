/*
 * Drives the Home page's parse button inside a full MainActivity. An empty input and a non-link
 * each give their own toast, and a link served by a 404 server is added to the history. The parse
 * then finishes and a login dialog appears. waitFor is also imported by MediaListFragmentTest.
 */
package app.ui.fragment;

import android.view.View;

import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import ads.MaterialDialog;
import app.ui.actions.LocalServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Up to 200 rounds of 50 ms, about 10 s, idling the main looper each round so work posted from
     * the parse thread runs; the last assertTrue fails the test on timeout.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    @Test
    public void parseChecksTheLinkListsItThenHandsTheResultOn() throws Exception {
        HttpServer server = LocalServer.start(exchange -> {
            // Every request gets 404, so the parse finds no media.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs work posted during startup before the fragment is read from the pager.
            ShadowLooper.idleMainLooper();
            HomeFragment home = (HomeFragment) main.pagerAdapter.getItem(0);
            View parse = main.findViewById(R.id.btn_parse);
            home.urlInput.setText("");
            parse.performClick();
            assertEquals(main.getString(R.string.url_bad), ShadowToast.getTextOfLatestToast());
            home.urlInput.setText("hello");
            parse.performClick();
            // Non-empty text that is not a link gives a different message from an empty field.
            assertEquals(main.getString(R.string.url_bad_facebook), ShadowToast.getTextOfLatestToast());

            String url = "http://m.facebook.com:" + server.getAddress().getPort() + "/story.php?id=1";
            home.urlInput.setText(url);
            parse.performClick();
            // The link is listed in the history; the page gives no media and, with no Facebook
            // cookie, MainActivity.handleUrl asks to log in.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && home.items.size() == 2);
            assertEquals(url, home.items.get(1).info.linkUrl);
            assertTrue(home.items.get(1).info.parseFinished);
        } finally {
            // In finally, so a failed assertion still frees the port.
            server.stop(0);
        }
    }
}
