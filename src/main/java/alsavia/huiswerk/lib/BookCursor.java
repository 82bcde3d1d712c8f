/*
 * Reads the boek column of the current query row by name; getBoek throws IllegalArgumentException
 * when the query selected no boek column and returns null for a NULL value.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class BookCursor extends SQLiteCursor{

  BookCursor(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  public String getBoek() {
    return getString(getColumnIndexOrThrow("boek"));
  }
}
