/*
 * Tests the Downloads page (pager page 2) and FBDownloadMediaActivity over posts stored in
 * FbDownloadDao. setUp grants storage permission and builds MainActivity. save writes a 1536-byte
 * file, stores it as a post entry with the given id and media type, then posts ParseFinishedEvent,
 * as DownloadActions does, so the lists reload. row waits for a list row by its title, and menu
 * taps a popup item by its title. The tests cover counts, the new-media badge, what a tap opens,
 * share, wallpaper, rename and deletion down to the removal of an emptied post.
 */
package app.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.R;
import com.solrorix.fbdownloader.activitys.FBDownloadMediaActivity;
import com.solrorix.fbdownloader.activitys.MainActivity;
import com.solrorix.fbdownloader.activitys.PlayerActivity;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;

import app.db.FbDownloadDao;
import app.event.ParseFinishedEvent;
import app.model.DownloadTask;

import static app.ui.fragment.HomeFragmentTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaListFragmentTest {

    /**
     * Read once from App.appContext so the static helpers and the tests share one application for
     * permissions and started intents.
     */
    final Application app = (Application) App.appContext;
    MainActivity main;
    MediaListFragment list;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (MediaListFragment) main.pagerAdapter.getItem(2);
    }

    // A file saved as DownloadActions saves a finished one, then the event it posts.
    static String save(long postId, String name, int metaType) throws Exception {
        File file = new File(App.appContext.getFilesDir(), name);
        Files.write(file.toPath(), new byte[1536]);
        DownloadTask task = new DownloadTask();
        // createdAt and the link both come from postId, so saves with the same id group into one
        // post, as two saves with id 1 giving count "2" show.
        task.createdAt = postId;
        task.title = "post" + postId;
        task.folderName = "https://m.facebook.com/p/" + postId;
        task.media = new FBDownloadMedia();
        // The media id comes from the file name, so each name in these tests gets its own id.
        task.media.id = name.hashCode();
        task.media.fileName = name;
        task.media.path = file.getPath();
        // At the call sites, 1 is used for videos (.mp4) and 2 for photos (.jpg).
        task.media.metaType = metaType;
        FbDownloadDao.savePost(task);
        EventBus.getDefault().post(new ParseFinishedEvent());
        return file.getPath();
    }

    // The row of the list that shows this title (a post's or a file's).
    static View row(RecyclerView view, String title) throws Exception {
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < view.getChildCount(); i++) {
                // Titles starting with "post" are looked up in a post row's title view, others in
                // a media row's title view.
                TextView text = view.getChildAt(i).findViewById(title.startsWith("post") ? R.id.title : R.id.item_downloaded_media_title);
                // Keeps the last child whose text matches; a non-matching child never clears an
                // earlier match.
                row[0] = title.equals(text.getText().toString()) ? view.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        return row[0];
    }

    static void menu(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Taps every item with this title; with no match nothing happens.
            if (title.equals(item.getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }

    @Test
    public void finishedPostIsListedWithCountAndBadgeClearsOnDownloadsPage() throws Exception {
        save(1, "a.jpg", 2);
        String b = save(1, "b.jpg", 2);
        View row = row(list.recyclerView, "post1");
        assertEquals("2", ((TextView) row.findViewById(R.id.count)).getText().toString());
        // The badge number equals the two new files just saved.
        assertEquals(2, ((j.a.a.c_2) main.badge).number);

        // Showing the Downloads page removes the badge at once, while the stored new-media count
        // drops to 0 afterwards, hence the wait.
        main.viewPager.setCurrentItem(2);
        assertNull(main.badge);
        waitFor(() -> FbDownloadDao.countNewMedia() == 0);

        row.findViewById(R.id.more).performClick();
        menu(main.getString(R.string.core_delete));
        // Deleting a post removes its record and also its files from disk.
        assertTrue(FbDownloadDao.getPosts().isEmpty());
        assertFalse(new File(b).exists());
    }

    @Test
    public void rowsOpenPlayerViewerOrMediaPageWithShareAndMenu() throws Exception {
        String video = save(1, "v.mp4", 1);
        save(2, "i.jpg", 2);
        // A post id is its save time in milliseconds; videos list before photos, newest first.
        long time = 1797377313380L;
        String photoA = save(time, "a.jpg", 2);
        String photoB = save(time, "b.jpg", 2);
        String clip = save(time, "c.mp4", 1);

        // A post with one video starts PlayerActivity with its path, a post with one photo shows a
        // dialog, and a post with several files opens FBDownloadMediaActivity.
        row(list.recyclerView, "post1").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(video, intent.getStringExtra("path"));
        assertEquals(video, Robolectric.buildActivity(PlayerActivity.class, intent).setup().get().videoPath);
        Dialog before = ShadowDialog.getLatestDialog();
        row(list.recyclerView, "post2").performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        row(list.recyclerView, "post" + time).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FBDownloadMediaActivity.class.getName(), intent.getComponent().getClassName());

        FBDownloadMediaActivity media = Robolectric.buildActivity(FBDownloadMediaActivity.class, intent).setup().get();
        row(media.recyclerView, "c.mp4").performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(media).getNextStartedActivity().getComponent().getClassName());
        row(media.recyclerView, "b.jpg").performClick();
        c.a.a.a_2 viewer = c.a.a.a_2.a_3.a;
        assertEquals(photoB, viewer.b.get(viewer.c_4).url);
        row(media.recyclerView, "b.jpg").findViewById(R.id.item_downloaded_media_download).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("image/*", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // This button opens the file's menu; the same view is clicked again for each menu action
        // below.
        View more = row(media.recyclerView, "c.mp4").findViewById(R.id.item_downloaded_media_delete);
        more.performClick();
        menu(media.getString(R.string.core_set_wallpaper));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(app).getNextStartedActivity().getAction());
        // Setting a video as wallpaper starts the live-wallpaper picker and stores the clip's path
        // in configPrefs under action_video_path.
        assertEquals(clip, App.configPrefs.getString("action_video_path", null));
        more.performClick();
        menu(media.getString(R.string.core_rename));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) shadowOf(dialog).getView()).setText("clip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        row(media.recyclerView, "clip").findViewById(R.id.item_downloaded_media_delete).performClick();
        menu(media.getString(R.string.core_delete));
        // b.jpg was saved after a.jpg and newest comes first, so with the clip deleted photoA is
        // at index 1.
        waitFor(() -> media.mediaList.size() == 2 && media.mediaList.get(1).path.equals(photoA));
        assertFalse(new File(clip).exists());
        // The Downloads page row for the post updates its count to 2 after the deletion.
        waitFor(() -> "2".equals(((TextView) row(list.recyclerView, "post" + time).findViewById(R.id.count)).getText().toString()));
        for (String name : new String[] {"b.jpg", "a.jpg"}) {
            row(media.recyclerView, name).findViewById(R.id.item_downloaded_media_delete).performClick();
            menu(media.getString(R.string.core_delete));
        }
        // Deleting the post's last files removes the post itself, leaving the posts saved with ids
        // 1 and 2.
        waitFor(() -> FbDownloadDao.getPosts().size() == 2);
    }
}
