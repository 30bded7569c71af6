/*
 * Checks FbDownloadHelper's shared client, link and file-name rules and size formatting, the
 * result codes of FacebookPostParser.getPostInfo, and the delete entry of the parse-history text
 * menu. setUp starts a server that records each request's method, URI and Cookie header and
 * answers 200 with Content-Length 2048 and no body. The first test needs the cookie set in
 * CookieManager to reach that server through the helper's client.
 */
package app.ui.actions;

import android.app.Activity;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.PopupMenu;

import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import app.db.ParseDao;
import app.facebook.parse.FacebookPostParser;
import app.model.MediaInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FbDownloadHelperTest {

    HttpServer server;
    /**
     * Each entry reads "METHOD uri cookie", e.g. "HEAD /v.mp4 c_user=7".
     */
    final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Every host the shared client looks up is this machine, where a server answers with a size.
        server = LocalServer.start(exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.getResponseHeaders().add("Content-Length", "2048");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void sharedClientCarriesFacebookCookieAndParseEndsInParserCode() {
        String base = "http://m.facebook.com:" + server.getAddress().getPort();
        // The cookie is set for the base URL with the server's port, so a Cookie header on the
        // HEAD shows the client reads CookieManager for that host.
        CookieManager.getInstance().setCookie(base, "c_user=7");
        // getRemoteFileSize returns the HEAD response's Content-Length, 2048 here.
        assertEquals(2048L, FbDownloadHelper.getRemoteFileSize(base + "/v.mp4"));
        assertEquals("HEAD /v.mp4 c_user=7", requests.get(0));

        Pair<Integer, FBPost> result = FacebookPostParser.getPostInfo(base + "/story.php?id=1");
        // The hidden header names decode to nothing, so the request cannot be built: no media.
        assertEquals(104, (int) result.first);
        assertTrue(result.second.videos.isEmpty());
        // Even when no media is found, the parse is stored in ParseDao and marked finished.
        assertTrue(ParseDao.getParseResults("time desc").get(0).parseFinished);
        assertEquals(102, (int) FacebookPostParser.getPostInfo("https://example.com/a").first);
        assertEquals(101, (int) FacebookPostParser.getPostInfo("").first);
    }

    @Test
    public void linkNameAndSizeRules() {
        assertTrue(FbDownloadHelper.isFacebookUrl("https://www.facebook.com/watch/?v=1"));
        assertTrue(FbDownloadHelper.isFacebookUrl("https://fb.watch/abc/"));
        // The site must be the link's host, not text in its path, and a bare word with no scheme
        // is rejected.
        assertFalse(FbDownloadHelper.isFacebookUrl("https://example.com/www.facebook.com"));
        assertFalse(FbDownloadHelper.isFacebookUrl("facebook"));

        String image = FbDownloadHelper.buildFileName("https://x.fbcdn.net/v/a.jpg?x=1", "My: post/1");
        // The title's ':' and '/' are replaced, and ": " becomes one underscore, giving the prefix
        // "My_post_1_"; the extension comes from the URL path with the query dropped.
        assertTrue(image, image.startsWith("My_post_1_") && image.endsWith(".jpg"));
        // No extension in the path and an empty title fall back to ".mp4".
        assertTrue(FbDownloadHelper.buildFileName("https://x.fbcdn.net/v/video", "").endsWith(".mp4"));
        // Names differ for different URLs with the same title, so two files of one post do not
        // collide.
        assertNotEquals(FbDownloadHelper.buildFileName("https://a/1.mp4", "t"),
                FbDownloadHelper.buildFileName("https://a/2.mp4", "t"));

        assertEquals("0 B", FbDownloadHelper.formatFileSize(0));
        // Units step by 1024 with one decimal, so 1536 is 1.5 KB and 5 × 1024 × 1024 is 5.0 MB; 0
        // has no decimal.
        assertEquals("1.5 KB", FbDownloadHelper.formatFileSize(1536));
        assertEquals("5.0 MB", FbDownloadHelper.formatFileSize(5L * 1024 * 1024));
    }

    @Test
    public void textMenuDeleteRemovesParseRecord() {
        String link = "https://m.facebook.com/story.php?id=9";
        ParseDao.saveParseResult(new MediaInfo(true, link, "", 0, 1L));
        assertEquals(1, ParseDao.getParseResults("time desc").size());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        // The menu item is found by title, so the test does not depend on where delete sits in the
        // menu.
        FbDownloadHelper.showTextMenu(activity, anchor, ParseDao.getParseResults("time desc").get(0), null);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem delete = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (activity.getString(R.string.core_delete).equals(popup.getMenu().getItem(i).getTitle().toString())) {
                delete = popup.getMenu().getItem(i);
            }
        }
        // Calls the menu's registered listener with the delete item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(delete);
        assertTrue(ParseDao.getParseResults("time desc").isEmpty());
    }
}
