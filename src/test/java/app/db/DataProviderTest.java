/*
 * Robolectric tests of ParseDao, DownloadDao and FbDownloadDao writing through the content
 * provider, plus a Parcel round trip of FloatParseBean. Each test registers an observer on one
 * table URI and ends by counting the URIs collected, so the number of change notifications per
 * write is part of what is checked. The task helper builds rows whose createdAt serves as the post
 * id and whose folderName is the post link. postCount reads a post's stored count column straight
 * from PostTable.
 */
package app.db;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;
import com.solrorix.fbdownloader.bean.FloatParseBean;
import com.solrorix.fbdownloader.core.model.FBImage;
import com.solrorix.fbdownloader.core.model.FBPost;
import com.solrorix.fbdownloader.core.model.FBVideo;
import com.solrorix.fbdownloader.core.model.FBVideoResolution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.model.DownloadItem;
import app.model.DownloadTask;
import app.model.MediaInfo;

import static org.junit.Assert.*;

/**
 * The DAOs through app.db.DataProvider as the manifest registers it, with the change
 * notifications the lists observe.
 */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    /**
     * JUnit makes a new test instance per test method, so this list starts empty in each test.
     */
    final ArrayList<Uri> changes = new ArrayList<>();

    void observe(Uri uri) {
        // notifyForDescendants is false, so only notifications for exactly this URI are recorded.
        App.appContext.getContentResolver().registerContentObserver(uri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                changes.add(changed);
            }
        });
    }

    @Test
    public void parseRecordIsSavedOnceAndMarkedFinished() {
        observe(ParseTable.CONTENT_URI);
        String link = "https://www.facebook.com/watch/?v=1";
        ParseDao.saveParseResult(new MediaInfo(false, link, "", 0, 5L));
        // Same link as the save above: the record count stays 1, the later thumbnail replaces the
        // first, and parseFinished stays false.
        ParseDao.saveParseResult(new MediaInfo(false, link, "thumb", 2, 6L));
        ArrayList<MediaInfo> records = ParseDao.getParseResults("time desc");
        assertEquals(1, records.size());
        assertFalse(records.get(0).parseFinished);
        assertEquals("thumb", records.get(0).thumbnailUrl);
        ParseDao.markParseFinished(link);
        assertTrue(ParseDao.getParseResults("time desc").get(0).parseFinished);
        // Two saves and one mark give 3 notifications.
        assertEquals(3, changes.size());
    }

    @Test
    public void downloadKeepsProgressAndIsDeletedById() {
        observe(DownloadTable.CONTENT_URI);
        DownloadItem item = new DownloadItem(task(1L, "https://cdn.test/a.mp4", "a.mp4"), 7, "/sdcard/a.mp4");
        item.downloaded = 300;
        item.size = 1000;
        assertTrue(DownloadDao.addDownloadIfNew(item));
        // A second add of the same item returns false and, as the count below shows, sends no
        // change.
        assertFalse(DownloadDao.addDownloadIfNew(item));
        ContentValues values = new ContentValues();
        // Only download_complete is changed. It maps onto downloaded, so 300 becomes 600, while
        // size stays 1000.
        values.put("download_complete", 600L);
        DownloadDao.updateDownload(values, 7);
        DownloadItem read = DownloadDao.getDownloads().get(0);
        assertEquals(7, read.downloadId);
        assertEquals(600, read.downloaded);
        assertEquals(1000, read.size);
        assertEquals("https://cdn.test/a.mp4", read.url);
        assertEquals("a.mp4", read.name);
        DownloadDao.deleteDownload(read.downloadId);
        assertEquals(0, DownloadDao.getDownloads().size());
        // Add, update and delete give 3 notifications; the refused duplicate adds none.
        assertEquals(3, changes.size());
    }

    @Test
    public void postCountsItsMedia() {
        observe(PostTable.CONTENT_URI);
        DownloadTask first = task(42L, "https://cdn.test/1.jpg", "1.jpg");
        FbDownloadDao.savePost(first);
        FbDownloadDao.savePost(task(42L, "https://cdn.test/2.jpg", "2.jpg"));
        DownloadTask post = FbDownloadDao.getPosts().get(0);
        assertEquals(2, post.mediaList.size());
        assertEquals(2, postCount(42L));
        // Both media of post 42 are expected to count as new.
        assertEquals(2, FbDownloadDao.countNewMedia());
        // Deleting by media id and post id lowers the count to 1; deleting the last media later
        // drops the post from getPosts.
        FbDownloadDao.deleteMedia(first.media.id, 42L);
        assertEquals(1, FbDownloadDao.getPosts().get(0).mediaList.size());
        assertEquals(1, postCount(42L));
        assertEquals("/sdcard/2.jpg", FbDownloadDao.getMediaList(42L).get(0).path);
        FbDownloadDao.deleteMedia(FbDownloadDao.getMediaList(42L).get(0).id, 42L);
        assertEquals(0, FbDownloadDao.getPosts().size());
        // Two saves and two deletes give 4 notifications.
        assertEquals(4, changes.size());

        // A third media counts 3, and another post with the same link keeps its own count.
        DownloadTask other = task(43L, "https://cdn.test/3.jpg", "3.jpg");
        // Sharing first.folderName gives these posts the same link as post 42, yet each keeps its
        // own count by id: post 43 has 1 and post 44 has 3.
        other.folderName = first.folderName;
        FbDownloadDao.savePost(other);
        for (String name : new String[] {"4.jpg", "5.jpg", "6.jpg"}) {
            DownloadTask more = task(44L, "https://cdn.test/" + name, name);
            more.folderName = first.folderName;
            FbDownloadDao.savePost(more);
        }
        assertEquals(3, postCount(44L));
        assertEquals(1, postCount(43L));
    }

    /** The bubble hands its parse result to MainActivity in an Intent, which parcels it. */
    @Test
    public void parseResultSurvivesParcel() {
        FBPost post = new FBPost();
        post.linkUrl = "https://www.facebook.com/p/1";
        post.type = 5;
        FBVideo video = new FBVideo();
        video.resolutions.add(new FBVideoResolution("sd.mp4", "https://cdn.test/sd.mp4", 0L, 1));
        video.resolutions.add(new FBVideoResolution("hd.mp4", "https://cdn.test/hd.mp4", 9L, 3));
        post.videos.add(video);
        post.images.add(new FBImage("1.jpg", "https://cdn.test/1.jpg"));
        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name before the fields, and readParcelable uses it with
        // the given class loader to find the CREATOR.
        parcel.writeParcelable(new FloatParseBean(2, "", post), 0);
        // Writing left the position at the end, so the parcel is rewound before reading.
        parcel.setDataPosition(0);
        FloatParseBean bean = parcel.readParcelable(FloatParseBean.class.getClassLoader());
        parcel.recycle();
        assertEquals(2, bean.type);
        assertEquals(post.linkUrl, bean.post.linkUrl);
        assertEquals(5, bean.post.type);
        assertEquals(3, bean.post.videos.get(0).resolutions.get(1).quality);
        assertEquals("https://cdn.test/hd.mp4", bean.post.videos.get(0).resolutions.get(1).url);
        assertEquals("1.jpg", bean.post.images.get(0).title);
    }

    static DownloadTask task(long postId, String url, String fileName) {
        DownloadTask task = new DownloadTask();
        task.createdAt = postId;
        task.folderName = "https://www.facebook.com/p/" + postId;
        task.title = "post";
        task.media = new FBDownloadMedia();
        task.media.url = url;
        task.media.fileName = fileName;
        task.media.path = "/sdcard/" + fileName;
        // The media id is the url's hashCode, so each url used here gets its own id for
        // deleteMedia.
        task.media.id = url.hashCode();
        // metaType 2 marks an image.
        task.media.metaType = 2;
        return task;
    }

    /**
     * The post must exist. The query matches on the id column and reads the count column from the
     * first row.
     */
    static int postCount(long postId) {
        Cursor cursor = App.appContext.getContentResolver().query(PostTable.CONTENT_URI, null, "id = ?",
                new String[] {String.valueOf(postId)}, null);
        cursor.moveToFirst();
        int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
        cursor.close();
        return count;
    }
}
