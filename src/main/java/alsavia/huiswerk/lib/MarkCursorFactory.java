/*
 * Cursor factory that makes queries return MarkCursor objects, passing all four arguments through,
 * so callers can cast the result and use its named getters.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

class MarkCursorFactory implements SQLiteDatabase.CursorFactory {
  @Override
  public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                          SQLiteQuery query) {
    return new MarkCursor(db, driver, editTable, query);
  }
}
