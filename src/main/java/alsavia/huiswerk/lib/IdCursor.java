/*
 * SQLiteCursor subclass with one getter that reads the _id column of the current row, throwing
 * IllegalArgumentException if the query did not select it.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class IdCursor extends SQLiteCursor {
  IdCursor(SQLiteDatabase arg1, SQLiteCursorDriver arg2, String arg3, SQLiteQuery arg4) {
    super(arg1, arg2, arg3, arg4);
  }

  public long getId() {
    return getLong(getColumnIndexOrThrow("_id"));
  }
}
