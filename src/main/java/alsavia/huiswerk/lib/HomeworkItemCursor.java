package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Same homework columns as HomeworkCursor except that vak_id is read as long; each getter looks up
 * its index by name per call and throws if the column is absent.
 */
public class HomeworkItemCursor extends SQLiteCursor {
  HomeworkItemCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
      String editTable, SQLiteQuery query) {
    super(db, masterQuery, editTable, query);
  }

  public long getId() {
    return getLong(getColumnIndexOrThrow("_id"));
  }

  /**
   * Get vak id for entry
   *
   * @return vak id
   */
  public long getVakId() {
    return getLong(getColumnIndexOrThrow("vak_id"));
  }

  /**
   * Get naam for entry
   *
   * @return naam
   */
  public String getNaam() {
    return getString(getColumnIndexOrThrow("naam"));
  }

  /**
   * Get hoofdstuk for entry
   *
   * @return hoofdstuk
   */
  public String getHoofdstuk() {
    return getString(getColumnIndexOrThrow("hoofdstuk"));
  }

  /**
   * Get pagina for entry
   *
   * @return pagina
   */
  public String getPagina() {
    return getString(getColumnIndexOrThrow("pagina"));
  }

  /**
   * Get omschrijving for entry
   *
   * @return omschrijving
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
   * Get test indication for entry
   *
   * @return test indication
   */
  public long getToets() {
    return getLong(getColumnIndexOrThrow("toets"));
  }

  /**
   * Get date for entry
   *
   * @return date
   */
  public int getDatum() {
    // Read with getInt, so the stored value must fit in 32 bits.
    return getInt(getColumnIndexOrThrow("datum"));
  }

  /**
   * Get event ID for entry
   *
   * @return event ID
   */
  public long getEventid() {
    // A NULL eventid reads back as 0.
    return getLong(getColumnIndexOrThrow("eventid"));
  }
}
