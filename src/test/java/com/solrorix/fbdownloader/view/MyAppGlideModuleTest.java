/*
 * Checks that FbDownloadHelper.loadImage fetches through Glide and puts the served image into the
 * view. The test encodes an 8×8 red PNG and serves it from a LocalServer that counts requests. It
 * then resets Glide, starts the load into a 100×100 ImageView and polls the view's center pixel
 * until it is red. centerColor gives 0 for anything that is not a BitmapDrawable, so the loop
 * keeps waiting until the decoded image is shown.
 */
package com.solrorix.fbdownloader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.actions.FbDownloadHelper;
import app.ui.actions.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAppGlideModuleTest {

    @Test
    public void imagesLoadThroughTheSharedClientAndShowThePictureServed() throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG keeps the exact red, so the decoded pixel can be compared with Color.RED.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        // "img.test" resolves only through the shared client's DNS, so a hit proves Glide used that client.
        final AtomicInteger hits = new AtomicInteger();
        HttpServer server = LocalServer.start(exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        try {
            // Glide.tearDown drops any Glide instance left from an earlier test, so the next use
            // builds a fresh one.
            Glide.tearDown();
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            // Fixed layout params give Glide a 100×100 target size without a layout pass.
            view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
            FbDownloadHelper.loadImage("http://img.test:" + server.getAddress().getPort() + "/a.png", view, android.R.drawable.ic_menu_gallery);
            // Up to 100 rounds of idling and a 50 ms sleep, about five seconds, since Glide
            // decodes on background threads and posts the result to the main looper.
            for (int i = 0; i < 100 && centerColor(view) != Color.RED; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(hits.get() > 0);
            // The placeholder is a picture too: only the served red one passes.
            assertEquals(Color.RED, centerColor(view));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Returns 0, which is transparent and never equals red, when no bitmap is shown; otherwise it
     * reads the middle pixel, so a 100×100 bitmap is read at (50, 50).
     */
    static int centerColor(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }
}
