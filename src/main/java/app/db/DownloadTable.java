/*
 * Defines the Downloading table: column names and SQLite types for each download record, plus a
 * fixed content URI.
 */
package app.db;

import android.net.Uri;

import java.util.Map;

public class DownloadTable extends BaseTable {

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.fbvideo.db.fbvideodownloader/Downloading");

    /**
     * Returns the constant instead of the base class's lazily built URI; both end in the same
     * table name.
     */
    @Override
    public Uri getUri() {
        return CONTENT_URI;
    }

    @Override
    public String getTableName() {
        return "Downloading";
    }

    @Override
    public void defineColumns(Map<String, String> map) {

        map.put("download_id", "int");
        map.put("download_url", "text");
        map.put("download_path", "text");
        map.put("download_name", "text");
        map.put("download_thumbnail", "text");
        map.put("download_complete", "int");
        // Declared int, which gives INTEGER affinity in SQLite, so long sizes fit.
        map.put("download_total", "int");
        map.put("download_status", "int");
        map.put("download_json", "text");
        map.put("download_speed", "int");
        map.put("meta_type", "int");

    }

}
