/*
 * Tests the floating bubble service: a click on it opens MainActivity, a copied link starts a
 * parse shown by a progress view, and the parse result decides what the next click hands over.
 * setUp starts a LocalServer that answers 404 except for /p.jpg, which returns four bytes. It also
 * allows overlays, clears MainActivity.isResumed and registers this test on the default EventBus,
 * so onParseStart can sample the progress view. tearDown unregisters the test and stops the
 * server.
 */
package com.solrorix.fbdownloader.floatview;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import com.solrorix.fbdownloader.activitys.MainActivity;
import com.solrorix.fbdownloader.bean.FloatParseBean;
import com.solrorix.fbdownloader.core.model.FBImage;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import app.event.ParseStartEvent;
import app.ui.actions.LocalServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FBFloatViewServiceTest {

    HttpServer server;
    /**
     * onParseStart reads service.floatView, so the first test sets this field before it changes
     * the clipboard.
     */
    FBFloatViewService service;
    /**
     * Stays -1 until a ParseStartEvent arrives; -1 is none of the View visibility values, so the
     * VISIBLE assertion fails if the event never comes.
     */
    int progressAtStart = -1;

    @Before
    public void setUp() throws Exception {
        // Every host is this machine, where only /p.jpg is found.
        server = LocalServer.start(exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.createContext("/p.jpg", exchange -> {
            // The length 4 matches the four body bytes written next, so the response is sent with
            // a fixed Content-Length.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
            exchange.close();
        });
        // Reports the overlay permission as granted to the service under test.
        ShadowSettings.setCanDrawOverlays(true);
        // isResumed is static and could carry over from another test, so it is cleared before each
        // run.
        MainActivity.isResumed = false;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    // Delivered after FloatView's handler, before the parse's result can hide the progress again.
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    public void onParseStart(ParseStartEvent ignored) {
        progressAtStart = service.floatView.progressView.getVisibility();
    }

    @Test
    public void copiedLinkParsesAndTapOpensMainWithResultElseParse() throws Exception {
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        ServiceController<FBFloatViewService> controller = Robolectric.buildService(FBFloatViewService.class).create().startCommand(0, 1);
        service = controller.get();
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();

        service.floatView.performClick();
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("parse", first.getAction());

        // The port sends the fetch to the local server, where /watch/ falls to the 404 handler.
        String link = "http://www.facebook.com:" + server.getAddress().getPort() + "/watch/?v=1";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", link));
        ShadowLooper.idleMainLooper();
        // Idling delivers the clipboard change and the ParseStartEvent; the progress view was
        // visible when this test's lower-priority subscriber ran.
        assertEquals(View.VISIBLE, progressAtStart);

        // Polls up to 100 rounds of 50 ms, about five seconds, because the parse result arrives
        // asynchronously and idling each round delivers it.
        for (int i = 0; i < 100 && service.clipboardWatcher.parseResult == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, service.floatView.progressView.getVisibility());
        service.floatView.performClick();
        // After the 404, the tap hands over a type 1 bean that holds the copied link.
        FloatParseBean bean = shadowOf(app).getNextStartedActivity().getParcelableExtra("floatParseBean");
        assertEquals(1, bean.type);
        assertEquals(link, bean.url);

        controller.destroy();
        // Destroying the service clears floatView to null.
        assertNull(service.floatView);
    }

    @Test
    public void singleImageIsCountedOnBubbleManyMediaWaitForTap() throws Exception {
        FBFloatViewService service = Robolectric.buildService(FBFloatViewService.class).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        String base = "http://img.test:" + server.getAddress().getPort();
        FBPost single = new FBPost();
        single.type = 3;
        single.linkUrl = "https://www.facebook.com/1";
        single.images.add(new FBImage("one", base + "/p.jpg"));
        // handleParseResult is fed the Pair directly, a 200 status with the post, so no fetch of
        // the page takes place; the single image is /p.jpg, the only path the server finds.
        service.clipboardWatcher.handleParseResult(new Pair<>(200, single), single.linkUrl);
        // Polls until the badge is visible, up to 100 rounds of 50 ms, since it is not set by the
        // time handleParseResult returns.
        for (int i = 0; i < 100 && service.floatView.badgeView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A single counted image shows as the text "1".
        assertEquals("1", service.floatView.badgeView.getText().toString());

        FBPost many = new FBPost();
        many.type = 4;
        many.images.add(new FBImage("a", base + "/a.jpg"));
        many.images.add(new FBImage("b", base + "/b.jpg"));
        // A post with several images gets no count: the tap sends a type 2 bean that carries the
        // whole post, and the badge is hidden again.
        service.clipboardWatcher.handleParseResult(new Pair<>(200, many), "https://www.facebook.com/2");
        service.floatView.performClick();
        FloatParseBean bean = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra("floatParseBean");
        assertEquals(2, bean.type);
        assertEquals(2, bean.post.images.size());
        assertEquals(View.GONE, service.floatView.badgeView.getVisibility());
    }
}
