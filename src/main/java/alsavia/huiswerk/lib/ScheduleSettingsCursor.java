/*
 * Reads ten columns of the current query row by name: naam and volgorde as text and the other
 * eight, _id included, as int. Unlike the getId of the other cursors, this one returns _id as int
 * rather than long.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class ScheduleSettingsCursor extends SQLiteCursor{

  ScheduleSettingsCursor(
    SQLiteDatabase db,
    SQLiteCursorDriver masterQuery,
    String editTable,
    SQLiteQuery query)
  {
    super(db, masterQuery, editTable, query);
  }

  public int getId() {
    return getInt(getColumnIndexOrThrow("_id"));
  }

  public String getNaam() {
    return getString(getColumnIndexOrThrow("naam"));
  }

  /**
   * Each getter repeats its column lookup on every call and throws IllegalArgumentException if the
   * query did not select that column, so a query serving this cursor must name all the columns it
   * will read.
   */
  public int getActive() {
    return getInt(getColumnIndexOrThrow("active"));
  }

  public int getRoosterbegin() {
    return getInt(getColumnIndexOrThrow("roosterbegin"));
  }

  public int getRoostereinde() {
    return getInt(getColumnIndexOrThrow("roostereinde"));
  }

  public int getType() {
    return getInt(getColumnIndexOrThrow("type"));
  }

  public String getVolgorde() {
    return getString(getColumnIndexOrThrow("volgorde"));
  }

  public int getNegeervakantie() {
    return getInt(getColumnIndexOrThrow("negeervakantie"));
  }

  public int getDagenroterend() {
    return getInt(getColumnIndexOrThrow("dagenroterend"));
  }

  public int getPrio() {
    return getInt(getColumnIndexOrThrow("prio"));
  }
}
