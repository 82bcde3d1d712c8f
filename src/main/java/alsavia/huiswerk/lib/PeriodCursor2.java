/*
 * SQLite cursor that gives a period row's id, its end date as an int, and its name. Each is read
 * from a column looked up by name, which must be in the query.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class PeriodCursor2 extends SQLiteCursor {
    PeriodCursor2(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    /**
     * Here the id is read as an int, not a long as in the color cursors.
     */
    public int getId() {
        return getInt(getColumnIndexOrThrow("_id"));
    }

    public int getEndDate() {
        return getInt(getColumnIndexOrThrow("datumeinde"));
    }

    public String getName() {
        return getString(getColumnIndexOrThrow("naam"));
    }

}
