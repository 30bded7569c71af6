/*
 * Stores downloaded posts and their media files in two linked tables: a PostTable row keyed by id,
 * and MediaTable rows pointing back to it through post_id. savePost writes or bumps the post and
 * adds one media row; deleteMedia removes one file and recounts or drops its post, and deletePost
 * removes a post with all its media; getPosts reads posts newest first and attaches each post's
 * media via getMediaList. Media rows carry a new flag that savePost sets to 1, countNewMedia
 * counts and markMediaRead clears. All writes share one ContentValues, cleared before each fill,
 * and every method catches Throwable and falls back to null, 0 or nothing.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.model.DownloadTask;
import com.solrorix.fbdownloader.App;
import com.solrorix.fbdownloader.bean.FBDownloadMedia;

import java.util.ArrayList;

public class FbDownloadDao {

    public static volatile ContentValues values = new ContentValues();

    public static void deleteMedia(long media_id, long download_id) {
        try {
            App.appContext.getContentResolver().delete(MediaTable.CONTENT_URI, "id=" + media_id,
                    null);
            // After the delete, the post's remaining media decide its fate: none left removes the
            // post row, otherwise count is reset to the rows left. E.g. a post with 3 media rows
            // drops to 2 and count becomes 2, whatever it held before.
            Cursor cursor = App.appContext.getContentResolver()
                    .query(MediaTable.CONTENT_URI,
                            null, "post_id=" + download_id, null, null);
            if (cursor == null || (cursor != null && cursor.getCount() <= 0)) {
                App.appContext.getContentResolver()
                        .delete(PostTable.CONTENT_URI, "id = " + download_id, null);
            } else {
                values.clear();
                values.put("count", cursor.getCount());
                App.appContext.getContentResolver()
                        .update(PostTable.CONTENT_URI, values, "id = " + download_id, null);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Returns media for one post, newest first by _id; null if the cursor is null or any read
     * fails.
     */
    public static ArrayList<FBDownloadMedia> getMediaList(long download_id) {
        try {
            Cursor cursor = App.appContext.getContentResolver()
                    .query(MediaTable.CONTENT_URI, null, "post_id= " + download_id, null,
                            "_id desc");
            if (cursor == null) {
                return null;
            }
            ArrayList<FBDownloadMedia> arrayList = new ArrayList<FBDownloadMedia>();
            while (cursor.moveToNext()) {
                FBDownloadMedia FBDownloadMedia = new FBDownloadMedia();
                FBDownloadMedia.postId = cursor.getLong(cursor.getColumnIndexOrThrow("post_id"));
                FBDownloadMedia.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                FBDownloadMedia.fileName = cursor
                        .getString(cursor.getColumnIndexOrThrow("filename"));
                FBDownloadMedia.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                // Only a stored 1 counts as new; 0 or any other value reads false.
                FBDownloadMedia.isNew = (cursor.getInt(cursor.getColumnIndexOrThrow("new")) == 1);
                FBDownloadMedia.linkUrl = cursor.getString(cursor.getColumnIndexOrThrow("linkurl"));
                FBDownloadMedia.metaType = cursor
                        .getInt(cursor.getColumnIndexOrThrow("meta_type"));
                arrayList.add(FBDownloadMedia);
            }
            cursor.close();
            return arrayList;
        } catch (Throwable e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * No selection, so every media row in the table is marked seen, not just one post's.
     */
    public static void markMediaRead() {
        try {
            values.clear();
            values.put("new", 0);
            App.appContext.getContentResolver().update(MediaTable.CONTENT_URI, values, null,
                    null);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Counts rows with new = 1 by fetching them all and taking the cursor size; 0 on a null cursor
     * or failure, so 0 does not tell none apart from an error.
     */
    public static int countNewMedia() {
        try {
            Cursor cursor = App.appContext.getContentResolver()
                    .query(MediaTable.CONTENT_URI, null,
                            "new= 1", null, null);
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                return count;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return 0;
    }

    /**
     * Deletes the post row, then every media row with that post_id; if the first delete throws,
     * the media rows stay.
     */
    public static void deletePost(long download_id) {
        try {
            App.appContext.getContentResolver()
                    .delete(PostTable.CONTENT_URI, "id=" + download_id,
                            null);
            App.appContext.getContentResolver()
                    .delete(MediaTable.CONTENT_URI, "post_id=" + download_id,
                            null);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public static ArrayList<DownloadTask> getPosts() {
        try {
            Cursor cursor = App.appContext.getContentResolver()
                    .query(PostTable.CONTENT_URI, null, null,
                            null, "_id desc");
            if (cursor != null) {
                ArrayList<DownloadTask> arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    DownloadTask downloadTask = new DownloadTask();
                    // The post's id column is read back as createdAt and used as the key for its
                    // media; folderName comes from linkurl and pageUrl from image.
                    downloadTask.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    downloadTask.folderName = cursor.getString(cursor.getColumnIndexOrThrow("linkurl"));
                    downloadTask.pageUrl = cursor.
                            getString(cursor.getColumnIndexOrThrow("image"));
                    downloadTask.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    // One extra query per post; mediaList is null for a post whose media query
                    // failed.
                    downloadTask.mediaList = getMediaList(downloadTask.createdAt);
                    arrayList.add(downloadTask);
                }
                cursor.close();
                return arrayList;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * A post is inserted with count 1 when no row has id == createdAt. Otherwise its stored count
     * goes up by one.
     */
    public static void savePost(DownloadTask download_id) {
        try {
            Cursor cursor = App.appContext.getContentResolver()
                    .query(PostTable.CONTENT_URI, null, "id = " + download_id.createdAt, null,
                            null);
            if (cursor == null || (cursor != null && cursor.getCount() <= 0)) {
                if (cursor != null) {
                    cursor.close();
                }
                values.clear();
                // createdAt is the post key, so two tasks with the same createdAt share one post
                // row.
                values.put("id", download_id.createdAt);
                values.put("image", download_id.pageUrl);
                values.put("linkurl", download_id.folderName);
                values.put("title", download_id.title);
                values.put("count", 1);
                App.appContext.getContentResolver()
                        .insert(PostTable.CONTENT_URI, values);
            } else {
                values.clear();
                cursor.moveToFirst();
                // count rises with every call for this post, media or not, so it matches the media
                // rows only when each call carries media; deleteMedia recounts it from the actual
                // rows.
                values.put("count", cursor.getInt(cursor.getColumnIndexOrThrow("count")) + 1);
                cursor.close();
                App.appContext.getContentResolver().update(PostTable.CONTENT_URI,
                        values, "id = ?", new String[] { String.valueOf(download_id.createdAt) });
            }
            // The media row is inserted even when the post already existed, always with new = 1 so
            // countNewMedia includes it.
            if (download_id.media != null) {
                values.clear();
                values.put("filename", download_id.media.fileName);
                values.put("post_id", download_id.createdAt);
                values.put("path", download_id.media.path);
                values.put("new", 1);
                values.put("id", download_id.media.id);
                values.put("linkurl", download_id.media.linkUrl);
                values.put("meta_type", download_id.media.metaType);
                App.appContext.getContentResolver()
                        .insert(MediaTable.CONTENT_URI, values);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * The second argument is stored as the filename of every media row whose id equals media_id.
     */
    public static void updateMediaFilename(long media_id, String download_id) {
        try {
            values.clear();
            values.put("filename", download_id);
            App.appContext.getContentResolver()
                    .update(MediaTable.CONTENT_URI, values,
                            "id= " + media_id, null);
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
