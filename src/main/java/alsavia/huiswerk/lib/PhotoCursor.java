/*
 * Reads the foto column of the current query row as text; getFoto throws IllegalArgumentException
 * if the query did not select foto.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class PhotoCursor extends SQLiteCursor{

  PhotoCursor(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  public String getFoto() {
    return getString(getColumnIndexOrThrow("foto"));
  }
}
