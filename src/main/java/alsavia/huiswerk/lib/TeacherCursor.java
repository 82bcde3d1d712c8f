/*
 * SQLite cursor that gives a teacher row's color, name, phone and email, each read by column name.
 * It throws IllegalArgumentException when a column is absent from the query.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class TeacherCursor extends SQLiteCursor {
    TeacherCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    /**
     * The color is boxed explicitly with Integer.valueOf.
     */
    public Integer getColor() {
        return Integer.valueOf(getInt(getColumnIndexOrThrow("kleur")));
    }

    public String getTeacher() {
        return getString(getColumnIndexOrThrow("leraar"));
    }

    public String getPhone() {
        return getString(getColumnIndexOrThrow("phone"));
    }

    public String getEmail() {
        return getString(getColumnIndexOrThrow("email"));
    }

}
