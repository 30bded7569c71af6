/*
 * Robolectric tests drive the resolution dialog and the post dialog against a loopback HTTP server
 * and check what they show and which download rows they queue. setUp starts a server that counts
 * HEAD requests in heads and answers them with a 2048-byte length, and answers every other method
 * with 404. It also builds a plain Activity to host the dialogs. url, video, waitFor and rowUrls
 * build links and media for that server, poll until a condition holds while running the main
 * looper, and read back the download table. Each test then asserts on dialog views and on the rows
 * the dialogs leave behind.
 */
package app.download.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.core.model.FBImage;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.solrorix.fbdownloader.core.model.FBVideo;
import com.solrorix.fbdownloader.core.model.FBVideoResolution;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import app.db.DownloadDao;
import app.model.DownloadItem;
import app.ui.actions.FbDownloadHelper;
import app.ui.actions.LocalServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogsTest {

    HttpServer server;
    /**
     * Shared by both passes of the size test, so a total of 2 shows that the second dialog asked
     * the server nothing.
     */
    final AtomicInteger heads = new AtomicInteger();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        // HEAD answers a 2 KB length; downloads get 404, so their rows stay (failed).
        server = LocalServer.start(exchange -> {
            if ("HEAD".equals(exchange.getRequestMethod())) {
                heads.incrementAndGet();
                exchange.getResponseHeaders().set("Content-Length", "2048");
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        // The theme is set on the activity before setup() runs its lifecycle, so the dialogs built
        // on it inflate under AppTheme.
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    String url(String name) {
        // The host cdn.test reaches this server only because LocalServer.start swapped
        // FbDownloadHelper's resolver to the loopback address; the port picks this server.
        return "http://cdn.test:" + server.getAddress().getPort() + "/" + name;
    }

    /**
     * For example, video("v", 1, 3) gives cover v.jpg and resolutions v1.mp4 and v3.mp4, both with
     * size 0, so the dialog must ask the server for each size.
     */
    FBVideo video(String name, int... qualities) {
        FBVideo video = new FBVideo();
        video.url = url(name + ".jpg");
        for (int q : qualities) {
            video.resolutions.add(new FBVideoResolution(name + q + ".mp4", url(name + q + ".mp4"), 0L, q));
        }
        return video;
    }

    /**
     * Polls up to 200 times at 25 ms (about 5 s), idling the main looper each round so results
     * posted from background threads reach the views; the last assertTrue fails the test if the
     * condition never held.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    static ArrayList<String> rowUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (DownloadItem row : DownloadDao.getDownloads()) {
            urls.add(row.url);
        }
        return urls;
    }

    @Test
    public void resolutionSizesComeFromServerThenCacheAndAbsentQualityIsHidden() throws Exception {
        FBVideo video = video("v", 1, 3);
        String size = String.format(activity.getString(R.string.download_tab_media_size), FbDownloadHelper.formatFileSize(2048));
        // The first pass fetches both sizes with two HEAD requests; the second, on a new dialog,
        // must show the same text with heads still at 2, so the sizes come from a cache.
        for (int i = 0; i < 2; i++) {
            ResolutionDialog dialog = new ResolutionDialog(activity, video, "Post", "https://m.facebook.com/p/1");
            dialog.show();
            TextView hd = dialog.findViewById(R.id.txtHdSize);
            TextView low = dialog.findViewById(R.id.txtLowSize);
            waitFor(() -> size.equals(hd.getText().toString()) && size.equals(low.getText().toString()));
            // The video has qualities 1 and 3 only, so the medium row must be hidden rather than
            // shown empty.
            assertEquals(android.view.View.GONE, dialog.findViewById(R.id.lyMedium).getVisibility());
            assertEquals(2, heads.get());
            dialog.dismiss();
        }
    }

    @Test
    public void postDialogCountsMediaAndDownloadAllQueuesImagesThenVideos() throws Exception {
        FBPost post = new FBPost();
        post.type = 5;
        post.title = "Post";
        post.linkUrl = "https://m.facebook.com/p/2";
        post.videos.add(video("a", 1, 2));
        post.videos.add(video("b", 1, 2));
        post.videos.add(video("c", 1));
        post.images.add(new FBImage("i1.jpg", url("i1.jpg")));
        post.images.add(new FBImage("i2.jpg", url("i2.jpg")));
        PostDialog dialog = new PostDialog(activity, post);
        // the rows bind, the one without a medium quality too
        dialog.show();
        ShadowLooper.idleMainLooper();
        // With three videos and two images, a video at 2 and an image at 3 mean videos are listed
        // first, so position 2 is c, the video with quality 1 only, whose holder must still be
        // bound.
        assertNotNull(((androidx.recyclerview.widget.RecyclerView) dialog.findViewById(R.id.listMedia)).findViewHolderForAdapterPosition(2));
        assertEquals(activity.getString(R.string.total) + " " + activity.getString(R.string.images) + " 2 "
                + activity.getString(R.string.media) + ", 3 " + activity.getString(R.string.videos),
                ((TextView) dialog.findViewById(R.id.txtPostDesc)).getText().toString());
        assertTrue(dialog.items.get(2) instanceof FBVideo && dialog.items.get(3) instanceof FBImage);

        // Download All queues both images at once and opens a PostDownloadDialog for the videos'
        // quality; the wait is for the image rows only.
        dialog.findViewById(R.id.btnDownloadAll).performClick();
        waitFor(() -> rowUrls().containsAll(Arrays.asList(url("i1.jpg"), url("i2.jpg"))));
        PostDownloadDialog videos = (PostDownloadDialog) ShadowDialog.getLatestDialog();
        // Choosing medium queues only videos that have quality 2, a2 and b2; c has none and is
        // skipped, so the table ends with 2 images plus 2 videos, kept because the 404 fails them.
        videos.findViewById(R.id.lyMedium).performClick();
        waitFor(() -> rowUrls().containsAll(Arrays.asList(url("a2.mp4"), url("b2.mp4"))));
        assertEquals(4, rowUrls().size());
    }
}
