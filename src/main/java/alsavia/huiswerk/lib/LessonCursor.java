package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

// Custom cursor with added getters
public class LessonCursor extends SQLiteCursor{

  /**
   * Lesson rows must select dag, uur, vak_id, lokaal and datum; there is no _id getter here.
   */
  LessonCursor(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  /**
   * Get week day for entry
   *
   * @return week Day
   */
  public long getDag() {
    return getLong(getColumnIndexOrThrow("dag"));
  }

  /**
   * Get lesson hour for entry
   *
   * @return Hour
   */
  public int getUur() {
    // uur and datum go through getInt, so stored values must fit in 32 bits; dag and vak_id use
    // getLong.
    return getInt(getColumnIndexOrThrow("uur"));
  }

  /**
   * Get subject for entry
   *
   * @return subject
   */
  public long getVakId() {
    return getLong(getColumnIndexOrThrow("vak_id"));
  }

  /**
   * Get classroom for entry
   *
   * @return classroom
   */
  public String getLokaal() {
    return getString(getColumnIndexOrThrow("lokaal"));
  }

  /**
   * Get Datum for entry
   *
   * @return Datum
   */
  public int getDatum() {
    return getInt(getColumnIndexOrThrow("datum"));
  }

}
