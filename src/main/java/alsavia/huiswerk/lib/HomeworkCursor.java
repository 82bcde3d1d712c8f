package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Typed getters for homework rows; each getter resolves the column index by name on every call and
 * throws if the query omitted that column.
 */
public class HomeworkCursor extends SQLiteCursor{

  HomeworkCursor(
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
   * Get title for entry
   *
   * @return name
   */
  public String getNaam() {
    return getString(getColumnIndexOrThrow("naam"));
  }

  /**
   * Get chapter
   *
   * @return chapter
   */
  public String getHoofdstuk() {
    return getString(getColumnIndexOrThrow("hoofdstuk"));
  }

  /**
   * Get Page
   *
   * @return page
   */
  public String getPagina() {
    return getString(getColumnIndexOrThrow("pagina"));
  }

  /**
   * Get description for entry
   *
   * @return description
   */
  public String getOmschrijving() {
    return getString(getColumnIndexOrThrow("omschrijving"));
  }

  /**
   * Get finished status for entry
   *
   * @return finished status
   */
  public long getKlaar() {
    // Read with getLong, so SQL NULL comes back as 0.
    return getLong(getColumnIndexOrThrow("klaar"));
  }

  /**
   * Get test value for entry
   *
   * @return test status
   */
  public long getToets() {
    return getLong(getColumnIndexOrThrow("toets"));
  }

  /**
   * Get datum for entry
   *
   * @return Datum
   */
  public int getDatum() {
    // Read with getInt, so the stored value must fit in 32 bits.
    return getInt(getColumnIndexOrThrow("datum"));
  }

  /**
   * Get subject for entry
   *
   * @return subject
   */
  public int getVakId() {
    return getInt(getColumnIndexOrThrow("vak_id"));
  }

  /**
   * Get eventId for entry
   *
   * @return eventId
   */
  public long getEventid() {
    // A NULL eventid reads back as 0, the same as a stored 0.
    return getLong(getColumnIndexOrThrow("eventid"));
  }

}
