/*
 * Reads start and stop from the current query row as int values through getColumnIndexOrThrow, so
 * a query that omits either column fails with IllegalArgumentException when its getter runs.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class TimeRangeCursor extends SQLiteCursor{

  TimeRangeCursor(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  public int getStart() {
    return getInt(getColumnIndexOrThrow("start"));
  }

  public int getStop() {
    return getInt(getColumnIndexOrThrow("stop"));
  }
}
