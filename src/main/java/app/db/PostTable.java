/*
 * Defines the post table and its content URI; each row is one post whose media live in MediaTable.
 */
package app.db;

import android.net.Uri;

import java.util.Map;

public class PostTable extends BaseTable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.fbvideo.db.fbvideodownloader/FBDownloadPoast");

    @Override
    public String getTableName() {
        return "FBDownloadPoast";
    }

    @Override
    public void defineColumns(Map<String, String> map) {
        map.put("id", "int");
        map.put("title", "text");
        map.put("image", "text");
        map.put("linkurl", "text");
        // count is kept by FbDownloadDao, not derived from the media rows.
        map.put("count", "int");

    }
}
