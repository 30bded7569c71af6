/*
 * Creates each schema table from its column map when the database is first made, unless the schema
 * handles creation itself; upgrades are handed to the schema.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class DbHelper extends SQLiteOpenHelper {

    public final Schema schema;

    public DbHelper(Schema schema, Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!schema.handlesCreate()) {
            for (int i = 0; i < schema.tables.size(); i++) {
                BaseTable baseTable = schema.tables.valueAt(i);
                // Cleared first so a repeat onCreate does not keep columns from an earlier run;
                // _id is put before defineColumns so it comes first in the insertion-ordered map.
                baseTable.columns.clear();
                HashMap<String, String> map = baseTable.columns;
                map.put("_id", " integer primary key autoincrement");
                baseTable.defineColumns(map);
                if (map.size() == 0) {
                    throw new IllegalArgumentException("mMapTable size == 0");
                } else {
                    String tableName = baseTable.getTableName();
                    HashMap<String, String> map1 = baseTable.columns;
                    // Build the CREATE TABLE statement from the column map
                    StringBuffer buffer = new StringBuffer();
                    int k = 0;
                    // Joins name-type pairs with commas, opening on the first key and closing on
                    // the last, e.g. for ParseTable: CREATE TABLE IF NOT EXISTS FBParse(_id
                    // integer primary key autoincrement,linkurl text,thumbnailUrl
                    // text,isparsefinished int,count int,time int);
                    for (String s : map1.keySet()) {
                        if (k == 0) {
                            buffer.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
                        }
                        buffer.append(s).append(" ").append(map1.get(s));
                        if (k == map1.size() - 1) {
                            buffer.append(");");
                        } else {
                            buffer.append(",");
                        }

                        k++;
                    }
                    db.execSQL(buffer.toString());
                }
            }
        }
    }

    /**
     * No tables are dropped or created here; any migration is left to the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        schema.upgrade(db, oldVersion, newVersion);
    }

}
