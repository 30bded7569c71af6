/*
 * Robolectric tests of the promotion icon in MainActivity's toolbar. promotionIcon sets the flags
 * the activity reads and returns the icon's action view. The first test primes the cached list,
 * runs UpdateCheckRunnable and clicks twice to see one pick and then the fallback screen. The
 * second leaves the cache empty, points AdCache at a local HTTP server and counts the requests it
 * receives.
 */
package ads;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.AdDialogActivity;
import com.afollestad.materialdialogs.AppUpdaterDialogActivity;
import com.afollestad.materialdialogs.R;
import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.activitys.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ads.model.PackageInfo;
import ads.model.UpdateInfo;
import app.store.data.keyvalue.KeyValueStore;
import app.ui.actions.FbDownloadHelper;
import app.ui.actions.LocalServer;
import app.util.StringHelper;
import lib.prefs.PrefsHolder;

import static app.update.UpdateDialogTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    static PackageInfo app(String pkg, int weight) {
        PackageInfo info = new PackageInfo();
        info.package_name = pkg;
        info.title = pkg + " title";
        info.weight = weight;
        return info;
    }

    /** Starts MainActivity with the promotion icon shown and returns that icon. */
    static View promotionIcon() {
        // Both values are set before the activity is built, because setup() runs onCreate and the
        // menu is read straight after.
        FbDownloadHelper.isGpInstall = true;
        App.configPrefs.edit().putLong("ad_time", 1L).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The icon is taken as the action view of menu item 0, so the promotion item must stay
        // first in the toolbar menu.
        return ((Toolbar) main.findViewById(com.solrorix.fbdownloader.R.id.toolbar)).getMenu().getItem(0).getActionView();
    }

    @Test
    public void iconShowsAppByWeightCountsAndStopsAtLimit() throws Exception {
        View icon = promotionIcon();
        UpdateInfo cached = new UpdateInfo();
        cached.list = new ArrayList<>();
        // Weight 0 against weight 3: the test expects the weight-3 app to be shown and the
        // weight-0 app never.
        cached.list.add(app("com.example.never", 0));
        cached.list.add(app("com.example.picked", 3));
        KeyValueStore.getInstance(App.appContext).put(AdCache.cacheKey, cached, 259200);
        // The runnable is run synchronously on the test thread before the first click.
        new UpdateCheckRunnable().run();

        icon.performClick();
        assertNotNull(nextStarted(AppUpdaterDialogActivity.class));
        AppUpdaterDialogActivity screen = Robolectric.buildActivity(AppUpdaterDialogActivity.class).setup().get();
        assertEquals("com.example.picked title", ((TextView) screen.findViewById(R.id.promo_title)).getText().toString());
        // The picked package's show count becomes 1, under the same key PrefsHolder.setShowCount
        // builds.
        assertEquals(1, PrefsHolder.prefs.getInt("com.example.picked" + StringHelper.resolve(""), 0));

        // With getShowLimit() returning 1, the only eligible app is used up, so the second click
        // opens AdDialogActivity instead.
        icon.performClick();
        assertNotNull(nextStarted(AdDialogActivity.class));
    }

    @Test
    public void withoutCacheTheListIsFetched() throws Exception {
        final int[] requests = {0};
        // The handler counts calls and always answers 200 with a small JSON body holding one empty
        // list, then closes the exchange.
        HttpServer server = LocalServer.start(exchange -> {
            requests[0]++;
            byte[] body = "{\"\": []}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            // serverUrl is static and set before the activity is built, so any fetch goes to the
            // local server. The finally block stops the server even when an assertion fails.
            AdCache.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            View icon = promotionIcon();
            icon.performClick();
            assertNotNull(nextStarted(AdDialogActivity.class));
            // Exactly one request means the list was fetched once for the click.
            assertEquals(1, requests[0]);
        } finally {
            server.stop(0);
        }
    }
}
