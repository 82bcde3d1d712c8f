/*
 * Stands in for the device calendar, Android's Calendar Provider (content://com.android.calendar),
 * which Robolectric doesn't have. A small working replacement over an in-memory SQLite database with
 * the tables and columns the app reads and writes:
 *   calendars  _id, account_name, account_type, ownerAccount, calendar_displayName
 *   events     _id, calendar_id, title, description, dtstart, dtend, eventTimezone, allDay, hasAlarm,
 *              hasAttendeeData, eventColor
 *   reminders  _id, event_id, minutes, method
 * Each table answers query, insert, update and delete, on content://com.android.calendar/<table> with
 * a selection, or on .../<table>/<id> for one row. When it starts it holds one calendar for each
 * "com.google" account on the device, named after the account, as the Google calendar sync gives
 * every account on a device. Unlike the real provider, a deleted event is gone at once (no "deleted"
 * mark for a sync adapter to pick up), and there are no instances, attendees or recurrence.
 *
 * Registered by whoever needs it (tests, the start example), after the account is on the device:
 *     Robolectric.setupContentProvider(LocalCalendarProvider.class, LocalCalendarProvider.AUTHORITY);
 */
package localcalendar;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class LocalCalendarProvider extends ContentProvider {

	public static final String AUTHORITY = "com.android.calendar";

	private static final List<String> TABLES = Arrays.asList("calendars", "events", "reminders");

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
				+ " ownerAccount TEXT, calendar_displayName TEXT)");
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
				+ " description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, allDay INTEGER DEFAULT 0,"
				+ " hasAlarm INTEGER DEFAULT 0, hasAttendeeData INTEGER DEFAULT 0, eventColor INTEGER)");
		db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER,"
				+ " method INTEGER)");
		for (Account account : AccountManager.get(getContext()).getAccountsByType("com.google")) {
			ContentValues values = new ContentValues();
			values.put("account_name", account.name);
			values.put("account_type", account.type);
			values.put("ownerAccount", account.name);
			values.put("calendar_displayName", account.name);
			db.insert("calendars", null, values);
		}
		return true;
	}

	/** The table a URI names; its row id (or -1) is in id[0]. */
	private static String table(Uri uri, long[] id) {
		List<String> path = uri.getPathSegments();
		if (path.isEmpty() || !TABLES.contains(path.get(0)) || path.size() > 2)
			throw new IllegalArgumentException("Unknown URI " + uri);
		id[0] = path.size() == 2 ? Long.parseLong(path.get(1)) : -1;
		return path.get(0);
	}

	private static String where(long id, String selection) {
		if (id == -1)
			return selection;
		return "_id = " + id + (selection == null ? "" : " AND (" + selection + ")");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		long[] id = new long[1];
		String table = table(uri, id);
		return db.query(table, projection, where(id[0], selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long[] id = new long[1];
		long row = db.insert(table(uri, id), null, values);
		return row == -1 ? null : ContentUris.withAppendedId(uri, row);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		long[] id = new long[1];
		String table = table(uri, id);
		return db.update(table, values, where(id[0], selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		long[] id = new long[1];
		String table = table(uri, id);
		return db.delete(table, where(id[0], selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
