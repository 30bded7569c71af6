/*
 * Reads and writes download records in the Downloading table through the app's content resolver,
 * mapping DownloadItem fields to download_* columns. Writers go through the shared values object,
 * which toValues clears and refills before addDownloadIfNew inserts it. Most methods catch every
 * Throwable and then return a fallback: null for lists, true for addDownloadIfNew, nothing for
 * updates and deletes; getDownload instead closes its cursor and rethrows.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.model.DownloadItem;
import com.solrorix.fbdownloader.App;

import java.util.ArrayList;

public class DownloadDao {

    /**
     * One instance shared by all callers; toValues clears it before filling, so its contents last
     * only until the next toValues call.
     */
    public static volatile ContentValues values = new ContentValues();

    /**
     * Duplicates are detected by download_url equal to the item's url, since toValues stores
     * url in that column. Returns false only when a match is found. It still returns true if the
     * query or the insert failed.
     */
    public static boolean addDownloadIfNew(DownloadItem downloadItem) {
        boolean exists = false;
        // The lookup passes the url as a bound argument, so it is matched literally.
        String str = downloadItem.url;
        try {
            Cursor cursor = App.appContext.getContentResolver()
                    .query(DownloadTable.CONTENT_URI, null, "download_url = ?",
                            new String[] {
                                    str
                            }, "_id desc");
            if (cursor != null) {
                // Any matching row counts as a duplicate whatever its other fields; a null cursor
                // leaves exists false, so the insert is attempted.
                exists = (cursor.getCount() > 0) ? true : false;
                cursor.close();
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        if (exists) {
            return false;
        }
        try {
            // toValues must run right before the insert because values is shared and holds
            // whatever the last fill left.
            toValues(downloadItem);
            App.appContext.getContentResolver()
                    .insert(DownloadTable.CONTENT_URI, values);
        } catch (Throwable e) {
            e.getMessage();
        }
        return true;
    }

    /**
     * Removes every row with this download_id, not by the _id key.
     */
    public static void deleteDownload(int download_id) {
        try {
            App.appContext.getContentResolver()
                    .delete(DownloadTable.CONTENT_URI,
                            "download_id = " + download_id, null);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Returns every row newest first, since _id grows with each insert under autoincrement;
     * returns null rather than an empty list when the cursor is null or a read fails, so callers
     * must check for null.
     */
    public static ArrayList<DownloadItem> getDownloads() {
        try {
            Cursor cursor = App.appContext.getContentResolver()
                    .query(DownloadTable.CONTENT_URI, null, null,
                            null, "_id desc");
            if (cursor != null) {
                ArrayList<DownloadItem> arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    DownloadItem downloadItem = new DownloadItem();
                    // A missing column throws from getColumnIndexOrThrow, which drops the whole
                    // list and returns null.
                    downloadItem.downloaded = cursor.
                            getLong(cursor.getColumnIndexOrThrow("download_complete"));
                    downloadItem.downloadId = cursor.getInt(cursor.getColumnIndexOrThrow("download_id"));
                    downloadItem.json = cursor.getString(cursor.getColumnIndexOrThrow("download_json"));
                    downloadItem.url = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
                    downloadItem.name = cursor.getString(cursor.getColumnIndexOrThrow("download_name"));
                    downloadItem.path = cursor.getString(cursor.getColumnIndexOrThrow("download_path"));
                    downloadItem.speed = cursor.getInt(cursor.getColumnIndexOrThrow("download_speed"));
                    downloadItem.size = cursor.getLong(cursor.getColumnIndexOrThrow("download_total"));
                    downloadItem.pageUrl = cursor.getString(cursor.getColumnIndexOrThrow("download_thumbnail"));
                    downloadItem.state = cursor.getInt(cursor.getColumnIndexOrThrow("download_status"));
                    downloadItem.quality = cursor.getInt(cursor.getColumnIndexOrThrow("meta_type"));
                    arrayList.add(downloadItem);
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
     * Looks up one row by download_id; returns null when nothing matches, and when several match
     * it takes the first the cursor returns, as no sort order is given. Query errors are not
     * caught here.
     */
    public static DownloadItem getDownload(int download_id) {
        Cursor cursor = App.appContext.getContentResolver()
                .query(DownloadTable.CONTENT_URI, null, "download_id = " + download_id,
                        null, null);
        DownloadItem downloadItem = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    downloadItem = new DownloadItem();
                    downloadItem.downloaded = cursor.getLong(cursor.getColumnIndexOrThrow("download_complete"));
                    downloadItem.downloadId = cursor.getInt(cursor.getColumnIndexOrThrow("download_id"));
                    downloadItem.json = cursor.getString(cursor.getColumnIndexOrThrow("download_json"));
                    downloadItem.url = cursor
                            .getString(cursor.getColumnIndexOrThrow("download_url"));
                    downloadItem.name = cursor.getString(cursor.getColumnIndexOrThrow("download_name"));
                    downloadItem.path = cursor.getString(cursor.getColumnIndexOrThrow("download_path"));
                    downloadItem.speed = cursor.getInt(cursor.getColumnIndexOrThrow("download_speed"));
                    downloadItem.size = cursor.getLong(cursor.getColumnIndexOrThrow("download_total"));
                    downloadItem.pageUrl = cursor.getString(cursor.getColumnIndexOrThrow("download_thumbnail"));
                    downloadItem.state = cursor.getInt(cursor.getColumnIndexOrThrow("download_status"));
                    downloadItem.quality = cursor
                            .getInt(cursor.getColumnIndexOrThrow("meta_type"));
                }
            } catch (Throwable e) {
                // Closes the cursor before rethrowing so a failed column read does not leave it
                // open.
                cursor.close();
                throw e;
            }
            cursor.close();
        }
        return downloadItem;
    }

    /**
     * Only columns present in contentValues change, on every row whose download_id matches; the
     * caller owns contentValues, not the shared values field.
     */
    public static void updateDownload(ContentValues contentValues, int download_id) {
        try {
            App.appContext.getContentResolver()
                    .update(DownloadTable.CONTENT_URI, contentValues,
                            "download_id = " + download_id, null);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Column names do not all follow field names: quality goes to meta_type and pageUrl to
     * download_thumbnail.
     */
    public static void toValues(DownloadItem downloadItem) {
        // Cleared first so no key from an earlier use of the shared object is carried along.
        values.clear();
        values.put("download_complete", downloadItem.downloaded);
        values.put("download_id", downloadItem.downloadId);
        values.put("download_json", downloadItem.json);
        values.put("download_name", downloadItem.name);
        values.put("download_path", downloadItem.path);
        values.put("download_status", downloadItem.state);
        values.put("download_speed", downloadItem.speed);
        values.put("download_url", downloadItem.url);
        values.put("download_total", downloadItem.size);
        values.put("download_thumbnail", downloadItem.pageUrl);
        values.put("meta_type", downloadItem.quality);
    }
}
