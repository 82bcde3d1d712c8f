/*
 * Reads the key, strvalue and ivalue columns of the current query row, the first two as text and
 * ivalue as long; getColumnIndexOrThrow makes a missing column throw IllegalArgumentException.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class SettingCursor extends SQLiteCursor{

  SettingCursor(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  public String getKey() {
    return getString(getColumnIndexOrThrow("key"));
  }

  public String getStrvalue() {
    return getString(getColumnIndexOrThrow("strvalue"));
  }

  public long getIvalue() {
    return getLong(getColumnIndexOrThrow("ivalue"));
  }
}
