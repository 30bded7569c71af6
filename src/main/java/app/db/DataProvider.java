/*
 * A ContentProvider over one SQLite database of four tables. Each call finds its table from the
 * URI's last path segment through Schema.findTable, so an unknown name throws
 * IllegalArgumentException, and then runs the plain SQLiteDatabase call. Writes notify the table's
 * URI only when they change something, and query cursors are registered on that same URI, so open
 * cursors and observers see every insert, update and delete.
 */
package app.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves content://com.fbvideo.db.fbvideodownloader/&lt;table&gt; over DbHelper and notifies the
 * table's URI on every change.
 */
public class DataProvider extends ContentProvider {

    public DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Database file name and version 1; Schema gives the tables keys 0 to 3 in this order.
        dbHelper = new DbHelper(new Schema(new ParseTable(), new DownloadTable(), new PostTable(),
                new MediaTable()), getContext(), "fbvideodownloader.db", null, 1);
        return true;
    }

    public final BaseTable tableOf(Uri uri) {
        return dbHelper.schema.findTable(uri.getLastPathSegment());
    }

    public final void notifyChange(BaseTable table) {
        getContext().getContentResolver().notifyChange(table.getUri(), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        BaseTable table = tableOf(uri);
        // No grouping or having; projection, selection and sortOrder go straight to SQLite.
        Cursor cursor = dbHelper.getReadableDatabase().query(table.getTableName(), projection,
                selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the table URI, so notifyChange after a write tells it to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), table.getUri());
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every table is reported as a directory type, vnd.android.cursor.dir/ followed by the
        // table name.
        return "vnd.android.cursor.dir/" + tableOf(uri).getTableName();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        BaseTable table = tableOf(uri);
        long rowId = dbHelper.getWritableDatabase().insert(table.getTableName(), null, values);
        // insert returns -1 on failure; then no notification is sent and null tells the caller
        // that nothing was added.
        if (rowId < 0) {
            return null;
        }
        notifyChange(table);
        // The new row's URI is the table URI with the row id appended; e.g. row 7 gives the table
        // URI followed by /7.
        return ContentUris.withAppendedId(table.getUri(), rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        BaseTable table = tableOf(uri);
        int count = dbHelper.getWritableDatabase().delete(table.getTableName(), selection,
                selectionArgs);
        // When no rows were affected, no notification is sent; the same holds for update below.
        if (count > 0) {
            notifyChange(table);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        BaseTable table = tableOf(uri);
        int count = dbHelper.getWritableDatabase().update(table.getTableName(), values, selection,
                selectionArgs);
        if (count > 0) {
            notifyChange(table);
        }
        return count;
    }
}
