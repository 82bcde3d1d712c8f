/*
 * Reads only datumtijd from the current query row, as a long; unlike TimestampCursor it needs no
 * _id column in the query.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class TimestampValueCursor extends SQLiteCursor{

  TimestampValueCursor(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  public long getDatumtijd() {
    return getLong(getColumnIndexOrThrow("datumtijd"));
  }
}
