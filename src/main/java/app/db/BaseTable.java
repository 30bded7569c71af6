/*
 * Base for table definitions: subclasses give a name and columns, and getUri builds a content URI
 * from the name on first call and caches it.
 */
package app.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseTable implements BaseColumns {

    /**
     * Insertion order sets column order in the CREATE TABLE.
     */
    public LinkedHashMap<String, String> columns = new LinkedHashMap();
    public Uri uri = null;

    public abstract void defineColumns(Map<String, String> map);

    public abstract String getTableName();

    public Uri getUri() {
        if (uri == null) {
            uri = Uri.parse(new StringBuilder().append("content://com.fbvideo.db.fbvideodownloader/").append(getTableName()).toString());
        }
        return uri;
    }
}
