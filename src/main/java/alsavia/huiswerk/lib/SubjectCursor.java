/*
 * SQLiteCursor subclass, built by SubjectCursorFactory, whose getters read the vak_id and naam
 * columns of the current row by name, throwing IllegalArgumentException if either column is
 * missing.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class SubjectCursor extends SQLiteCursor {
  SubjectCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
    super(db, driver, editTable, query);
  }

  public long getVakId() {
    return getLong(getColumnIndexOrThrow("vak_id"));
  }

  public String getName() {
    return getString(getColumnIndexOrThrow("naam"));
  }
}
