package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Exposes only _id, klaar and vak_id; a getter throws if its column is missing.
 */
public class TaskStatusCursor extends SQLiteCursor {
  TaskStatusCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
      String editTable, SQLiteQuery query) {
    super(db, masterQuery, editTable, query);
  }

  public long getId() {
    return getLong(getColumnIndexOrThrow("_id"));
  }

  /**
   * Get finished status for entry
   *
   * @return finished status
   */
  public long getKlaar() {
    return getLong(getColumnIndexOrThrow("klaar"));
  }

  /**
   * Get vak id for entry
   *
   * @return vak id
   */
  public long getVakId() {
    // Read as long here, whereas HomeworkCursor reads vak_id as int.
    return getLong(getColumnIndexOrThrow("vak_id"));
  }
}
