/*
 * Defines the FBParse table holding parse results by link URL, and its content URI.
 */
package app.db;

import android.net.Uri;

import java.util.Map;

public class ParseTable extends BaseTable {

     public static final Uri CONTENT_URI = Uri.parse("content://com.fbvideo.db.fbvideodownloader/FBParse");

     @Override
     public String getTableName() {
         return "FBParse";
     }

     @Override
     public void defineColumns(Map<String, String> map) {
         map.put("linkurl", "text");
         map.put("thumbnailUrl", "text");
         map.put("isparsefinished", "int");
         map.put("count", "int");
         // time is declared int, which SQLite stores as an integer of up to 64 bits, so long
         // values fit.
         map.put("time", "int");
     }
}
