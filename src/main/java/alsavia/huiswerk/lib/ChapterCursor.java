/*
 * Reads one chapter row of a query by column name: _id, hoofdstuk, pagina and omschrijving as
 * returned, klaar and toets as long values. Each getter looks up its column on every call and
 * reads the current row, so the cursor must be moved onto a row first; a column the query did not
 * select throws IllegalArgumentException.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class ChapterCursor extends SQLiteCursor{

  ChapterCursor(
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

  /**
   * Get chapter (hoofdstuk)
   */
  public String getHoofdstuk() {
    return getString(getColumnIndexOrThrow("hoofdstuk"));
  }

  /**
   * Get page (pagina)
   */
  public String getPagina() {
    return getString(getColumnIndexOrThrow("pagina"));
  }

  /**
   * Get description
   */
  public String getOmschrijving() {
    return getString(getColumnIndexOrThrow("omschrijving"));
  }

  /**
   * Get Done indication
   */
  public long getKlaar() {
    return getLong(getColumnIndexOrThrow("klaar"));
  }

  /**
   * Get Test indication
   */
  public long getToets() {
    return getLong(getColumnIndexOrThrow("toets"));
  }
}
