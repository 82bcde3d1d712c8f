/*
 * SQLiteCursor subclass, built by MarkCursorFactory, whose getters read id, subject, mark and
 * factor from the current row by column name; a missing column makes its getter throw
 * IllegalArgumentException.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class MarkCursor extends SQLiteCursor {

  MarkCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
    super(db, driver, editTable, query);
  }

  public long getId() {
    return getLong(getColumnIndexOrThrow("_id"));
  }

  public long getSubjectId() {
    return getLong(getColumnIndexOrThrow("subjectid"));
  }

  public int getMark() {
    return getInt(getColumnIndexOrThrow("mark"));
  }

  public int getFactor() {
    return getInt(getColumnIndexOrThrow("factor"));
  }
}
