/*
 * Cursor factory that lets an SQLiteDatabase query return a ColorListCursor, so callers can cast
 * the result and use its typed getters.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

class ColorListCursorFactory implements SQLiteDatabase.CursorFactory {
    @Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        return new ColorListCursor(db, driver, editTable, query);
    }
}
