/*
 * Reads naam and kort from the current query row as text; it has no _id getter, so code needing
 * the row id must read it through the base Cursor methods.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class SubjectCursor2 extends SQLiteCursor{

  SubjectCursor2(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  public String getNaam() {
    return getString(getColumnIndexOrThrow("naam"));
  }

  public String getKort() {
    return getString(getColumnIndexOrThrow("kort"));
  }

}
