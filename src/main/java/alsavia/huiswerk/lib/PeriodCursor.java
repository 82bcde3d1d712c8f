/*
 * Reads thirteen columns of the current query row by name: _id, dag and vak_id as long, uur,
 * datum, begin and einde as int, and naam, kort, lokaal, leraar, email and phone as text. The
 * query feeding this cursor must select every column whose getter is called, or that getter throws
 * IllegalArgumentException.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class PeriodCursor extends SQLiteCursor{

  PeriodCursor(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  /**
   * Every getter reads the row the cursor currently points at, so moveToFirst or moveToNext must
   * have returned true before any of them is used.
   */
  public long getId() {
    return getLong(getColumnIndexOrThrow("_id"));
  }

  public long getDag() {
    return getLong(getColumnIndexOrThrow("dag"));
  }

  public int getUur() {
    return getInt(getColumnIndexOrThrow("uur"));
  }

  public int getDatum() {
    return getInt(getColumnIndexOrThrow("datum"));
  }

  public int getBegin() {
    return getInt(getColumnIndexOrThrow("begin"));
  }

  public int getEinde() {
    return getInt(getColumnIndexOrThrow("einde"));
  }

  public long getVakId() {
    return getLong(getColumnIndexOrThrow("vak_id"));
  }

  public String getNaam() {
    return getString(getColumnIndexOrThrow("naam"));
  }

  public String getKort() {
    return getString(getColumnIndexOrThrow("kort"));
  }

  public String getLokaal() {
    return getString(getColumnIndexOrThrow("lokaal"));
  }

  public String getLeraar() {
    return getString(getColumnIndexOrThrow("leraar"));
  }

  public String getEmail() {
    return getString(getColumnIndexOrThrow("email"));
  }

  public String getPhone() {
    return getString(getColumnIndexOrThrow("phone"));
  }
}
