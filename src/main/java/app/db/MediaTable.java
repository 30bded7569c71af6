/*
 * Defines the media table: one row per downloaded file, linked to its post through post_id.
 */
package app.db;

import android.net.Uri;

import java.util.Map;

public class MediaTable extends BaseTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.fbvideo.db.fbvideodownloader/FBDownloadMedia");

    @Override
    public String getTableName() {
        return "FBDownloadMedia";
    }

    @Override
    public void defineColumns(Map<String, String> map) {

        map.put("post_id", "int");
        // id is separate from the _id key DbHelper adds; FbDownloadDao matches on this column.
        map.put("id", "int");
        map.put("path", "text");
        map.put("filename", "text");
        map.put("new", "int");
        map.put("linkurl", "text");
        map.put("meta_type", "int");
    }

}
