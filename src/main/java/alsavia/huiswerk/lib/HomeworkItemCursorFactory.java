/*
 * Lets SQLiteDatabase build a HomeworkItemCursor for each query run with this factory, so the
 * returned Cursor can be cast to use its getters.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

class HomeworkItemCursorFactory implements SQLiteDatabase.CursorFactory {
  @Override
  public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
      String editTable, SQLiteQuery query) {
    return new HomeworkItemCursor(db, masterQuery, editTable, query);
  }
}
