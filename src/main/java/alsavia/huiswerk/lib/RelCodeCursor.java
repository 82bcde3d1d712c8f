/*
 * Reads relcode from the current query row as an int through getColumnIndexOrThrow, which throws
 * IllegalArgumentException when the query selected no relcode column.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class RelCodeCursor extends SQLiteCursor{

  RelCodeCursor(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  public int getRelcode() {
    return getInt(getColumnIndexOrThrow("relcode"));
  }
}
