/*
 * Exercises the splash and main activities, the main toolbar, the float-parse hand-off and the
 * browser's link handling under Robolectric. Each test starts a LocalServer that answers every
 * request with 404 and stops it afterwards, and media URLs are built from its port so loads stay
 * on this machine. The helpers nextStarted and open wrap two common steps. nextStarted reads the
 * next launch past intents that have no component. open starts MainActivity with a FloatParseBean
 * extra and idles the looper.
 */
package com.solrorix.fbdownloader.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.RatingActivity;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.bean.FloatParseBean;
import com.solrorix.fbdownloader.core.model.FBImage;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.solrorix.fbdownloader.fragment.FBBrowserFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ads.MaterialDialog;
import app.download.dialog.MediaInfoDialog;
import app.download.dialog.PostDialog;
import app.download.dialog.VideoDownloadDialog;
import app.ui.actions.FbDownloadHelper;
import app.ui.actions.LocalServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Every host the shared client asks for is this machine, where a server answers 404.
        server = LocalServer.start(exchange -> {
            // A length of -1 sends no body, so the 404 is complete once the headers go out;
            // close() then ends the exchange.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once without waiting for open exchanges, so no server
        // is left running into the next test.
        server.stop(0);
    }

    @Test
    public void splashFirstLaunchWaitsForNextLaterLaunchMovesOn() {
        // On a first launch the splash stays up: two seconds of idling start nothing until the
        // next button is clicked, which opens MainActivity and finishes the splash.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(first.findViewById(R.id.tv_appinfo1));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(nextStarted(first));
        first.findViewById(R.id.btn_next).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());

        // The second build in this test has no next button and moves on to MainActivity after one
        // second of idling.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(later.findViewById(R.id.btn_next));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted(later));
    }

    @Test
    public void pagesFollowBottomNavAndBackGoesBackInBrowserFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // There are three pages, and the bottom navigation and the pager are kept in step both
        // ways: selecting menu item 2 moves the pager to page 2, and moving the pager to page 1
        // selects item 1.
        assertEquals(3, main.viewPager.getAdapter().getCount());
        main.bottomNav.setSelectedItemId(main.bottomNav.getMenu().getItem(2).getItemId());
        assertEquals(2, main.viewPager.getCurrentItem());
        main.viewPager.setCurrentItem(1);
        assertEquals(main.bottomNav.getMenu().getItem(1).getItemId(), main.bottomNav.getSelectedItemId());

        FBBrowserFragment browser = (FBBrowserFragment) main.pagerAdapter.getItem(1);
        String home = browser.nestedScrollWebView.getUrl();
        // The history is built by hand with pushEntryToHistory, so the first back press has an
        // earlier entry, the home URL, to return to.
        shadowOf(browser.nestedScrollWebView).pushEntryToHistory(home);
        browser.startNewPage("https://m.facebook.com/page2");
        shadowOf(browser.nestedScrollWebView).pushEntryToHistory("https://m.facebook.com/page2");
        // The first back press goes back in the WebView to home and keeps the activity open; the
        // second, with no history left, finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(home, browser.nestedScrollWebView.getUrl());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void toolbarMenuOpensFacebookRatingAndShare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        menu.performIdentifierAction(R.id.menu_fb_app, 0);
        Intent fb = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        // The Facebook item opens FB_URL as an ACTION_VIEW intent.
        assertEquals(Uri.parse(FbDownloadHelper.FB_URL), fb.getData());
        menu.performIdentifierAction(R.id.menu_rate, 0);
        assertEquals(RatingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share item wraps an ACTION_SEND intent in a chooser; the inner intent travels as
        // EXTRA_INTENT, and its text ends with the app's package id query.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + main.getPackageName()));
    }

    @Test
    public void floatParseBeanOpensPostDialogOrLink() {
        FBPost post = new FBPost();
        // A bean of type 2 carries the parsed post, and MainActivity shows it in a PostDialog; the
        // image URLs point at the local server, so any load of them gets a local 404.
        post.type = 4;
        post.title = "post";
        String img = "http://img.test:" + server.getAddress().getPort();
        post.images.add(new FBImage("a", img + "/a.jpg"));
        post.images.add(new FBImage("b", img + "/b.jpg"));
        open(new FloatParseBean(2, "", post));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PostDialog);

        // Not logged in: the login dialog; logged in: the link in the browser page.
        open(new FloatParseBean(1, "https://m.facebook.com/story1", null));
        // getLatestDialog gives the last dialog created, so the isShowing check confirms it was
        // shown and not only built.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With the c_user cookie on FB_URL, the third bean's link loads in the browser page
        // instead of raising the login dialog, which shows the cookie decides the branch.
        CookieManager.getInstance().setCookie(FbDownloadHelper.FB_URL, "c_user=1");
        MainActivity main = open(new FloatParseBean(1, "https://m.facebook.com/story2", null));
        // Page 1 is the browser, and the bean's URL becomes its WebView's current URL.
        assertEquals(1, main.viewPager.getCurrentItem());
        WebView web = ((FBBrowserFragment) main.pagerAdapter.getItem(1)).nestedScrollWebView;
        assertEquals("https://m.facebook.com/story2", web.getUrl());
    }

    @Test
    public void browserHandsVideoAndImageLinksToTheirDialogs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        WebView web = ((FBBrowserFragment) main.pagerAdapter.getItem(1)).nestedScrollWebView;
        String port = String.valueOf(server.getAddress().getPort());
        // false means the WebView loads the link itself, so an ordinary group page is not
        // intercepted.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.facebook.com/groups/1"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://m.facebook.com/video_redirect/?src=http%3A%2F%2Fvideo.test%3A" + port + "%2Fv.mp4"));
        VideoDownloadDialog video = (VideoDownloadDialog) ShadowDialog.getLatestDialog();
        assertEquals("http://video.test:" + port + "/v.mp4", video.videoUrl);
        // A direct .jpg link is intercepted as well and opens a MediaInfoDialog.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://img.test:" + port + "/p.jpg"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MediaInfoDialog);
    }

    // The next activity started, past the storage permission request.
    private static String nextStarted(Activity activity) {
        Intent intent;
        // Intents without a component, such as a permission request, are skipped; the loop ends on
        // the first explicit intent, or on null once the queue is empty.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The bean travels as the floatParseBean extra; idling after setup runs any work posted during
     * it, so the dialog or page is in place when this returns.
     */
    private MainActivity open(FloatParseBean bean) {
        Intent intent = new Intent().putExtra("floatParseBean", bean);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }
}
