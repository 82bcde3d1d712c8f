/*
 * Reads _id and datumtijd from the current query row, both as long, so datumtijd keeps its full
 * 64-bit range; a missing column throws IllegalArgumentException.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class TimestampCursor extends SQLiteCursor{

  TimestampCursor(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  public long getId() {
    return getLong(getColumnIndexOrThrow("_id"));
  }
  public long getDatumtijd() {
    return getLong(getColumnIndexOrThrow("datumtijd"));
  }
}
