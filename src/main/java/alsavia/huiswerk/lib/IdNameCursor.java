/*
 * Reads an id and name pair from the current query row: getId takes _id as a long, getName takes
 * name as text; a missing column throws IllegalArgumentException.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class IdNameCursor extends SQLiteCursor{

  IdNameCursor(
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

  public String getName() {
    return getString(getColumnIndexOrThrow("name"));
  }
}
