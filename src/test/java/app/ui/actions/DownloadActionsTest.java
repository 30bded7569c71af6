/*
 * Exercises DownloadActions end to end against a loopback server: one enqueue per task, pause and
 * resume with a Range request, saving finished files under one post, and deleting a running
 * download. setUp fills data with a byte pattern and starts a server on a cached thread pool, so
 * many requests run at once. It also registers the test on EventBus, so a ParseFinishedEvent
 * releases finished. task builds a DownloadTask the way the resolution dialog does, row and
 * rowWithProgress read the first download row, and waitFor polls while idling the main looper.
 * homeAction finds the Home page's action icon once the row reaches a given state.
 */
package app.ui.actions;

import android.app.Activity;
import android.widget.ImageView;

import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.MainActivity;
import com.solrorix.fbdownloader.core.model.FBImage;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.solrorix.fbdownloader.core.model.FBVideo;
import com.solrorix.fbdownloader.core.model.FBVideoResolution;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ads.DialogAction;
import ads.MaterialDialog;
import app.db.DownloadDao;
import app.db.FbDownloadDao;
import app.download.dialog.PostDialog;
import app.download.dialog.ResolutionDialog;
import app.event.ParseFinishedEvent;
import app.model.DownloadItem;
import app.model.DownloadTask;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MediaListFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadActionsTest {

    HttpServer server;
    Activity activity;
    /**
     * Each byte is its index cast to byte, e.g. data[300] is 44, so a resumed file can be compared
     * byte for byte with the whole array.
     */
    final byte[] data = new byte[48 * 1024];
    /**
     * Counts requests for the full file (not /img), so the tests can show that a duplicate enqueue
     * or a pause made no extra request.
     */
    final AtomicInteger gets = new AtomicInteger();
    /**
     * Counted down by onFinished when ParseFinishedEvent is posted; the first test awaits it after
     * resuming.
     */
    final CountDownLatch finished = new CountDownLatch(1);
    // Requests for /img get all of a small file but its last byte, which waits until released.
    final AtomicInteger waiting = new AtomicInteger();
    /**
     * Counted down once by the batch test, letting every held /img response write its last byte
     * together.
     */
    final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        // The first request trickles 1 KB every 100 ms; a Range request gets the rest at once.
        server = LocalServer.start(Executors.newCachedThreadPool(), exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/img")) {
                // The response promises 512 bytes but only 511 arrive before release, so the
                // client keeps the transfer open until then.
                exchange.sendResponseHeaders(200, 512);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data, 0, 511);
                    out.flush();
                    waiting.incrementAndGet();
                    release.await();
                    out.write(data, 511, 1);
                } catch (InterruptedException e) {
                    e.getMessage();
                }
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped from the header, so "bytes=7168-" gives 7168; with no
            // header the body starts at 0 and the status is 200, otherwise 206 with data.length -
            // from bytes.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            gets.incrementAndGet();
            exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // Writes 1 KB chunks; from 7168 that is (49152 - 7168) / 1024 = 41 chunks.
                for (int i = from; i < data.length; i += 1024) {
                    out.write(data, i, Math.min(1024, data.length - i));
                    out.flush();
                    // Only the first request sleeps, 100 ms per KB (about 4.8 s for 48 KB), which
                    // leaves time to pause mid-transfer; the resumed request finishes at once.
                    if (range == null) {
                        Thread.sleep(100);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        });
        // EventBus.getDefault() is process-wide, so tearDown unregisters the test to keep it from
        // receiving events after it ends.
        EventBus.getDefault().register(this);
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Subscribe
    public void onFinished(ParseFinishedEvent event) {
        finished.countDown();
    }

    // The task a tap on the quality row queues.
    DownloadTask task(String name) {
        // Quality 1 with size 0; the host video.test reaches this server through the loopback
        // resolver that LocalServer.start installs.
        FBVideoResolution resolution = new FBVideoResolution(name + ".mp4",
                "http://video.test:" + server.getAddress().getPort() + "/" + name + ".mp4", 0L, 1);
        FBVideo video = new FBVideo();
        video.url = "http://video.test/cover.jpg";
        video.resolutions.add(resolution);
        // buildTask is used so the task matches what a tap on the quality row queues, including
        // the post link as its folder.
        return new ResolutionDialog(activity, video, "Post", "https://m.facebook.com/p/1")
                .buildTask(resolution, video.url);
    }

    DownloadItem rowWithProgress() throws Exception {
        // Waiting for downloaded > 0 ensures the transfer has started and a row exists before the
        // test reads its size or path.
        waitFor(() -> row() != null && row().downloaded > 0);
        return row();
    }

    static DownloadItem row() {
        ArrayList<DownloadItem> rows = DownloadDao.getDownloads();
        // Null when the table is empty or getDownloads returns null; callers treat null as
        // finished or deleted.
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // Up to 200 rounds of 50 ms, about 10 s, idling the main looper each time so UI
            // updates posted from download threads run.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    // The action icon of the Home page's download row, once the list shows it with this state.
    static ImageView homeAction(HomeFragment home, int state) throws Exception {
        ImageView[] action = new ImageView[1];
        // Returns the first child that has an action view, but only once the Home list's item at
        // index 1 has the wanted state; the state check does not depend on which child is found.
        waitFor(() -> {
            for (int i = 0; i < home.recyclerView.getChildCount(); i++) {
                action[0] = home.recyclerView.getChildAt(i).findViewById(R.id.action);
                if (action[0] != null && home.items.get(1).item.state == state) {
                    return true;
                }
            }
            return false;
        });
        return action[0];
    }

    @Test
    public void homeRowDownloadsOncePausesRestartsAndSavesThePost() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.pagerAdapter.getItem(0);
        DownloadTask task = task("v1");
        DownloadActions.enqueue(task);
        // The same task enqueued twice must give one row and one GET, as the next asserts and gets
        // == 1 show.
        DownloadActions.enqueue(task);
        DownloadItem item = rowWithProgress();
        assertEquals(1, DownloadDao.getDownloads().size());
        // The size comes from the Content-Length of the first 200 response, 48 KB here.
        assertEquals(data.length, item.size);

        ImageView action = homeAction(home, 3);
        // Tapping while the row is in state 3 must switch the icon to ic_start at once, then leave
        // the row at state -1 with DownloadActions.calls empty.
        action.performClick();
        assertEquals(R.drawable.ic_start, shadowOf(action.getDrawable()).getCreatedFromResId());
        waitFor(() -> row().state == -1 && DownloadActions.calls.isEmpty());
        // Still one full GET: pausing did not start a new request.
        assertEquals(1, gets.get());

        // Resuming from state -1 sends a Range request for the rest; a file equal to data proves
        // the two parts join at the right offset.
        homeAction(home, -1).performClick();
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertTrue(Arrays.equals(data, Files.readAllBytes(new File(item.path).toPath())));
        // A finished download leaves the download table and is saved by FbDownloadDao as a post
        // whose folderName is the post link.
        assertNull(row());
        DownloadTask post = FbDownloadDao.getPosts().get(0);
        assertEquals("https://m.facebook.com/p/1", post.folderName);
        assertEquals(item.path, post.mediaList.get(0).path);
        assertEquals(1, FbDownloadDao.countNewMedia());
    }

    @Test
    public void downloadsOfOnePostFinishingTogetherSaveOnePostWithEveryFile() throws Exception {
        FBPost post = new FBPost();
        post.type = 4;
        post.title = "Post";
        post.linkUrl = "https://m.facebook.com/p/3";
        for (int i = 0; i < 12; i++) {
            post.images.add(new FBImage("i" + i + ".jpg", "http://video.test:" + server.getAddress().getPort() + "/img" + i + ".jpg"));
        }
        // Download All on the post dialog queues all twelve images at once, each held at its last
        // byte by the server.
        new PostDialog(activity, post).findViewById(R.id.btnDownloadAll).performClick();
        // The dialog's thumbnails ask for the same urls through Glide.
        waitFor(() -> DownloadDao.getDownloads().stream().filter(r -> r.state == 1).count() == 12 && waiting.get() >= 12);
        release.countDown();
        // countNewMedia is what the Downloads badge shows.
        waitFor(() -> row() == null && FbDownloadDao.countNewMedia() == 12);
        ArrayList<DownloadTask> posts = FbDownloadDao.getPosts();
        assertEquals(1, posts.size());
        assertEquals(12, posts.get(0).mediaList.size());
        // Twelve distinct paths show that no file overwrote another when the downloads finished
        // together.
        assertEquals(12, posts.get(0).mediaList.stream().map(m -> m.path).distinct().count());
    }

    @Test
    public void deleteConfirmationRemovesRowAndFile() throws Exception {
        DownloadActions.enqueue(task("v2"));
        DownloadItem item = rowWithProgress();
        assertTrue(new File(item.path).exists());
        // The delete runs while the download is still in progress, so the row and the partly
        // written file must both go.
        MediaListFragment.showDeleteDialog(item.downloadId, activity, item.path);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> row() == null && !new File(item.path).exists());
    }
}
