/*
 * SQLite cursor that reads the row id and the color from columns looked up by name. It throws
 * IllegalArgumentException when a column is missing from the query.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class ColorListCursor extends SQLiteCursor {
    ColorListCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public long getId() {
        return getLong(getColumnIndexOrThrow("_id"));
    }

    /**
     * The int from getInt is autoboxed into an Integer.
     */
    public Integer getColor() {
        return getInt(getColumnIndexOrThrow("kleur"));
    }
}
