/*
 * Keeps one parse record per link URL in the FBParse table: saveParseResult inserts or overwrites
 * it, markParseFinished sets its finished flag, deleteByLinkUrl removes it and getParseResults
 * lists all records. Writes use one shared ContentValues that each method clears first, and
 * failures are caught and dropped, with getParseResults returning null.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.model.MediaInfo;
import com.solrorix.fbdownloader.App;

import java.util.ArrayList;

public class ParseDao {

    public static volatile ContentValues values = new ContentValues();

    public static void saveParseResult(MediaInfo media) {
        Cursor cursor = null;
        try {
            // values is filled before the lookup so the same set serves either the insert or the
            // update.
            values.clear();
            values.put("count", media.count);
            values.put("isparsefinished", media.parseFinished);
            values.put("linkurl", media.linkUrl);
            values.put("thumbnailUrl", media.thumbnailUrl);
            values.put("time", media.time);
            cursor = App.appContext.getContentResolver()
                    .query(ParseTable.CONTENT_URI, null, "linkurl = ?",
                            new String[]{media.linkUrl}, "time desc");
            // Upsert keyed on linkurl: no match inserts a row, a match overwrites every field on
            // all rows with that linkurl. The time desc order has no effect on the decision, which
            // uses only the row count.
            if (cursor == null || cursor.getCount() <= 0) {
                App.appContext.getContentResolver()
                        .insert(ParseTable.CONTENT_URI, values);
            } else {
                App.appContext.getContentResolver().update(ParseTable.CONTENT_URI
                        , values, "linkurl = ?", new String[]{media.linkUrl});
            }
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            // Closed in finally so the cursor is released on both branches and on failure.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void deleteByLinkUrl(String linkUrl) {
        try {
            App.appContext.getContentResolver()
                    .delete(ParseTable.CONTENT_URI,
                            "linkurl = ?", new String[]{linkUrl});
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public static void markParseFinished(String linkUrl) {
        try {
            values.clear();
            values.put("isparsefinished", true);
            App.appContext.getContentResolver().update(ParseTable.CONTENT_URI,
                    values, "linkurl = ?", new String[]{linkUrl});
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * sortOrder goes to the query unchanged, e.g. "time desc" for newest first.
     */
    public static ArrayList<MediaInfo> getParseResults(String sortOrder) {
        try {
            Cursor cursor = App.appContext.getContentResolver()
                    .query(ParseTable.CONTENT_URI, null, null, null, sortOrder);
            if (cursor != null) {
                ArrayList<MediaInfo> arrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    MediaInfo media = new MediaInfo();
                    media.count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                    // Only a stored 1 reads as finished.
                    media.parseFinished = (cursor.getInt(cursor.getColumnIndexOrThrow("isparsefinished"))
                            == 1);
                    media.linkUrl = (cursor.getString(cursor.getColumnIndexOrThrow("linkurl")));
                    media.thumbnailUrl = (cursor.getString(cursor.getColumnIndexOrThrow("thumbnailUrl")));
                    media.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                    arrayList.add(media);
                }
                cursor.close();
                return arrayList;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        // Null, not an empty list, when the cursor is null or a read fails.
        return null;
    }

}
