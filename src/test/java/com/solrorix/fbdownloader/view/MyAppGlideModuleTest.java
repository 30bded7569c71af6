package com.solrorix.fbdownloader.view;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import app.ui.actions.FbDownloadHelper;
import app.ui.actions.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MyAppGlideModuleTest {

    @Test
    public void imagesLoadThroughTheSharedClient() throws Exception {
        // "img.test" resolves only through the shared client's DNS, so a hit proves Glide used that client.
        final AtomicInteger hits = new AtomicInteger();
        HttpServer server = LocalServer.start(exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        try {
            Glide.tearDown();
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
            FbDownloadHelper.loadImage("http://img.test:" + server.getAddress().getPort() + "/a.jpg", view, android.R.drawable.ic_menu_gallery);
            for (int i = 0; i < 100 && hits.get() == 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(hits.get() > 0);
        } finally {
            server.stop(0);
        }
    }
}
