/*
 * SQLite cursor that reads a row's id as a long, its name and its short name, each from a column
 * looked up by name. It throws IllegalArgumentException when a column is missing.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class ShortNameCursor extends SQLiteCursor {
    ShortNameCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public long getId() {
        return getLong(getColumnIndexOrThrow("_id"));
    }

    public String getName() {
        return getString(getColumnIndexOrThrow("naam"));
    }

    public String getShortName() {
        return getString(getColumnIndexOrThrow("kort"));
    }

}
