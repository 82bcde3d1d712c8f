/*
 * SQLite cursor that gives a period's end date as an int and its name, each read by column name.
 * It has no id getter, so a query for it needs only these two columns.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class PeriodSummaryCursor extends SQLiteCursor {
    PeriodSummaryCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public int getEndDate() {
        return getInt(getColumnIndexOrThrow("datumeinde"));
    }

    public String getName() {
        return getString(getColumnIndexOrThrow("naam"));
    }

}
