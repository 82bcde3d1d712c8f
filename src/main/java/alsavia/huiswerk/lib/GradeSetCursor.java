/*
 * SQLiteCursor subclass, built by GradeSetCursorFactory, whose getters read the current row's
 * columns by name. Each getter uses getColumnIndexOrThrow, so a query that omits one of these
 * columns makes that getter throw IllegalArgumentException.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class GradeSetCursor extends SQLiteCursor {

  GradeSetCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
    super(db, driver, editTable, query);
  }

  /**
   * Reads the setid column; there is no getter for an _id column here.
   */
  public long getSetId() {
    return getLong(getColumnIndexOrThrow("setid"));
  }

  public long getVakId() {
    return getLong(getColumnIndexOrThrow("vak_id"));
  }

  public String getDescription() {
    return getString(getColumnIndexOrThrow("description"));
  }

  public int getDatum() {
    return getInt(getColumnIndexOrThrow("datum"));
  }

  public int getCijfer() {
    return getInt(getColumnIndexOrThrow("cijfer"));
  }

  public int getFactor() {
    return getInt(getColumnIndexOrThrow("factor"));
  }
}
