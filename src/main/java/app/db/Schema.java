/*
 * Holds the table objects in a SparseArray keyed by their constructor order and looks one up by
 * table name for DataProvider and DbHelper.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

/**
 * The tables DbHelper creates, keyed by their position.
 */
public class Schema {

    public final SparseArray<BaseTable> tables = new SparseArray<>();

    public Schema(BaseTable... baseTables) {
        for (int i = 0; i < baseTables.length; i++) {
            tables.put(i, baseTables[i]);
        }
    }

    /**
     * DbHelper creates every table from its columns.
     */
    public boolean handlesCreate() {
        return false;
    }

    /**
     * Version 1 is the only schema so far, so there is nothing to migrate.
     */
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A linear scan where the first table with an equal name wins; an unknown name throws instead
     * of returning null, so callers never receive null.
     */
    public BaseTable findTable(String tableName) {
        for (int i = 0; i < tables.size(); i++) {
            if (tables.valueAt(i).getTableName().equals(tableName)) {
                return tables.valueAt(i);
            }
        }
        throw new IllegalArgumentException("Unknown table " + tableName);
    }
}
