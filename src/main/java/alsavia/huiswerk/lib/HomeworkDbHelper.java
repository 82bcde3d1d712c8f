package alsavia.huiswerk.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Database helper for all database routines.
 */
public class HomeworkDbHelper extends SQLiteOpenHelper {

	/**
	 * Used for the content resolver, the account manager, shared preferences and string resources;
	 * every helper built inside this class is given the same context.
	 */
	private final Context context;

	/**
	 * Static, so the week-start load in the constructor or in ensureInitialised runs once per
	 * process, not once per helper.
	 */
	private static boolean dbInitialised = false;

	/**
	 * Calendar day-of-week constant used as the week start by getRotatingCycleCode; it is
	 * refreshed from HW_PREF_FSDOW, and a stored 0 is mapped to Calendar.MONDAY.
	 */
	private static int firstDow = Calendar.SUNDAY;

	/**
	 * When set, the next helper built with the one-argument constructor copies the -temp database
	 * over the live one before it is used. The flag is cleared before that restore starts, so the
	 * helpers the restore itself creates do not start it again.
	 */
	public static boolean restorePending = false;

	// This is for preserving Calendar Data Between Calls
	public static String calendarAuthority = "";
	/**
	 * Cached calendar id. A value of -1 makes getUsedCalendarId resolve it again; if it is still
	 * -1 after that, calendar writes return -1 and deletes are skipped.
	 */
	public static int calendarId = -1;
	/**
	 * Appended in square brackets to every event title by writeCalendarEvent when it is not empty.
	 */
	public static String calendarSuffix = "";
	/**
	 * Written on each event row only when the older provider column names are in use.
	 */
	public static String calendarAccountName = "";
	/**
	 * Set as a side effect of getPreferredCalendarId; getPreferredCalendarName reads it right
	 * after calling that method.
	 */
	public static String calendarDisplayName = "";

	/**
	 * Account type matched by the preferred-calendar query and written to event rows for the older
	 * provider.
	 */
	public static String googleAccountType = "com.google";

	// column names changes on different version of android
	public static String accountNameColumn = "account_name";
	public static String accountTypeColumn = "account_type";
	public static String displayNameColumn = "calendar_displayName";
	/**
	 * An empty value means the provider has no per-event colour column, and writeCalendarEvent
	 * then leaves colour out.
	 */
	public static String eventColorColumn = "eventColor";

	/**
	 * Opens the database named "huiswerk" at schema version 12. On the first real open, onCreate
	 * runs for a new file and onUpgrade runs for an older version.
	 */
	public HomeworkDbHelper(Context ctx) {

		super(ctx, "huiswerk", null, 12);
		context = ctx;

		// This check comes first so that a pending synced copy replaces the live file before this
		// helper reads anything from it.
		if (restorePending) {
			restorePending = false;
			restoreSyncDb();
		}

		// Loads the week start once per process. The two-argument constructor skips both this step
		// and the restore.
		if (!dbInitialised) {
			getFirstDayOfWeek(ctx);
			dbInitialised = true;
		}

	}

	/**
	 * Builds a helper without the pending-restore check and without the week-start load, for
	 * callers that must not trigger a database swap.
	 */
	public HomeworkDbHelper(Context ctx, boolean ignorePending) {
		super(ctx, "huiswerk", null, 12);
		context = ctx;
	}

	/* SYNCDB ON SOFTWARE UPDATES SYNC Routines-------------------------------------- */

	private void restoreSyncDb() {
		// Runs in this order: write a rescue backup of the live file, copy the -temp file over it,
		// and test whether the copy can be read. If the test fails, the rescue backup is copied
		// back. If it passes, preferences, the sync time and holidays are reloaded from the new
		// copy.
		Log.e("HwSync", "RestoreSyncDb begin");

		// make safety backup every time sync runs..
		try {
			Log.e("HwSync", "make rescue backup");
			// Each step uses its own short-lived helper and closes it, because the file copies
			// need the database closed. restorePending is already false, so these helpers do not
			// restart the restore.
			HomeworkDbHelper db = new HomeworkDbHelper(context);
			new File(db.getBackupPath()).getParentFile().mkdirs();
			db.backupDbTo(db.getBackupPath());
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("HwSync", "WriteDbRest failed " + ex.getMessage());
			// Without a rescue backup there is nothing to fall back on, so the restore stops here
			// and leaves the live database untouched.
			return;
		}

		// first step; copy Huiswerk.db-temp to huiswerk.db to see it if works..
		try {
			Log.e("HwSync", "Restore temporary sync db to real db");
			HomeworkDbHelper dbs = new HomeworkDbHelper(context);
			// An IOException here is only printed; the read test below then decides whether the
			// copied file is usable.
			dbs.restoreFromFile(dbs.getTempDbPath());
			dbs.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// secondly; check if restored db is readable and got some fields on standard
		// records..
		boolean syncok = true;
		// Reading the relnotes code and the subject list forces the copied file to be opened and
		// queried, and any exception marks the sync as failed.
		try {
			Log.e("HwSync", "open db ");
			HomeworkDbHelper dbs = new HomeworkDbHelper(context);
			Log.e("HwSync", "get db version");
			Log.e("HwSync", "db version: " + dbs.getRelnoteCode());
			ShortNameCursor scrs = dbs.getSubjects(SortKey.naam);
			if (scrs != null) {
				Log.e("HwSync", "nr subjects: " + scrs.getCount());
				scrs.moveToFirst();
				scrs.close();
			}
			dbs.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			syncok = false;
		}

		// The rescue backup written at the start is copied back, so the app keeps the database it
		// had before the sync.
		if (!syncok) {
			// restore the rescue backup
			Log.e("HwSync", "Sync db not OK ");
			try {
				Log.e("HwSync", "restore rescue backup");
				HomeworkDbHelper db = new HomeworkDbHelper(context);
				db.restoreFromFile(db.getBackupPath());
				db.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} else {
			HomeworkDbHelper db = new HomeworkDbHelper(context);
			// Settings kept in the preferences table of the new copy are pushed into shared
			// preferences, and the file's modification time is stored as the last drive sync time.
			db.restorePreferences(context.getApplicationContext());
			HomeWorkUtils.setLastDriveSync(context, db.getDbLastModified()); // that is (restored) DB
			VacationCalendar.loadVacations(db);
			db.close();
			Log.e("HwSync", "Set LastSyncedTimestamp: " + HomeWorkUtils.getLastDriveSync(context));
			// Other parts of the app are told to reload, because the data changed underneath them.
			HuisWerkMain.broadcastRefresh(context);
			HuisWerkMain.broadcastRingerRefresh(context);
			HomeWorkUtils.isGoogleSyncEnabled(context);
		}
		Log.e("HwSync", "RestoreSyncDb end");
	}

	/* CALENDAR Routines-------------------------------------- */

	private void initCalendarColumns() {

		// Reads the column names of the calendars table. If a column named _sync_account_type
		// exists, the provider uses the older names, so the static column fields are switched for
		// all later queries and event colour is turned off. With no rows or no cursor, the newer
		// defaults stay.
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.parse(getCalendarUri() + "/calendars");
		Cursor cur = null;
		try {
			cur = cr.query(uri, null, null, null, null);
		} catch (Exception ex) {
			Log.e("alsavia.huiswerk Calendar initCalendarColumns() query Exception", ex.toString());
			cur = null;
		}

		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				for (int c = 0; c < cur.getColumnCount(); c++) {
					// The column name is compared without regard to case, and the loop stops at
					// the first match.
					if (cur.getColumnName(c).compareToIgnoreCase("_sync_account_type") == 0) {
						accountNameColumn = "_sync_account";
						accountTypeColumn = "_sync_account_type";
						displayNameColumn = "displayName";
						eventColorColumn = "";
						break;
					}
					;
				}
				;
				cur.close();
			} else {
				cur.close();
				Log.e("----------------> HuisWerk CALENDAR = ", "NO Calendar found on device");
			}
			;
		} else {
			Log.e("----------------> HuisWerk CALENDAR = ", "NO Calendar found on device");
		}
		;
		Log.e("----------------> HuisWerk CALENDAR Calendar account_name column = ", " " + accountNameColumn);
		Log.e("----------------> HuisWerk CALENDAR Calendar account_type column = ", " " + accountTypeColumn);
		Log.e("----------------> HuisWerk CALENDAR Calendar displayName column = ", " " + displayNameColumn);

	}

	private String getCalendarUri() {
		if (calendarAuthority.length() > 0) {
			return calendarAuthority;
		}
		String ret = null;

		Uri uri = Uri.parse("content://calendar/calendars");
		try {
			ContentResolver contentresolver = context.getContentResolver();
			Cursor cursor = contentresolver.query(uri, null, null, null, null);
			if (cursor != null) {
				cursor.close();
				ret = "content://calendar";
				calendarAuthority = ret;
			} else {
				uri = Uri.parse("content://com.android.calendar/calendars");
				contentresolver = context.getContentResolver();
				cursor = contentresolver.query(uri, null, null, null, null);
				if (cursor != null) {
					cursor.close();
					ret = "content://com.android.calendar";
					calendarAuthority = ret;
				}
			}
		} catch (Exception e) {
			// A provider exception gives null and caches nothing, so the next call probes again;
			// the same happens when neither query returns a cursor.
			ret = null;
		}

		return ret;
	}

	/**
	 * Runs the statements one execSQL call at a time, because execSQL takes a single statement.
	 * Callers split a resource string on newlines, so each line must hold one complete statement.
	 */
	private void execStatements(SQLiteDatabase db, String[] statements) {

		for (String stmt : statements) {
			// Blank lines, such as the one left by a trailing newline, are skipped so execSQL
			// never receives empty text.
			if (stmt.trim().length() > 0) {
				db.execSQL(stmt);
			}
		}
	}

	/**
	 * Returns the book row with this id. Like the other cursor getters here, the cursor is already
	 * on its first row, and the caller must close it.
	 */
	public BookCursor getHuiswerkboek(long id) {
		String q = String.format(Locale.US, "SELECT _id, boek FROM huiswerkboek WHERE _id = %d ", id);
		SQLiteDatabase db = getReadableDatabase();
		BookCursor data = (BookCursor) db.rawQueryWithFactory(new BookCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Adds the phone column to roosterles. If the column already exists, the ALTER fails, the
	 * error is logged and the transaction rolls back, so a repeat call leaves the table as it was.
	 */
	public void addRoosterlesPhoneColumn() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("ALTER TABLE roosterles ADD COLUMN phone TEXT DEFAULT '';");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("error adding column to roosterles", e.toString());
		}
		mydb.endTransaction();
	}

	/**
	 * Creates every table and column the current code expects, relying on each step to log and
	 * roll back an "already exists" failure. The order matters: roosterles and roosternaam are
	 * created before columns are added to them, and initRoosternaamTimetable runs after the
	 * roosterid column exists so it can attach unassigned lessons to a timetable.
	 */
	public void createAllTables() {
		createVakinfoTable();
		createVakinfonewTable();
		createRoosterlesTable();
		addLeraarColumn();
		addEmailColumn();
		addRoosterlesPhoneColumn();
		createHuiswerknotifyTable();
		createVakantieTable();
		createCijfersTable();
		createPreferencesTable();
		addEventIdColumn();
		createRoosternaamTable();
		addRoosteridColumn();
		addActiveColumn();
		initRoosternaamTimetable();
		createCijfergewenstTable();
	}

	/**
	 * Deletes the book row with this id; a failure is only logged.
	 */
	public void deleteHuiswerkboek(long id) {
		String q = String.format(Locale.US, "DELETE FROM huiswerkboek WHERE _id = '%d' ", id);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting huiswerkbook", e.toString());
		}
	}

	/**
	 * Opens the database if needed just to read its file path. restoreFromStream calls close
	 * afterwards, before it overwrites the file.
	 */
	public String getDbPath() {
		SQLiteDatabase db = getReadableDatabase();
		return db.getPath();
	}

	public void deleteCijferset(long id) {
		String q = String.format(Locale.US, "DELETE FROM cijferset WHERE _id = '%d' ", id);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting cijferset", e.toString());
		}
	}

	/**
	 * The sync download is written next to the live file, under the same name plus "-temp" (see
	 * writeTempDb), and restoreSyncDb copies it over the live file.
	 */
	public String getTempDbPath() {
		return getDbPath().concat("-temp");
	}

	/**
	 * Returns the grade set with this id, or an empty cursor when none matches.
	 */
	public IdNameCursor getCijferset(long id) {
		IdNameCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT _id, name FROM cijferset WHERE _id = " + id;
		c = (IdNameCursor) db.rawQueryWithFactory(new IdNameCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Location of the rescue copy on external storage. restoreSyncDb creates its parent folder
	 * before writing it and reads it back if the synced copy fails its test.
	 */
	public String getBackupPath() {
		String appdir = Environment.getExternalStorageDirectory() + "/alsavia.huiswerk/beforelastsync.backup";
		return appdir;
	}

	/**
	 * savePreferences empties this table before writing the current values, so it holds one row
	 * per key.
	 */
	public void deleteAllPreferences() {
		try {
			getWritableDatabase().execSQL("DELETE FROM preferences");
		} catch (SQLException e) {
			Log.e("Error deleting preferences", e.toString());
		}
	}

	/**
	 * Rows come back in table order; restorePreferences reads them to rebuild shared preferences.
	 */
	public SettingCursor getPreferences() {
		SQLiteDatabase db = getReadableDatabase();
		SettingCursor data = (SettingCursor) db.rawQueryWithFactory(new SettingCursorFactory(),
				"SELECT _id, key, strvalue, ivalue FROM preferences", null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns the name of the first account whose type equals "com.google" (ignoring case), or an
	 * empty string when there is none.
	 */
	public String getGoogleAccountName() {
		Account[] accounts = null;
		AccountManager manager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
		accounts = manager.getAccounts();
		String acctype = "";
		for (Account a : accounts) {
			acctype = a.type;
			if (acctype.equalsIgnoreCase("com.google")) {
				return (a.name);
			}
		}
		return ("");
	}

	/**
	 * Finds the calendar of the device's first Google account. The query matches the account-type
	 * column and ownerAccount against googleAccountType and that account's name, takes the first
	 * row and stores its display name in calendarDisplayName. Returns -1 when nothing matches or
	 * the query fails.
	 */
	public int getPreferredCalendarId() {
		int iPreferredCalendarId = -1;
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse(getCalendarUri() + "/calendars");
		// Called before the query is built, so accountTypeColumn and displayNameColumn hold the
		// names this provider uses.
		initCalendarColumns();

		final AccountManager mAccountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
		Account[] accounts = mAccountManager.getAccounts();

		String googleAccountName = getGoogleAccountName();
		Log.e("----------------> HuisWerk CALENDAR Google Preferred account name = ", " " + googleAccountName);
		Log.e("----------------> HuisWerk CALENDAR Google Preferred account type = ", " " + googleAccountType);

		String[] projection = { "_id", displayNameColumn };
		// Placeholders keep the account values out of the SQL text; the column name has to be
		// spliced in because it differs between providers.
		String selection = "((" + accountTypeColumn + " = ?) AND (ownerAccount = ?))";
		String[] selectionArgs = { googleAccountType, googleAccountName };
		@SuppressWarnings("deprecation")
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
		} catch (Exception ex) {
			Log.e("alsavia.huiswerk getPreferredCalendarID() query Exception", ex.toString());
			cursor = null;
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				iPreferredCalendarId = (int) cursor.getLong(0);
				calendarDisplayName = cursor.getString(1);
				cursor.close();
			} else {
				cursor.close();
				iPreferredCalendarId = -1;
			}
			;
		} else {
			Log.e("----------------> HuisWerk CALENDAR = ", "NO Calendar found on device");
		}
		;
		return iPreferredCalendarId;

	}

	/**
	 * Calls getPreferredCalendarId only for its side effect on calendarDisplayName; the returned
	 * id is dropped.
	 */
	public String getPreferredCalendarName() {
		int rc = getPreferredCalendarId();
		return (calendarDisplayName);
	}

	/**
	 * Returns the calendar used for events and caches it in calendarId after the first lookup. It
	 * is either the id saved in preferences, with its saved account name and suffix, or, when no
	 * choice is saved, the preferred Google calendar with a suffix built from the account name.
	 */
	public int getUsedCalendarId() {
		if (calendarId != -1) {
			return calendarId;
		}
		;
		initCalendarColumns();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// "xxxx" is a marker default meaning no calendar has been chosen in the settings.
		String sCalendarId = prefs.getString("HW_PREF_CALENDARSELECT", "xxxx");
		String sCalendarIdName = prefs.getString("HW_PREF_CALENDARACCOUNT", "");
		String sCalendarIdSuffix = prefs.getString("HW_PREF_CALENDAR_SUFFIX", "");

		if (sCalendarId.compareTo("xxxx") == 0) {
			// calendar to use is default so find preferred in teh system..
			calendarId = getPreferredCalendarId();
			calendarAccountName = getGoogleAccountName();
			// The suffix is the account name up to its first "@", or the whole name when it has
			// none; an empty name gives an empty suffix, which leaves titles unchanged.
			if (calendarAccountName.indexOf("@") != -1) {
				calendarSuffix = calendarAccountName.substring(0,
						calendarAccountName.indexOf("@"));
			} else {
				calendarSuffix = calendarAccountName;
			}
		} else {
			// A stored value that is not a number makes parseInt throw here.
			calendarId = Integer.parseInt(sCalendarId);
			calendarAccountName = sCalendarIdName;
			calendarSuffix = sCalendarIdSuffix;
		}

		Log.e("----------------> HuisWerk CALENDAR Google Used account name = ", " " + calendarAccountName);
		Log.e("----------------> HuisWerk CALENDAR Google Used calendar id = ", String.format(Locale.US, " %d", calendarId));
		return calendarId;
	}

	/**
	 * Reloads the calendar choice from preferences and overwrites the cache unconditionally. With
	 * nothing saved, calendarId becomes -1, so the next getUsedCalendarId call resolves it again.
	 */
	public void loadCalendarPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String sCalendarId = prefs.getString("HW_PREF_CALENDARSELECT", "-1");
		String sCalendarIdName = prefs.getString("HW_PREF_CALENDARACCOUNT", "");
		String sCalendarIdSuffix = prefs.getString("HW_PREF_CALENDAR_SUFFIX", "");
		calendarId = Integer.parseInt(sCalendarId);
		calendarAccountName = sCalendarIdName;
		calendarSuffix = sCalendarIdSuffix;
		Log.e("----------------> HuisWerk CALENDAR Google Used account name = ", " " + calendarAccountName);
		Log.e("----------------> HuisWerk CALENDAR Google Used calendar id = ", String.format(Locale.US, " %d", calendarId));
		Log.e("----------------> HuisWerk CALENDAR Google Used calendar suffix = ", String.format(Locale.US, " %s", calendarSuffix));
	}

	/**
	 * Lists calendars in two groups. First come the calendars whose account type is "local",
	 * tagged "local". Then, for each Google account in turn, come the calendars whose account-name
	 * column matches it, tagged with that name.
	 */
	public List<CalendarEntry> getAllCalendars() {

		List<CalendarEntry> res = new ArrayList<CalendarEntry>();

		initCalendarColumns();

		final AccountManager mAccountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
		Account[] accounts = mAccountManager.getAccounts();

		String[] projection = { "_id", displayNameColumn };
		String selection = "(" + accountTypeColumn + " = ?)";
		String[] selectionArgs = { "local" };
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse(getCalendarUri() + "/calendars");
		@SuppressWarnings("deprecation")
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
		} catch (Exception ex) {
			Log.e("alsavia.huiswerk getAllCalendars() query1 Exception", ex.toString());
			// If the first query fails, the empty list is returned without trying the Google
			// accounts.
			return res;
		}
		;

		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				res.add(new CalendarEntry(cursor.getString(0), cursor.getString(1), "local"));
				cursor.moveToNext();
			}
			;
			cursor.close();
		}
		;

		for (Account a : accounts) {
			String acctype = a.type;
			if (acctype.equalsIgnoreCase("com.google")) {
				String accselection = "(" + accountNameColumn + " = ?)";
				String[] accselectionArgs = { a.name };
				Cursor acccursor = null;
				try {
					acccursor = contentResolver.query(uri, projection, accselection, accselectionArgs, null);
				} catch (Exception ex) {
					Log.e("alsavia.huiswerk getAllCalendars() query2 Exception", ex.toString());
					// If a per-account query fails, the loop stops; calendars already gathered are
					// still returned.
					break;
				}
				;
				if (acccursor != null) {
					acccursor.moveToFirst();
					while (!acccursor.isAfterLast()) {
						res.add(new CalendarEntry(acccursor.getString(0), acccursor.getString(1), a.name));
						acccursor.moveToNext();
					}
					;
					acccursor.close();
				}
				;
			}
			;
		}
		;

		return res;
	}

	/**
	 * Saves every homework row again through saveHomework, which creates, updates or removes each
	 * calendar event according to the current sync settings and stores the resulting event id.
	 */
	public void pushAllHomeworkToCalendar() {

		HomeworkCursor scr = getHomeworkOrdered(DateColumn.datum);
		while (!scr.isAfterLast()) {
			// The row's own values are passed back, so its data stays the same and only eventid
			// may change.
			saveHomework(scr.getId(), scr.getVakId(), scr.getHoofdstuk(), scr.getPagina(), scr.getOmschrijving(), scr.getKlaar(),
					scr.getToets(), scr.getDatum());
			scr.moveToNext();
		}
		scr.close();
	}

	/**
	 * Deletes every linked calendar event and resets eventid to -1, so a later push creates fresh
	 * events.
	 */
	public void removeHomeworkFromCalendar() {
		HomeworkCursor scr = getHomeworkOrdered(DateColumn.datum);
		while (!scr.isAfterLast()) {
			long eventID = scr.getEventid();
			if (eventID != -1) {
				deleteCalendarEvent(eventID);
				updateHuiswerkEventId(scr.getId(), -1);
			}
			scr.moveToNext();
		}
		scr.close();
	}

	/* DATABASE HELPERS ---------------------------------------- */

	public long getDbLastModified() {
		// Returns the file's modification time in milliseconds since the epoch, or 0 if the file
		// does not exist; restoreSyncDb stores it as the last drive sync time.
		File db = new File(getDbPath());
		return db.lastModified();
	}

	/**
	 * Returns all grade sets in table order.
	 */
	public IdNameCursor getCijfersets() {
		IdNameCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT _id, name FROM cijferset ";
		c = (IdNameCursor) db.rawQueryWithFactory(new IdNameCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/* lesson time routines ---------------------------------------- */

	public int getLessonCodeForDate(Context context, int datum) {
		// returns the lesson day code for a date (yyyymmdd), 0 when there are no lessons

		int y = datum / 10000;
		// The month part goes straight into Calendar.MONTH, so the date codes here carry
		// Calendar's zero-based month. dateitems below is rebuilt the same way, so the range
		// checks compare like with like.
		int m = datum % 10000 / 100;
		int d = datum % 100;

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, y);
		cal.set(Calendar.MONTH, m);
		cal.set(Calendar.DAY_OF_MONTH, d);
		int theDay = cal.get(Calendar.DAY_OF_WEEK);

		int roosterDateFrom = 0;
		int roosterDateTill = 0;
		int roosterTimetableType = 0;
		// Defaults for when no timetable row matches: from and till stay 0, so any positive date
		// code is past the end and the result is 0.
		int roosterTimetableCalculated = 8;
		ensureInitialised(context);
		// findSlotIndex picks the timetable row for this date; that row's range, type and rotation
		// length drive the rest of the method.
		ScheduleSettingsCursor liCursor = getRoosternaam(HomeWorkUtils.findSlotIndex(context, datum));
		if (liCursor.getCount() > 0) {
			roosterDateFrom = liCursor.getRoosterbegin();
			roosterDateTill = liCursor.getRoostereinde();
			roosterTimetableType = liCursor.getType();
			roosterTimetableCalculated = liCursor.getDagenroterend();
		}

		liCursor.close();

		int dateitems = cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
		int enddate = roosterDateTill;
		int startdate = roosterDateFrom;
		// Dates outside the timetable's begin-to-end range have no lessons.
		if (dateitems < startdate) {
			theDay = 0;
		} else if (dateitems > enddate) {
			theDay = 0;
		} else if (roosterTimetableType == 0) {

			// Type 0 is a plain weekly timetable: the code is the Calendar weekday (1 to 7) when
			// that weekday is in the schedule, and 0 otherwise.
			if (HomeWorkUtils.isDayInSchedule(context, theDay)) {
				theDay = theDay;
			} else {
				theDay = 0;
			}

		} else if (roosterTimetableType == 1 || roosterTimetableType == 3
				|| roosterTimetableType == 4 || roosterTimetableType == 5) {

			// Types 1, 3, 4 and 5 repeat over several weeks. A weekday that is in the schedule is
			// shifted by 7 for each step of the week's cycle code from getRotatingCycleCode, and a
			// negative cycle code means no lessons.
			if (!HomeWorkUtils.isDayInSchedule(context, theDay)) {
				theDay = 0;
			} else {
				// this date is in range and weekday is checked for in schedule..
				int b = getRotatingCycleCode(context, cal);
				if (b < 0) {
					theDay = 0;
				} else {
					// Example: Tuesday (3) in cycle step 1 gives 3 + 1 * 7 = 10, and in step 0 it
					// stays 3.
					b *= 7;
					theDay = theDay + b;
				}
			}

		} else if (roosterTimetableType == 2) {
			// days rotate over the school days counted from the start date
			long weekday = cal.get(Calendar.DAY_OF_WEEK);
			// Type 2 rotates through a fixed number of school days regardless of weekday, so
			// weekends always give 0.
			if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
				theDay = 0;
			} else {
				Calendar dateinit = Calendar.getInstance();
				// With a start date of 0, the reference date stays at the current date.
				if (startdate > 0) {
					int sy = (startdate / 10000);
					int sm = (startdate % 10000 / 100);
					int sd = (startdate % 100);

					dateinit.set(Calendar.YEAR, sy);
					dateinit.set(Calendar.MONTH, sm);
					dateinit.set(Calendar.DAY_OF_MONTH, sd);
				}
				;

				// From here on, only the start's day of year and its weekday are used.
				int initialDayOfYear = dateinit.get(Calendar.DAY_OF_YEAR);
				int initialDayOfWeek = dateinit.get(Calendar.DAY_OF_WEEK);

				int uryear = cal.get(Calendar.YEAR);
				int urYear = startdate / 10000;
				int daysSinceStart;
				// Counts calendar days from the start date to the target, with the start as day 1,
				// and adds across year ends. A target year before the start year returns 0.
				if (uryear != urYear) {
					if (uryear > urYear) {
						Calendar datefrom = Calendar.getInstance();

						datefrom.set(Calendar.YEAR, urYear);
						// Days left in the start year, counting the start day: in a 365-day year
						// with the start on day 244, that is 365 - 244 + 1 = 122. The full years
						// in between and the target's day of year are then added.
						int totalDaysDateFrom = datefrom.getActualMaximum(Calendar.DAY_OF_YEAR) - initialDayOfYear + 1;

						for (int i = (urYear + 1); i < uryear; i++) {
							datefrom.set(Calendar.YEAR, i);
							totalDaysDateFrom += datefrom.getActualMaximum(Calendar.DAY_OF_YEAR);
						}

						daysSinceStart = totalDaysDateFrom + cal.get(Calendar.DAY_OF_YEAR);
					} else {
						// datum ligt voor startdatum schooljaar
						return 0;
					}
				} else {
					// Same year: a start on day 10 and a target on day 12 give 12 - 10 + 1 = 3; a
					// target before the start gives less than 1 and returns 0.
					daysSinceStart = cal.get(Calendar.DAY_OF_YEAR) - initialDayOfYear + 1;
					if (daysSinceStart < 1) {
						return 0;
					} // datum ligt voor startdatum schooljaar
				}
				// align the day count to the first monday after the start date
				int diff = 0;

				// Turns calendar days into school days. A Sunday or Saturday start drops the days
				// before Monday. A Wednesday-to-Friday start counts that first partial week's
				// weekdays into diff and moves the count to the next Monday. Example: start on a
				// Wednesday, target the Friday of the next week, so daysSinceStart is 10. Then 10
				// - 5 = 5 with diff 3, and 0 whole weeks plus remainder 5 give 3 + 5 = 8 school
				// days. Other start weekdays need no shift.
				switch (initialDayOfWeek) {
					case Calendar.SUNDAY:
						daysSinceStart--;
						break;
					case Calendar.WEDNESDAY:
						if (daysSinceStart > 3) {
							daysSinceStart -= 5;
							diff = 3;
						}
						break;
					case Calendar.THURSDAY:
						if (daysSinceStart > 2) {
							daysSinceStart -= 4;
							diff = 2;
						}
						break;
					case Calendar.FRIDAY:
						if (daysSinceStart > 1) {
							daysSinceStart -= 3;
							diff = 1;
						}
						break;
					case Calendar.SATURDAY:
						daysSinceStart -= 2;
						break;
					default:
						break;
				}

				// A count of 0 or less adds nothing, so diff keeps only the partial-week days.
				if (daysSinceStart > 0) {
					int total_weken = (daysSinceStart / 7);
					diff += ((total_weken * 5) + (daysSinceStart % 7));
				}

				int totalDaysCount = diff;
				// The value from VacationCalendar.countWorkdays for this date and start is
				// subtracted before the rotation day is chosen.
				totalDaysCount -= VacationCalendar.countWorkdays(cal, roosterDateFrom);

				theDay = roosterTimetableCalculated;
				// Maps the count onto 1 to N, where N is dagenroterend: with N = 8, a count of 9
				// gives 1 and a count of 16 gives a remainder of 0, which becomes day 8.
				int z = totalDaysCount % roosterTimetableCalculated;
				if (z != 0) {
					theDay = z;
				}

				// A count of exactly 0 means no school day has passed yet, so the code is 0.
				if (totalDaysCount == 0) {
					theDay = 0;
				}
			}
		} else {
			theDay = 0;
		}
		return theDay;
	}

	/**
	 * Returns the zero-based cycle step for the date's week on rotating timetables (types 1, 3, 4
	 * and 5). It returns -1 when the type differs, the order string is empty, or the date lies
	 * outside the timetable range. The step is the order-string character at the position of the
	 * week, counted from the start week.
	 */
	public int getRotatingCycleCode(Context context, Calendar cal) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int iDays = prefs.getInt("HW_PREF_NUMDAYS", 5);
		// Reading the setting again here keeps the shared week start in line with the settings,
		// even if they changed after the helper was built.
		firstDow = prefs.getInt("HW_PREF_FSDOW", 2);

		// Built with Calendar's zero-based month, the same way as in getLessonCodeForDate.
		int dateCode = cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);

		int roosterDateFrom = 0;
		int roosterDateTill = 0;
		int roosterTimetableType = 0;
		String roosterVolgordeString = "";
		boolean roosterIgnoreHolidays = false;
		ScheduleSettingsCursor liCursor = getRoosternaam(HomeWorkUtils.findSlotIndex(context, (int) dateCode));
		int aantal = liCursor.getCount();
		if (aantal > 0) {
			roosterDateFrom = liCursor.getRoosterbegin();
			roosterDateTill = liCursor.getRoostereinde();
			roosterVolgordeString = liCursor.getVolgorde();
			roosterTimetableType = liCursor.getType();
			// Any positive negeervakantie value means holiday weeks are not subtracted from the
			// week count.
			roosterIgnoreHolidays = (liCursor.getNegeervakantie() > 0) ? true : false;
		}

		liCursor.close();

		int rV = -1;

		if (roosterTimetableType == 1 || roosterTimetableType == 3
				|| roosterTimetableType == 4 || roosterTimetableType == 5) {

			if (roosterVolgordeString.length() == 0) {
				return (-1);
			}
			if (dateCode < roosterDateFrom) {
				return (-1);
			}
			if (dateCode > roosterDateTill) {
				return (-1);
			}

			Calendar caldate = (Calendar) cal.clone();
			if (firstDow == 0) {
				firstDow = Calendar.MONDAY;
			}

			// Steps back to the configured first weekday, so every day of one school week maps to
			// the same week number.
			while (caldate.get(Calendar.DAY_OF_WEEK) != firstDow) {
				caldate.add(Calendar.DATE, -1);
			}
			;

			// WEEK_OF_YEAR follows the default Calendar's locale rules for where weeks start and
			// which week is the first.
			int totalWeeks = caldate.get(Calendar.WEEK_OF_YEAR);
			Calendar calFrom = Calendar.getInstance();

			if (roosterDateFrom > 0) {
				int urYear = roosterDateFrom / 10000;
				int urMonth = roosterDateFrom % 10000 / 100;
				int urDay = roosterDateFrom % 100;

				calFrom.set(Calendar.YEAR, urYear);
				calFrom.set(Calendar.MONTH, urMonth);
				calFrom.set(Calendar.DAY_OF_MONTH, urDay);
			}

			// Week number of the start date; a January start that still falls in week 52 or 53 of
			// the previous year is treated as week 0.
			int totalWeeksFrom = calFrom.get(Calendar.WEEK_OF_YEAR);
			int month = calFrom.get(Calendar.MONTH);
			if (totalWeeksFrom >= 52 && month == 0) {
				totalWeeksFrom = 0;
			} // cover rollover on 1st week of jan, when it is still 52 or 53

			int uryear = cal.get(Calendar.YEAR);
			int urYear = roosterDateFrom / 10000;
			if (uryear != urYear) {
				if (uryear > urYear) {
					Calendar datefrom = Calendar.getInstance();

					datefrom.set(Calendar.YEAR, urYear);
					// Across years, the count is the weeks left in the start year, plus each full
					// year's week count in between, plus the target's own week number.
					int totalWeeksDateFrom = datefrom.getActualMaximum(Calendar.WEEK_OF_YEAR) - totalWeeksFrom;

					for (int i = (urYear + 1); i < uryear; i++) {
						datefrom.set(Calendar.YEAR, i);
						totalWeeksDateFrom += datefrom.getActualMaximum(Calendar.WEEK_OF_YEAR);
					}

					totalWeeks += totalWeeksDateFrom;

				} else {
					// startdate that lies after datefrom skip it..
					return -1;
				}
			} else {
				// Same year: a start in week 36 and a target in week 40 give a week count of 4.
				totalWeeks = totalWeeks - totalWeeksFrom;
			}
			;
			if (!roosterIgnoreHolidays) {
				// Unless holidays are ignored, the value from
				// VacationCalendar.countWeekdayOccurrences for this week start and number of
				// school days is subtracted from the week count.
				totalWeeks -= VacationCalendar.countWeekdayOccurrences(cal, roosterDateFrom, firstDow, iDays);
			}

			// the character of the order string for this week gives the cycle code ('1' is 0, '0' is 9)
			int zi = (totalWeeks) % roosterVolgordeString.length();
			// The position wraps around the order string. With "121212" and a week count of 7, the
			// position is 1, the character is '2' and the step is 1. A negative week count gives a
			// negative position, which fails this check and leaves -1.
			if (zi >= 0 && zi < roosterVolgordeString.length()) {
				rV = roosterVolgordeString.charAt(zi);
				rV = rV - 49;
				if (rV == -1) {
					rV = 9;
				}
			}
			;
		}
		;
		return (rV);
	}

	/**
	 * Joins homework with its subject for the name and short name, so rows whose vak_id has no
	 * subject are left out. The enum's toString is spliced in as the ORDER BY column, so each
	 * constant name must be a valid column.
	 */
	public HomeworkCursor getHomeworkOrdered(DateColumn dateSort) {

		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT huiswerk._id as _id, vak_id, naam, kort, hoofdstuk, pagina, omschrijving, klaar, toets, datum, eventid FROM huiswerk, vakken WHERE vak_id = vakken._id ORDER BY "
				+ dateSort.toString();

		HomeworkCursor data = (HomeworkCursor) db.rawQueryWithFactory(new HomeworkCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns tests only (toets = 1), leaves out finished ones (klaar = 0) unless isWithDone is
	 * set, and orders them by date.
	 */
	public HomeworkCursor getTestsOrdered(DateColumn dateSort, boolean isWithDone) {

		String q = "SELECT huiswerk._id as _id, vak_id, naam, kort, hoofdstuk, pagina, omschrijving, klaar, toets, datum, eventid FROM huiswerk, vakken WHERE vak_id = vakken._id";

		q += " AND toets = 1";

		if (!isWithDone) {
			q += " AND klaar = 0";
		}

		q += " ORDER BY datum";

		SQLiteDatabase db = getReadableDatabase();

		HomeworkCursor data = (HomeworkCursor) db.rawQueryWithFactory(new HomeworkCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Reads only the id, subject and finished flag, without the join, so homework whose subject
	 * row is gone is still included.
	 */
	public TaskStatusCursor getHomeworkStatusOrdered(DateSortKey dateSort) {

		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT huiswerk._id as _id, vak_id, klaar FROM huiswerk ORDER BY " + dateSort.toString();

		TaskStatusCursor data = (TaskStatusCursor) db.rawQueryWithFactory(new TaskStatusCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns all notifications ordered by their timestamp.
	 */
	public TimestampCursor getNotifications() {
		TimestampCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT _id, datumtijd, gedaan FROM huiswerknotify ORDER BY datumtijd";
		c = (TimestampCursor) db.rawQueryWithFactory(new TimestampCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Returns the homework for one subject on one date code, joined with the subject.
	 */
	public ChapterCursor getHomeworkByDateAndSubject(long datum, long vakid) {
		String q = String.format(
				Locale.US,
				"SELECT huiswerk._id as _id, vak_id, naam, kort, hoofdstuk, pagina, omschrijving, klaar, toets, datum FROM huiswerk, vakken WHERE vak_id = vakken._id AND datum = %d AND vak_id = %d ",
				datum, vakid);
		SQLiteDatabase db = getReadableDatabase();
		ChapterCursor data = (ChapterCursor) db.rawQueryWithFactory(new ChapterCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns the date-specific lessons for this date, in the timetable findSlotIndex picks for
	 * it, ordered by hour.
	 */
	public PeriodCursor getRoosterLessons(int date) {
		int sid = HomeWorkUtils.findSlotIndex(context, date);
		PeriodCursor res = getLessonsByDate((long) sid, (long) date);
		return res;
	}

	/**
	 * Returns the date-specific lessons at one hour, in this date's timetable.
	 */
	public PeriodCursor getLessonsByRoosterAndUur(int date, int uur) {
		int sid = HomeWorkUtils.findSlotIndex(context, date);
		return getLessonsByDateUur((long) sid, (long) date, uur);
	}

	/**
	 * Returns the weekly template lessons (datum = 0) for a day code and hour, in this date's
	 * timetable.
	 */
	public PeriodCursor getLessonsByRoosterDayUur(int date, int dag, int uur) {
		int sid = HomeWorkUtils.findSlotIndex(context, date);
		return getLessonsByDayUur(sid, dag, uur);
	}

	/**
	 * Returns the date-specific lessons of one subject on this date, in its timetable.
	 */
	public PeriodCursor getLessonsByRoosterDay(int date, long vakId) {
		int sid = HomeWorkUtils.findSlotIndex(context, date);
		return getLessonsBySubjectDay(sid, date, vakId);
	}

	/**
	 * Returns the weekly template lessons (datum = 0) of one subject on a day code from
	 * getLessonCodeForDate, ordered by start time. writeCalendarEvent falls back to this when no
	 * date-specific lesson exists.
	 */
	public PeriodCursor getLessonsByRoosterDaySubject(int date, long dag, long vakid) {
		int sid = HomeWorkUtils.findSlotIndex(context, date);
		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND dag = %d AND vak_id = %d AND datum = 0 ORDER BY begin",
						sid, dag, vakid);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns the date-specific lessons at one hour of this date's timetable; it takes the hour
	 * first and the date second.
	 */
	public PeriodCursor getLessonsByDayRooster(long uur, int date) {
		int sid = HomeWorkUtils.findSlotIndex(context, date);
		return getLessonsByUur(sid, uur, date);
	}

	/**
	 * Returns the weekly template lessons for one timetable, day code and hour.
	 */
	public PeriodCursor getLessonsByDayUur(long rooster, int dag, int uur) {

		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND dag = %d AND uur = %d AND datum = 0 ",
						rooster, dag, uur);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns the date-specific lessons for one timetable, date code and hour.
	 */
	public PeriodCursor getLessonsByDateUur(long rooster, long datum, int uur) {

		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND datum = %d and uur = %d",
						rooster, datum, uur);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns the holiday that starts on this date code; datumbegin is the table's key, so at most
	 * one row comes back.
	 */
	public PeriodSummaryCursor getVacation(long dateStart) {
		PeriodSummaryCursor liCursor;
		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT datumbegin, datumeinde, naam FROM vakantie WHERE datumbegin = " + dateStart;
		liCursor = (PeriodSummaryCursor) db.rawQueryWithFactory(new PeriodSummaryCursorFactory(), q, null, null);
		liCursor.moveToFirst();
		return liCursor;
	}

	/**
	 * Returns the subjects ordered by the enum's column name; restoreSyncDb also calls this as a
	 * readability test.
	 */
	public ShortNameCursor getSubjects(SortKey areaSort) {
		ShortNameCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT _id, naam, kort FROM vakken ORDER BY " + areaSort.toString();
		c = (ShortNameCursor) db.rawQueryWithFactory(new ShortNameCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * The caller supplies _id. Inserting an id that already exists fails on the primary key, and
	 * the failure is only logged.
	 */
	public void insertNotify(long id, long datumtijd, long gedaan) {
		String q = String.format(Locale.US, "INSERT INTO huiswerknotify (_id, datumtijd, gedaan) VALUES ( %d, %d, %d)", id, datumtijd,
				gedaan);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new huiswerknotify", e.toString());
		}
	}

	/**
	 * Adds a target mark and weight for one subject in one grade set.
	 */
	public void insertMarkWanted(long cijferset, long vakId, long cijfer, long factor) {

		String qi = String.format(Locale.US,
				"INSERT INTO markwanted (_id, subjectid, mark, factor, setid) VALUES ( NULL, '%d',   '%d',    '%d',    '%d')", vakId,
				cijfer, factor, cijferset);
		try {
			getWritableDatabase().execSQL(qi);
		} catch (SQLException e) {
			Log.e("Error writing new cijfergewenst", e.toString());
		}
	}

	/**
	 * Adds a lesson row. Text values go through DatabaseUtils.sqlEscapeString, which quotes them
	 * and doubles any embedded quotes; numbers go in through %d. A datum of 0 makes it a weekly
	 * template row, and a positive datum ties it to that date code.
	 */
	public void insertLesson(long roosterid, long dag, long uur, long begin, long einde, long vakId, String lokaal, long datum,
							 String leraar, String email, String phone) {
		String q = String
				.format(Locale.US,
						"INSERT INTO roosterles (_id, roosterid, dag, uur, begin, einde, vak_id, lokaal, datum, leraar, email, phone) VALUES (             NULL, '%d','%d','%d','%d','%d','%d', %s, '%d', %s, %s, %s)",
						roosterid, dag, uur, begin, einde, vakId, DatabaseUtils.sqlEscapeString(lokaal), datum,
						DatabaseUtils.sqlEscapeString(leraar), DatabaseUtils.sqlEscapeString(email), DatabaseUtils.sqlEscapeString(phone));
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new rooster", e.toString());
		}
	}

	/**
	 * Rewrites every field of one grade.
	 */
	public void updateCijfer(long id, long cijferSetId, long vakId, String descript, long datum, long cijfer, long factor) {

		String q = String.format(Locale.US,
				"UPDATE cijfers SET setid = '%d', vak_id = '%d',  description = %s,  datum = '%d',  cijfer = '%d',  factor = '%d' WHERE _id = '%d' ",
				cijferSetId, vakId, DatabaseUtils.sqlEscapeString(descript), datum, cijfer, factor, id);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error updating cijfer", e.toString());
		}
	}

	/**
	 * Inserting a second holiday with the same start date fails on the datumbegin key and is only
	 * logged; updateVacation changes an existing one.
	 */
	public void insertVacation(long dateStart, long dateEnd, String naam) {
		String q = String.format(Locale.US, "INSERT INTO vakantie (datumbegin, datumeinde, naam) VALUES ( %d, %d, %s)", dateStart, dateEnd,
				DatabaseUtils.sqlEscapeString(naam));
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new vakantie", e.toString());
		}
	}

	/**
	 * Adds a grade, with its weight factor, to a grade set.
	 */
	public void insertCijfer(long cijferSetId, long vakId, String description, long date, long mark, long factor) {

		String qi = String
				.format(Locale.US,
						"INSERT INTO cijfers (_id, setid, vak_id, description, datum, cijfer, factor) VALUES (               NULL, '%d', '%d',   %s,    %d,     %d,    '%d')",
						cijferSetId, vakId, DatabaseUtils.sqlEscapeString(description), date, mark, factor);
		try {
			getWritableDatabase().execSQL(qi);
		} catch (SQLException e) {
			Log.e("Error writing new cijfer", e.toString());
		}
	}

	/**
	 * Stores a subject's colour and teacher details under the subject id.
	 */
	public void insertVakinfo(long vakId, long color, String leraar, String phone, String email) {
		String qi = String.format(Locale.US, "INSERT INTO vakinfonew (_id, kleur, leraar, phone, email) VALUES ( '%d',  '%d',  %s,  %s,  %s)",
				vakId, color, DatabaseUtils.sqlEscapeString(leraar), DatabaseUtils.sqlEscapeString(phone), DatabaseUtils.sqlEscapeString(email));
		try {
			getWritableDatabase().execSQL(qi);
		} catch (SQLException e) {
			Log.e("Error writing new vakinfo", e.toString());
		}
	}

	/**
	 * Updates a homework row and keeps its calendar event in step. The stored event id is read
	 * first. The event is then written, updated or removed according to the global, test and
	 * homework sync settings, and the resulting id goes into the same UPDATE. The finished flag is
	 * passed to the calendar code but not written here; updateHuiswerkKlaar changes it.
	 */
	public void saveHomework(long id, long vakId, String hoofdstuk, String pagina, String omschrijving, long klaar, long toets, long datum) {

		long eventId = -1;
		HomeworkItemCursor itemCursor = getHuiswerkById(id);
		// With no matching row, eventId stays -1, so the calendar write creates a new event.
		if (itemCursor.getCount() == 1) {
			eventId = itemCursor.getEventid();
		}
		itemCursor.close();

		// With sync turned off entirely, eventId keeps its stored value and any existing event is
		// left alone.
		if (HomeWorkUtils.isGoogleSyncEnabled(context)) {
			if (toets != 0) {
				if (HomeWorkUtils.isExamSyncEnabled(context)) {
					eventId = saveCalendarEvent(eventId, vakId, hoofdstuk, pagina, omschrijving, klaar, toets, datum);
				} else {
					// Sync is off for this category, so an existing event is removed and the row's
					// link to it is cleared.
					if (eventId != -1) {
						deleteCalendarEvent(eventId);
						updateHuiswerkEventId(id, -1);
						eventId = -1;
					}
					;
				}
			} else {
				if (HomeWorkUtils.isHomeworkSyncEnabled(context)) {
					eventId = saveCalendarEvent(eventId, vakId, hoofdstuk, pagina, omschrijving, klaar, toets, datum);
				} else {
					if (eventId != -1) {
						deleteCalendarEvent(eventId);
						updateHuiswerkEventId(id, -1);
						eventId = -1;
					}
					;
				}
			}
			;
		}
		;

		// eventId is written even when it is unchanged, so a newly created event is linked in the
		// same statement.
		String q = String.format(
				Locale.US,
				"UPDATE huiswerk SET vak_id = '%d', hoofdstuk = %s,  pagina = %s,  omschrijving = %s,  toets = '%d',  datum = '%d',  eventid = '%d' WHERE _id = '%d' ",
				vakId, DatabaseUtils.sqlEscapeString(hoofdstuk), DatabaseUtils.sqlEscapeString(pagina),
				DatabaseUtils.sqlEscapeString(omschrijving), toets, datum, eventId, id);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new huiswerk", e.toString());
		}
	}

	/**
	 * Stores a photo path under the homework id; deleteHuiswerk later removes both the file and
	 * the row.
	 */
	public void insertHuiswerkFoto(long id, String foto) {
		String qi = String.format(Locale.US, "INSERT INTO huiswerkfoto (_id, foto) VALUES ( '%d', %s)", id, DatabaseUtils.sqlEscapeString(foto));
		try {
			getWritableDatabase().execSQL(qi);
		} catch (SQLException e) {
			Log.e("Error writing new huiswerkfoto", e.toString());
		}
	}

	/**
	 * Rewrites every field of one timetable definition.
	 */
	public void updateRoosternaam(long roosterId, String naam, int roosterBegin, int roosterEind, int roosterType, String volgorde,
								  int negeervakantie, int dagenroterend, int active, int disppri) {

		String q = String
				.format(Locale.US,
						"UPDATE roosternaam SET  naam = %s,  roosterbegin = '%d',  roostereinde = '%d',  type = '%d',  volgorde = %s,  negeervakantie = '%d',  dagenroterend = '%d',  active = '%d',  prio = '%d' WHERE _id = '%d' ",
						DatabaseUtils.sqlEscapeString(naam), roosterBegin, roosterEind, roosterType, DatabaseUtils.sqlEscapeString(volgorde), negeervakantie, dagenroterend, active, disppri, roosterId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error updating roosternaam", e.toString());
		}
	}

	/**
	 * Renames a subject and its short name.
	 */
	public void updateSubject(long id, String naam, String kort) {
		String q = String.format(Locale.US, "UPDATE vakken SET naam = %s,  kort = %s WHERE _id = '%d' ", DatabaseUtils.sqlEscapeString(naam),
				DatabaseUtils.sqlEscapeString(kort), id);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new vak", e.toString());
		}
	}

	/**
	 * Creates the calendar event first, when sync applies, so its id can go into the INSERT. A
	 * vakId of -99 skips the calendar entirely and stores -1.
	 */
	public void insertHomework(long vakId, String hoofdstuk, String pagina, String omschrijving, long klaar, long toets, long datum) {

		long eventId = -1;

		if (vakId != -99) {
			if (HomeWorkUtils.isGoogleSyncEnabled(context)) {
				if (toets != 0) {
					if (HomeWorkUtils.isExamSyncEnabled(context)) {
						eventId = writeCalendarEventNew(vakId, hoofdstuk, pagina, omschrijving, klaar, toets, datum);
					}
				} else {
					if (HomeWorkUtils.isHomeworkSyncEnabled(context)) {
						eventId = writeCalendarEventNew(vakId, hoofdstuk, pagina, omschrijving, klaar, toets, datum);
					}
				}
				;
			}
			;
		}
		;

		String qi = String
				.format(Locale.US,
						"INSERT INTO huiswerk (_id, vak_id, hoofdstuk, pagina, omschrijving, klaar, toets, datum, eventid) VALUES (               NULL, '%d',   %s,    %s,     %s,    '%d',    '%d',   '%d', '%d')",
						vakId, DatabaseUtils.sqlEscapeString(hoofdstuk), DatabaseUtils.sqlEscapeString(pagina),
						DatabaseUtils.sqlEscapeString(omschrijving), klaar, toets, datum, eventId);
		try {
			getWritableDatabase().execSQL(qi);
		} catch (SQLException e) {
			Log.e("Error writing new job", e.toString());
		}
	}

	/**
	 * Does the same one-time week-start load as the one-argument constructor, for helpers built
	 * with the two-argument constructor.
	 */
	public void ensureInitialised(Context ctx) {
		if (!dbInitialised) {
			getFirstDayOfWeek(ctx);
			dbInitialised = true;
		}
	}

	/*-----------------Database Upgrade Routines----------------------*/
	public void initRoosternaam(SQLiteDatabase mydb) {
		// Upgrade helper that works on the database handed to onUpgrade, because calling
		// getWritableDatabase during an upgrade throws. It inserts one timetable built from the
		// saved settings, looks up its id by name, and assigns to it every roosterles row that
		// still has roosterid -1.
		Log.e("alsavia.huiswerk Initialising roosternaam Table... ", " ");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int iStartScreen = prefs.getInt("HW_PREF_TIMETABLEFIRSTDATE", 20130001);
		int iRosterType = prefs.getInt("HW_PREF_TIMETABLETYPE", 0);
		String iVolgordeStr = prefs.getString("HW_PREF_VOLGORDE_STRING", "121212");
		int iIgnoreHolidays = prefs.getBoolean("HW_PREF_IGNORE_HOLIDAYS", false) ? 1 : 0;
		int iStartRotate = prefs.getInt("HW_PREF_NUMDAYSROTATING", 8);

		// volgorde is stored as SQL NULL when the preference returns null.
		String ins = String
				.format(Locale.US,
						"INSERT INTO roosternaam (_id, naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend) VALUES (             NULL, %s, %d, %d, %d, %s, %d, %d)",
						DatabaseUtils.sqlEscapeString("2013-01x"), iStartScreen, 20151131, iRosterType,
						iVolgordeStr == null ? "NULL" : DatabaseUtils.sqlEscapeString(iVolgordeStr), iIgnoreHolidays,
						iStartRotate);
		try {
			mydb.execSQL(ins);
		} catch (SQLException e) {
			Log.e("Error initialising new roosternaam", e.toString());
		}

		int first_id = -1;
		Cursor _c = null;
		// The name is a literal, so the lookup finds the row just inserted, or an older row with
		// the same name if the insert failed.
		String q = String.format(Locale.US, "SELECT _id FROM roosternaam WHERE naam = '%s' ", "2013-01x");
		try {
			_c = mydb.rawQuery(q, null);
			if (_c.getCount() > 0) {
				_c.moveToFirst();
				first_id = _c.getInt(0);
			} else {
				Log.e("Error no records in table", "roosternaam");
			}
			;
		} finally {
			if (_c != null) {
				try {
					_c.close();
				} catch (SQLException e) {
					Log.e("Error getting first id from roosternaam", e.toString());
				}
			}
			;
		}
		;

		// -1 is the default roosterid given by addRoosteridColumn, so these rows are lessons not
		// yet attached to any timetable.
		if (first_id != -1) { // there is a first_id for relation
			String qup = String.format(Locale.US, "UPDATE roosterles SET roosterid = '%d' where roosterid = '%d' ", first_id,
					-1);
			try {
				mydb.execSQL(qup);
			} catch (SQLException e) {
				Log.e("Error updating roosterles", e.toString());
			}
		}
		;
	}

	/**
	 * Overwrites the live database file with the stream's bytes, 1 KiB at a time. The helper is
	 * closed first so no open connection keeps using the old file, and the next query reopens it.
	 * The input stream is closed here even on failure.
	 */
	public void restoreFromStream(InputStream in) throws IOException {
		String dbpath = getDbPath();
		close();
		OutputStream out = null;
		try {
			out = new FileOutputStream(dbpath);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
			in.close();
		}
	}

	/**
	 * Copies the live file into the caller's stream and then closes that stream as well as its own
	 * input, so the caller must not use the stream afterwards. The database stays open while the
	 * copy runs.
	 */
	public void copyDbTo(OutputStream out) throws IOException {
		String dbpath = getDbPath();
		InputStream in = new FileInputStream(dbpath);

		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}

		out.flush();
		out.close();
		in.close();
	}

	/**
	 * Closes the database before reading its file so no open connection writes to it during the
	 * copy, and closes both streams even on failure.
	 */
	public void backupDbTo(String backupdbpath) throws IOException {
		String dbpath = getDbPath();
		close();

		Log.e("==================backupDataBase  ", dbpath);

		InputStream in = new FileInputStream(dbpath);
		try {
			OutputStream out = new FileOutputStream(backupdbpath);
			try {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}

				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Adds a timetable definition; a null volgorde is stored as SQL NULL.
	 */
	public void insertRoosternaam(String naam, int roosterBegin, int roosterEind, int roosterType, String volgorde, int negeervakantie,
								  int dagenroterend, int active, int prio) {
		String q = String
				.format(Locale.US,
						"INSERT INTO roosternaam (_id, naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend, active, prio) VALUES (             NULL, %s,'%d','%d','%d',%s,'%d','%d','%d','%d')",
						DatabaseUtils.sqlEscapeString(naam), roosterBegin, roosterEind, roosterType,
						volgorde == null ? "NULL" : DatabaseUtils.sqlEscapeString(volgorde), negeervakantie, dagenroterend,
						active, prio);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new roosternaam", e.toString());
		}
	}

	/**
	 * Adds a subject with its full and short name.
	 */
	public void insertSubject(String naam, String kort) {
		String qi = String.format(Locale.US, "INSERT INTO vakken (_id, naam, kort) VALUES (          NULL, %s,  %s)",
				DatabaseUtils.sqlEscapeString(naam), DatabaseUtils.sqlEscapeString(kort));
		try {
			getWritableDatabase().execSQL(qi);
		} catch (SQLException e) {
			Log.e("Error writing new vak", e.toString());
		}
	}

	/**
	 * Adds one key/value row; savePreferences empties the table first, so keys stay unique.
	 */
	public void insertPreference(String key, String strValue, long iValue) {
		String qi = String.format(Locale.US, "INSERT INTO preferences (key, strvalue, ivalue) VALUES ( %s, %s, %d)",
				DatabaseUtils.sqlEscapeString(key), DatabaseUtils.sqlEscapeString(strValue), iValue);
		try {
			getWritableDatabase().execSQL(qi);
		} catch (SQLException e) {
			Log.e("Error writing new preference", e.toString());
		}
	}

	/**
	 * Returns the stored release code, or -1 when relnotes does not hold exactly one row. Unlike
	 * getRelnoteCodeOrInit, it never inserts a row.
	 */
	public int getRelnoteCode() {
		int result = -1;
		int rows = 0;

		SQLiteDatabase db = getReadableDatabase();

		RelCodeCursor rkCursor = null;
		rkCursor = (RelCodeCursor) db.rawQueryWithFactory(new RelCodeCursorFactory(), "SELECT _id, relcode FROM relnotes ", null, null);

		rows = rkCursor.getCount();
		if (rows == 1) {
			rkCursor.moveToFirst();
			result = rkCursor.getRelcode();
		}
		;

		rkCursor.close();
		return result;
	}

	/**
	 * Reads HW_PREF_FSDOW into the shared firstDow, maps 0 to Calendar.MONDAY, and returns the
	 * result.
	 */
	public int getFirstDayOfWeek(Context context) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		firstDow = prefs.getInt("HW_PREF_FSDOW", 2);
		if (firstDow == 0) {
			firstDow = Calendar.MONDAY;
		}
		return firstDow;
	}

	/*-----------------Calendar Routines----------------------*/

	public long writeCalendarEvent(long eventId, long courseId, String chapter, String pages, String homework, long incomplete, long alarm,
								   long iDate) {

		// Creates or updates the calendar event for one homework item and returns its event id, or
		// -1 when no calendar is usable. Start and end come from the subject's lesson on that day;
		// without a lesson, the event becomes all-day.
		if (getUsedCalendarId() != -1) {

			String subject = "";
			SubjectCursor2 scrs;
			// The subject name is the base of the title; an unknown subject gives an empty name.
			scrs = getSubjectById(courseId);
			if (scrs.getCount() == 1) {
				subject = scrs.getNaam();
			} else {
				subject = "";
			}
			scrs.close();

			int okDate = (int) iDate;
			int startEventUur = 0;
			int endEventUur = 0;
			// A date-specific lesson of this subject is used first; otherwise the weekly template
			// lesson for the date's day code.
			PeriodCursor peri = getLessonsByRoosterDay(okDate, courseId);
			if (peri.getCount() > 0) {
				startEventUur = peri.getBegin();
				endEventUur = peri.getEinde();
			} else {
				Integer cyear = (okDate / 10000);
				okDate = okDate % 10000;
				Integer cmonth = (okDate / 100);
				okDate = okDate % 100;
				Integer cday = okDate;

				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, cyear);
				cal.set(Calendar.MONTH, cmonth);
				cal.set(Calendar.DAY_OF_MONTH, cday);

				// getLessonCodeForDate turns the date into a day code (weekday, weekday plus cycle
				// offset, or rotation day), so the template lookup also works for rotating
				// timetables.
				PeriodCursor lic = getLessonsByRoosterDaySubject((int) iDate, getLessonCodeForDate(context, (int) iDate), courseId);
				if (lic.getCount() > 0) {
					startEventUur = lic.getBegin();
					endEventUur = lic.getEinde();
				} else {
					startEventUur = 0;
					endEventUur = 0;
				}
				lic.close();

			}
			peri.close();

			long startTime = 0;
			long endTime = 0;

			Calendar cal = Calendar.getInstance();

			int cyear = (int) (iDate / 10000);
			int cday = (int) iDate % 100;
			int cmonth = (int) iDate % 10000 / 100;
			// Times are stored as HHMM integers: 1030 splits into hour 10 and minute 30.
			int chour = startEventUur / 100;
			int cminute = startEventUur % 100;

			// With no lesson time the event is all-day, and the provider expects all-day events to
			// start at midnight UTC, so the calendar is switched to UTC before the date is set.
			if (startEventUur == 0 && endEventUur == 0) {
				cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			}

			cal.set(cyear, cmonth, cday, chour, cminute);
			cal.set(Calendar.SECOND, 0);
			startTime = cal.getTimeInMillis();

			// An end before the start would give an event with negative length.
			if (endEventUur < startEventUur) {
				endEventUur = startEventUur; // just to be sure dates make sense..
			}

			chour = endEventUur / 100;
			cminute = endEventUur % 100;

			cal.set(Calendar.HOUR_OF_DAY, chour);
			cal.set(Calendar.MINUTE, cminute);

			endTime = cal.getTimeInMillis();

			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			// getUsedCalendarId is called again here, but it returns the id cached by the check at
			// the top.
			values.put("calendar_id", Integer.valueOf(getUsedCalendarId()));

			values.put("hasAlarm", 0);
			values.put("hasAttendeeData", 1);
			values.put("dtstart", startTime);
			values.put("dtend", endTime);
			if (startEventUur == 0 && endEventUur == 0) {
				values.put("eventTimezone", "UTC");
				values.put("allDay", 1);
			} else {
				values.put("eventTimezone", Time.getCurrentTimezone());
			}
			;

			// With suffix "abc", a title "subject" becomes "subject [abc]", before the label
			// prefix is added.
			if (calendarSuffix.length() > 0) {
				subject = subject + " [" + calendarSuffix + "]";
			}

			// Any non-zero alarm value marks a test, so the test label goes in front of the title;
			// otherwise the homework label does.
			if (alarm != 0L) {
				subject = context.getString(ResourceIds.toets) + ":  " + subject;
			} else {
				subject = context.getString(ResourceIds.rooster_menu_huiswerk) + ":  " + subject;
			}

			values.put("title", subject);
			// The title is already set, so chapter, pages and text go only into the description,
			// each on its own line.
			if (chapter.length() > 0) {
				subject += "\n" + HomeWorkUtils.getChapterHeader(context) + " " + chapter;
			}
			;
			if (pages.length() > 0) {
				subject += "\n" + HomeWorkUtils.getPageHeader(context) + " " + pages;
			}
			;
			if (homework.length() > 0) {
				subject += "\n" + homework;
			}
			;

			int vakkleur = -16777216;

			TeacherCursor vakinfoCursor = getVakinfonewById(courseId);
			if (vakinfoCursor.getCount() > 0) {
				vakkleur = vakinfoCursor.getColor();
				if (vakkleur == -1) {
					vakkleur = -16777216; // black
				}
				;
				// The colour is written only when the provider has an event colour column (see
				// initCalendarColumns); a stored colour of -1 is replaced first.
				if (eventColorColumn.length() > 0) {
					values.put(eventColorColumn, Integer.valueOf(vakkleur));
				}
				;
			}
			;
			vakinfoCursor.close();

			values.put("description", subject);

			// The older provider, as detected by initCalendarColumns, needs the account name and
			// type on the event row itself.
			if (accountNameColumn.compareToIgnoreCase("_sync_account") == 0) {
				values.put(accountNameColumn, calendarAccountName);
				values.put(accountTypeColumn, googleAccountType);
			}

			// ok now we have data to write to calendar database..

			if (eventId == -1) {
				// The new event id is the last path segment of the URI the provider returns for
				// the insert; a failed insert gives -1.
				Uri cuI = Uri.parse(getCalendarUri() + "/events");
				try {
					eventId = Long.parseLong(cr.insert(cuI, values).getLastPathSegment());
				} catch (Exception ex) {
					Log.e("alsavia.huiswerk Calendar insert Exception", ex.toString());
					eventId = -1;
				}
				;
			} else {
				int updated = 0;
				Uri updateUri;
				updateUri = ContentUris.withAppendedId(Uri.parse(getCalendarUri() + "/events"), eventId);
				try {
					updated = cr.update(updateUri, values, null, null);
				} catch (Exception ex) {
					Log.e("alsavia.huiswerk Calendar update Exception", ex.toString());
				}
				;
				if (updated == 0) {
					// no event was updated, so insert a new one
					Uri cuI = Uri.parse(getCalendarUri() + "/events");
					try {
						eventId = Long.parseLong(cr.insert(cuI, values).getLastPathSegment());
					} catch (Exception ex) {
						Log.e("alsavia.huiswerk Calendar insert Exception", ex.toString());
					}
					;
				}
			}
			;

			// Any reminder rows for this event are deleted, in line with hasAlarm being 0.
			if (eventId != -1) {
				Uri euri = Uri.parse(getCalendarUri() + "/reminders");
				try {
					cr.delete(euri, String.format(Locale.US, "%s=?", "event_id"), new String[] { String.valueOf(eventId) });
				} catch (Exception ex) {
					Log.e("alsavia.huiswerk Calendar delete Exception", ex.toString());
				}
				;
			}
			;
		} else {
			eventId = -1;
		}
		;
		return eventId;
	}

	/**
	 * Always asks for a new event by passing -1 to writeCalendarEvent.
	 */
	public long writeCalendarEventNew(long courseId, String chapter, String pages, String homework, long incomplete, long alarm, long iDate) {

		long eventId = -1;
		if (getUsedCalendarId() != -1) {
			eventId = writeCalendarEvent(-1, courseId, chapter, pages, homework, incomplete, alarm, iDate);
		}

		return eventId;
	}

	/**
	 * Returns homework that is not a test (toets = 0), leaves out finished items unless isWithDone
	 * is set, and orders by date.
	 */
	public HomeworkCursor getNonTestHomework(DateColumn dateSort, boolean isWithDone) {

		String q = "SELECT huiswerk._id as _id, vak_id, naam, kort, hoofdstuk, pagina, omschrijving, klaar, toets, datum, eventid FROM huiswerk, vakken WHERE vak_id = vakken._id";

		q += " AND toets = 0";

		if (!isWithDone) {
			q += " AND klaar = 0";
		}

		q += " ORDER BY datum";

		SQLiteDatabase db = getReadableDatabase();

		HomeworkCursor data = (HomeworkCursor) db.rawQueryWithFactory(new HomeworkCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/*-----------------Lesson Routines----------------------*/

	public PeriodCursor getDatedLessons(int roosterId) {

		// Returns the date-specific lessons (datum > 0) of one timetable, ordered by date and
		// hour.
		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND datum > 0 ORDER BY datum,uur",
						roosterId);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns the date-specific lessons of one timetable on one date code, ordered by hour.
	 */
	public PeriodCursor getLessonsByDate(long rooster, long datum) {

		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND datum = %d ORDER BY uur",
						rooster, datum);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Holidays are keyed by their start date, so areaId is the start date code.
	 */
	public void deleteVacation(long areaId) {
		String q = String.format(Locale.US, "DELETE FROM vakantie WHERE datumbegin = '%d' ", areaId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleteing vakantie", e.toString());
		}
	}

	/**
	 * The priority sets the order of rows in getRoosternamen.
	 */
	public void updatePriority(long roosterId, int priority) {
		String q = String.format(Locale.US, "UPDATE roosternaam SET prio = '%d' WHERE _id = '%d' ", priority, roosterId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new prio for roosternaam", e.toString());
		}
	}

	/**
	 * Changes the time and done flag of one notification.
	 */
	public void updateNotify(long id, long datumtijd, long gedaan) {

		String q = String.format(Locale.US, "UPDATE huiswerknotify SET datumtijd = %d,  gedaan = %d WHERE _id = %d ", datumtijd, gedaan, id);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error updating huiswerknotify", e.toString());
		}
	}

	/**
	 * Rewrites every field of one lesson except its timetable id.
	 */
	public void updateLesson(long locId, long dag, long uur, long begin, long einde, long vakId, String lokaal, long datum, String leraar,
							 String email, String phone) {
		String q = String.format(Locale.US,
				"UPDATE roosterles SET  dag = '%d',  uur = '%d',  begin = '%d',  einde = '%d',  vak_id = '%d',  lokaal = %s,  datum = '%d',  leraar = %s,  email = %s,  phone = %s WHERE _id = '%d' ",
				dag, uur, begin, einde, vakId, DatabaseUtils.sqlEscapeString(lokaal), datum, DatabaseUtils.sqlEscapeString(leraar),
				DatabaseUtils.sqlEscapeString(email), DatabaseUtils.sqlEscapeString(phone), locId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error updating roosterles", e.toString());
		}
	}

	/**
	 * Changes the end and name of the holiday that starts on dateStart; the start itself cannot
	 * change here.
	 */
	public void updateVacation(long dateStart, long dateEnd, String naam) {
		String q = String.format(Locale.US, "UPDATE vakantie SET datumeinde = %d,  naam = %s WHERE datumbegin = %d ", dateEnd,
				DatabaseUtils.sqlEscapeString(naam), dateStart);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error updating vakantie", e.toString());
		}
	}

	/**
	 * Rewrites a subject's colour and teacher details.
	 */
	public void updateVakinfo(long vakId, long kleur, String leraar, String phone, String email) {
		String q = String.format(Locale.US, "UPDATE vakinfonew SET kleur = '%d', leraar = %s, phone = %s, email = %s WHERE _id = '%d' ", kleur,
				DatabaseUtils.sqlEscapeString(leraar), DatabaseUtils.sqlEscapeString(phone), DatabaseUtils.sqlEscapeString(email), vakId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new vakinfo", e.toString());
		}
	}

	/**
	 * Replaces the stored photo path for one homework item.
	 */
	public void updateHuiswerkFoto(long id, String foto) {
		String q = String.format(Locale.US, "UPDATE huiswerkfoto SET foto = %s WHERE _id = '%d' ", DatabaseUtils.sqlEscapeString(foto), id);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new huiswerkfoto", e.toString());
		}
	}

	/**
	 * Upgrade step for version 7: marks the timetable saved in HW_PREF_TIMETABLE as active, using
	 * the database handed to onUpgrade. With no saved timetable, nothing changes.
	 */
	public void activateTimetable(SQLiteDatabase mydb) {
		Log.e("alsavia.huiswerk activeren TimeTable... ", " ");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int slotId = prefs.getInt("HW_PREF_TIMETABLE", -1);
		if (slotId != -1) {
			String qup = String.format(Locale.US, "UPDATE roosternaam SET active = 1 WHERE _id = '%d' ", slotId);
			try {
				mydb.execSQL(qup);
				Log.e("alsavia.huiswerk activeren TimeTable... gelukt", " ");
			} catch (SQLException e) {
				Log.e("Error activating timetable", e.toString());
			}
		} else {
			Log.e("alsavia.huiswerk activeren TimeTable... nog niet geset in preferences", " ");
		}
		;
	}

	/**
	 * Writes a downloaded database to the -temp path beside the live file without touching the
	 * live one; restoreSyncDb later copies it over the live file.
	 */
	public void writeTempDb(InputStream in) throws IOException {
		Log.e("HwSync", "writeTempDb begin");
		String dbpath = getTempDbPath();
		Log.e("HwSync", "writeTempDb restore in file:" + dbpath);
		OutputStream out = new FileOutputStream(dbpath);

		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		out.flush();
		out.close();
		in.close();
		Log.e("HwSync", "writeTempDb end");
	}

	/**
	 * Copies a database file over the live one by streaming it through restoreFromStream, which
	 * closes the file stream when done.
	 */
	public void restoreFromFile(String dbfname) throws IOException {
		getDbPath();
		close();
		restoreFromStream(new FileInputStream(dbfname));
	}

	/**
	 * Passes the given id through to writeCalendarEvent, so an existing event is updated and -1
	 * creates a new one. Returns -1 without touching the calendar when none is usable.
	 */
	public long saveCalendarEvent(long eventId, long courseId, String chapter, String pages, String homework, long incomplete, long alarm,
								  long iDate) {

		if (getUsedCalendarId() != -1) {

			if (eventId != -1) {
				eventId = writeCalendarEvent(eventId, courseId, chapter, pages, homework, incomplete, alarm, iDate);
			} else {
				eventId = writeCalendarEvent(-1, courseId, chapter, pages, homework, incomplete, alarm, iDate);
			}
		} else {
			eventId = -1;
		}
		;
		return eventId;
	}

	/**
	 * Returns the grades matching a subject, a date code and an exact description.
	 */
	public IdCursor getCijfers(long vakId, long datum, String descript) {
		SQLiteDatabase db = getReadableDatabase();
		String q = String
				.format(Locale.US,
						"SELECT _id, setid, vak_id, description, datum, cijfer, factor FROM cijfers WHERE vak_id = %d AND datum = %d AND description = %s ",
						vakId, datum, DatabaseUtils.sqlEscapeString(descript));
		IdCursor data = (IdCursor) db.rawQueryWithFactory(new IdCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns the weekly template lessons of one timetable, ordered by day code and hour.
	 */
	public PeriodCursor getLessonsForRooster(int roosterId) {
		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND datum = 0 ORDER BY dag,uur ",
						roosterId);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns the template lessons for one day code, ordered by hour; getDayLessons passes in the
	 * code from getLessonCodeForDate.
	 */
	public PeriodCursor getLessonsByDayDay(long rooster, long day) {

		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND dag = %d AND datum = 0 ORDER BY uur ",
						rooster, day);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns the date-specific lessons of one subject; writeCalendarEvent takes begin and end
	 * from the first row.
	 */
	public PeriodCursor getLessonsBySubjectDay(long rooster, long date, long vakid) {

		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND datum = %d AND vak_id = %d ORDER BY uur",
						rooster, date, vakid);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Creates the old subject-colour table; checkAndUpgrade copies its colours into vakinfonew for
	 * databases below code 18.
	 */
	public void createVakinfoTable() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("CREATE TABLE vakinfo ( _id INTEGER PRIMARY KEY, kleur INTEGER, leraar TEXT, contact TEXT, lokaal);");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating table vakinfo", e.toString());
		}
		;
		mydb.endTransaction();
	}

	/**
	 * Notification rows use the homework id as _id, so deleteHuiswerk calls this with the homework
	 * id.
	 */
	public void deleteHuiswerknotify(long recId) {
		String q = String.format(Locale.US, "DELETE FROM huiswerknotify WHERE _id = '%d' ", recId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleteing huiswerknotify", e.toString());
		}
	}

	/**
	 * Stores a book name under the given id.
	 */
	public void insertHuiswerkboek(long id, String boek) {
		String qi = String.format(Locale.US, "INSERT INTO huiswerkboek (_id, boek) VALUES ( '%d', %s)", id, DatabaseUtils.sqlEscapeString(boek));
		try {
			getWritableDatabase().execSQL(qi);
		} catch (SQLException e) {
			Log.e("Error writing new huiswerkbook", e.toString());
		}
	}

	/**
	 * Upgrade step for version 10: gives priority 1 to every active timetable, using the database
	 * handed to onUpgrade.
	 */
	public void setTimetablePriority(SQLiteDatabase mydb) {
		Log.e("alsavia.huiswerk TimeTable Prio... ", " ");

		String qup = String.format(Locale.US, "UPDATE roosternaam SET prio = 1 WHERE active = 1 ");
		try {
			mydb.execSQL(qup);
			Log.e("alsavia.huiswerk TimeTable prio 1 ... gelukt", " ");
		} catch (SQLException e) {
			Log.e("Error activating timetable", e.toString());
		}
	}

	/**
	 * Adds a named grade set.
	 */
	public void insertCijferset(String naam) {
		String qi = String.format(Locale.US, "INSERT INTO cijferset (_id, name) VALUES (               NULL, %s)",
				DatabaseUtils.sqlEscapeString(naam));
		try {
			getWritableDatabase().execSQL(qi);
		} catch (SQLException e) {
			Log.e("Error writing new cijferset", e.toString());
		}
	}

	/**
	 * Runs data migrations based on the release code stored in relnotes (appCode) and the
	 * installed versionCode (oldCode). Each block runs when the stored code is below its threshold
	 * and above 0; a stored 0 means relnotes was only just created, so there is no old data to
	 * move.
	 */
	public boolean checkAndUpgrade(Context mycontext) {

		// Inserts relnotes with code 0 when the table is empty and then closes the database; later
		// calls reopen it.
		int appCode = getRelnoteCodeOrInit();

		int oldCode = 0;
		try {
			oldCode = mycontext.getPackageManager().getPackageInfo(mycontext.getApplicationInfo().packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			oldCode = 0;
		}
		boolean result = true;

		if (appCode > oldCode) {
			// This is the only path that returns false; every other path returns true.
			result = false;
			// database is newer than the app: only update the relnote code
			updateRelnote(oldCode);
		} else {
			// Below 18: creates vakinfonew and copies each colour from vakinfo into it with empty
			// teacher fields.
			if ((appCode < 18) && (appCode > 0)) {
				// teachers info table
				createVakinfonewTable();
				ColorListCursor c = getVakinfo();
				while (!c.isAfterLast()) {
					insertVakinfo(c.getId(), c.getColor().intValue(), "", "", "");
					c.moveToNext();
				}
				;
				c.close();
			}
			;

			// Below 24: rewrites each vakinfonew row with its colour and an empty teacher, phone
			// and email.
			if ((appCode < 24) && (appCode > 0)) {
				ColorCursor c = getVakinfonew();
				while (!c.isAfterLast()) {
					updateVakinfo(c.getId(), c.getColor().intValue(), "", "", "");
					c.moveToNext();
				}
				;
				c.close();
			}
			;

			// Below 25: resets the start screen setting and adds the photo table.
			if ((appCode < 25) && (appCode > 0)) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mycontext);
				SharedPreferences.Editor spe = prefs.edit();
				spe.putInt("HW_PREF_STARTSCHERM", 0);
				spe.commit();
				createHuiswerkfotoTable();
			}
			;

			if ((appCode < 28) && (appCode > 0)) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mycontext);
				SharedPreferences.Editor spe = prefs.edit();
				spe.putInt("HW_PREF_TIMETABLETYPE", 0);
				spe.commit(); // Apply the edits!
			}
			;

			// Below 30: copies the old rooster rows into roosterles with roosterid -1, taking
			// start and stop times from lesuren by lesson hour, so the initRoosternaam routines
			// can later attach them to a timetable.
			if ((appCode < 30) && (appCode > 0)) {
				createRoosterlesTable();
				LessonCursor rc = getRooster();
				while (!rc.isAfterLast()) {
					TimeRangeCursor lesuren = getLesuren(rc.getUur());
					insertLesson(-1, rc.getDag(), rc.getUur(), lesuren.getStart(), lesuren.getStop(), rc.getVakId(), rc.getLokaal(),
							rc.getDatum(), "", "", "");
					lesuren.close();
					rc.moveToNext();
				}
				;
				rc.close();
			}
			;

			if ((appCode < 32) && (appCode > 0)) {
				createLesurenTable();
			}
			;

			if ((appCode < 33) && (appCode > 0)) {
				createVakantieTable();
			}
			;

			if ((appCode < 46) && (appCode > 0)) {
				createHuiswerknotifyTable();
			}
			;

			// Below 47: a stored week start of 0 becomes 2, which is Calendar.MONDAY.
			if ((appCode < 47) && (appCode > 0)) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mycontext);
				if (prefs.getInt("HW_PREF_FSDOW", 2) == 0) {
					SharedPreferences.Editor spe = prefs.edit();
					spe.putInt("HW_PREF_FSDOW", 2);
					spe.commit();
				}
			}
			;

			// Below 48: moves the old start date and the old numeric order into the string form;
			// order 1 becomes "212121", and anything else becomes "121212".
			if ((appCode < 48) && (appCode > 0)) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mycontext);
				int iRosterType = prefs.getInt("HW_PREF_TIMETABLETYPE", 0);
				int iStartScreen = prefs.getInt("HW_PREF_ROTATEFIRSTDATE", 20110003);
				SharedPreferences.Editor spe = prefs.edit();
				spe.putInt("HW_PREF_TIMETABLEFIRSTDATE", iStartScreen);
				int vo = prefs.getInt("HW_PREF_VOLGORDE", 0);
				String volgo = "121212";
				if (vo == 1) {
					volgo = "212121";
				}
				;
				spe.putString("HW_PREF_VOLGORDE_STRING", volgo);
				if (iRosterType == 1) {
					spe.putInt("HW_PREF_TIMETABLEFIRSTDATE", 20110003);
				}
				;
				spe.commit();
			}
			;

			// app is newer than the database: update relnote code
			if (appCode < oldCode) {
				// Stored code older than the installed version: the code is raised first, and then
				// createAllTables adds any missing tables and columns, unless the stored code was
				// 0.
				updateRelnote(oldCode);

				if (appCode > 0) {
					// add missing tables and columns
					try {
						Log.e("############################### HOMEWORK APP: ", "AddMissingTablesAndColumns()");
						createAllTables();
					} catch (Exception ex) {
						Log.e("Error repairing db", ex.toString());
					}
					;
				}
				;

			}
			;
		}
		;

		return result;
	}

	/**
	 * Returns one notification by id.
	 */
	public TimestampValueCursor getNotify(long recId) {
		TimestampValueCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT _id, datumtijd, gedaan FROM huiswerknotify WHERE _id = " + recId;
		c = (TimestampValueCursor) db.rawQueryWithFactory(new TimestampValueCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Returns the weekly template lessons for this date's day code. A negative slot index skips
	 * the day-code calculation and queries day 0.
	 */
	public PeriodCursor getDayLessons(int date) {
		int sid = HomeWorkUtils.findSlotIndex(context, date);
		PeriodCursor res;
		if (sid >= 0) {
			res = getLessonsByDayDay(sid, getLessonCodeForDate(context, date));
		} else {
			res = getLessonsByDayDay(sid, 0L);
		}
		return res;
	}

	public PeriodCursor getLessonsByUur(long rooster, long uur, long date) {

		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND uur = %d AND datum = %d ",
						rooster, uur, date);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Creates the subject info table with teacher fields; if it already exists, the failure is
	 * logged and rolled back.
	 */
	public void createVakinfonewTable() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("CREATE TABLE vakinfonew ( _id INTEGER PRIMARY KEY, kleur INTEGER, leraar TEXT, email TEXT, phone TEXT);");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating table vakinfonew", e.toString());
		}
		;
		mydb.endTransaction();
	}

	/**
	 * Stores the finished flag and then keeps the calendar in step. Marking an item done removes
	 * its event when its category syncs; marking it not done rewrites or recreates the event and
	 * stores the new id.
	 */
	public void updateHuiswerkKlaar(long id, long klaar) {

		String q = String.format(Locale.US, "UPDATE huiswerk SET klaar = '%d' WHERE _id = '%d' ", klaar, id);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new huiswerk", e.toString());
		}

		if (HomeWorkUtils.isGoogleSyncEnabled(context)) {
			HomeworkItemCursor itemCursor = getHuiswerkById(id);
			if (itemCursor.getCount() > 0) {
				long toets = itemCursor.getToets();
				long eventId = itemCursor.getEventid();
				long vakId = itemCursor.getVakId();
				String hoofdstuk = itemCursor.getHoofdstuk();
				String pagina = itemCursor.getPagina();
				String omschrijving = itemCursor.getOmschrijving();
				long datum = itemCursor.getDatum();

				// The cursor is closed before the calendar calls, which run their own queries.
				itemCursor.close();

				if (klaar != 0) {
					if (toets != 0) {
						if (HomeWorkUtils.isExamSyncEnabled(context)) {
							if (eventId != -1) {
								deleteCalendarEvent(eventId);
								updateHuiswerkEventId(id, -1);
							}
							;
						}
						;
					} else {
						if (HomeWorkUtils.isHomeworkSyncEnabled(context)) {
							if (eventId != -1) {
								deleteCalendarEvent(eventId);
								updateHuiswerkEventId(id, -1);
							}
							;
						}
						;
					}

				} else {
					// A new event id is written back only when the calendar write succeeded, so a
					// failure keeps the old link.
					if (toets != 0) {
						if (HomeWorkUtils.isExamSyncEnabled(context)) {
							long neweventId = saveCalendarEvent(eventId, vakId, hoofdstuk, pagina, omschrijving, klaar, toets, datum);
							if (neweventId != -1) {
								updateHuiswerkEventId(id, neweventId);
							}
						}
						;
					} else {
						if (HomeWorkUtils.isHomeworkSyncEnabled(context)) {
							long neweventId = saveCalendarEvent(eventId, vakId, hoofdstuk, pagina, omschrijving, klaar, toets, datum);
							if (neweventId != -1) {
								updateHuiswerkEventId(id, neweventId);
							}
						}
						;
					}
					;
				}
				;
			} else {
				itemCursor.close();
			}
			;
		}
		;
	}

	/**
	 * Replaces the stored book name for one id.
	 */
	public void updateHuiswerkboek(long id, String boek) {
		String q = String.format(Locale.US, "UPDATE huiswerkboek SET boek = %s WHERE _id = '%d' ", DatabaseUtils.sqlEscapeString(boek), id);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new huiswerkbook", e.toString());
		}
	}

	/**
	 * Copies four layout settings from shared preferences into the preferences table, so they are
	 * carried along in copies of the database file; restorePreferences reads them back after a
	 * sync.
	 */
	public void savePreferences(Context mycontext) {
		// Emptying the table first keeps exactly one row per key.
		deleteAllPreferences();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mycontext);
		insertPreference("HW_PREF_FSDOW", "", prefs.getInt("HW_PREF_FSDOW", 2));
		insertPreference("HW_PREF_NUMDAYS", "", prefs.getInt("HW_PREF_NUMDAYS", 5));
		insertPreference("HW_PREF_NUMHOURS", "", prefs.getInt("HW_PREF_NUMHOURS", 10));
		insertPreference("HW_PREF_FIRSTLESSON_STRING",
				prefs.getString("HW_PREF_FIRSTLESSON_STRING", "1"), 0L);
	}

	/**
	 * Creates the lesson-hours table with twenty default hours in HHMM form (hour 3 runs from 1030
	 * to 1120) and returns true. If the table already exists, the CREATE fails, nothing is
	 * inserted and false is returned.
	 */
	public Boolean createLesurenTable() {
		Boolean result = false;
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("CREATE TABLE lesuren (uur INTEGER PRIMARY KEY , start INTEGER, stop INTEGER);");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (1, 830, 920 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (2, 920, 1010 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (3, 1030, 1120 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (4, 1120, 1210 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (5, 1240, 1330 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (6, 1330, 1420 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (7, 1430, 1520 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (8, 1520, 1610 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (9, 1610, 1700 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (10, 1700, 1750 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (11, 1750, 1800 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (12, 1800, 1810 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (13, 1810, 1820 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (14, 1820, 1830 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (15, 1830, 1840 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (16, 1840, 1850 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (17, 1850, 1900 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (18, 1900, 1910 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (19, 1910, 1920 );");
			mydb.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (20, 1920, 1930 );");
			mydb.setTransactionSuccessful();
			result = true;
		} catch (SQLException e) {
			Log.e("Lesuren table already exists, no problem", e.toString());
		}
		;
		mydb.endTransaction();
		return result;
	}

	/**
	 * Returns one subject by id, or an empty cursor.
	 */
	public SubjectCursor2 getSubjectById(long vakId) {
		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT _id, naam, kort FROM vakken WHERE _id = " + vakId;
		SubjectCursor2 data = (SubjectCursor2) db.rawQueryWithFactory(new SubjectCursorFactory2(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Stores the release code in the relnotes row with _id 1, the row that getRelnoteCodeOrInit
	 * creates.
	 */
	public void updateRelnote(int code) {
		String qup = String.format(Locale.US, "UPDATE relnotes SET relcode = '%d' WHERE _id = 1 ", code);
		try {
			getWritableDatabase().execSQL(qup);
		} catch (SQLException e) {
			Log.e("Error updating relnotes", e.toString());
		}
	}

	/* Update Routines for eventid update in calendar---------------- */

	public void updateHuiswerkEventId(long id, long eventId) {

		// Links a homework row to a calendar event id; -1 means no event.
		String q = String.format(Locale.US, "UPDATE huiswerk SET eventid = %d WHERE _id = %d ", eventId, id);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("alsavia.huiswerk Error writing new eventid to huiswerk", e.toString());
		}
	}

	/**
	 * Changes the start and stop times (HHMM) of one lesson hour.
	 */
	public void updateLesuren(long uur, long start, long stop) {
		String q = String.format(Locale.US, "UPDATE lesuren SET start = '%d', stop = '%d' WHERE uur = '%d' ", start, stop, uur);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error writing new lesuren", e.toString());
		}
	}

	/**
	 * Renames a grade set.
	 */
	public void updateCijferset(long id, String naam) {
		String qup = String.format(Locale.US, "UPDATE cijferset SET name = %s WHERE _id = '%d' ", DatabaseUtils.sqlEscapeString(naam), id);
		try {
			getWritableDatabase().execSQL(qup);
		} catch (SQLException e) {
			Log.e("Error updating cijferset", e.toString());
		}
	}

	/**
	 * Reads the preferences table and writes the four known keys back into shared preferences,
	 * matching keys without regard to case. Other keys are skipped, and if a key appears twice,
	 * the last row wins. All changes are committed together at the end.
	 */
	public void restorePreferences(Context mycontext) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mycontext);
		SharedPreferences.Editor spe = prefs.edit();
		SettingCursor c = getPreferences();
		while (!c.isAfterLast()) {
			if (c.getKey().equalsIgnoreCase("HW_PREF_FSDOW")) {
				spe.putInt("HW_PREF_FSDOW", (int) c.getIvalue());
			}
			;
			if (c.getKey().equalsIgnoreCase("HW_PREF_NUMDAYS")) {
				spe.putInt("HW_PREF_NUMDAYS", (int) c.getIvalue());
			}
			;
			if (c.getKey().equalsIgnoreCase("HW_PREF_NUMHOURS")) {
				spe.putInt("HW_PREF_NUMHOURS", (int) c.getIvalue());
			}
			;
			if (c.getKey().equalsIgnoreCase("HW_PREF_FIRSTLESSON_STRING")) {
				spe.putString("HW_PREF_FIRSTLESSON_STRING", c.getStrvalue());
			}
			;
			c.moveToNext();
		}
		;
		c.close();
		spe.commit(); // Apply the edits!
	}

	/**
	 * Returns the release code, first inserting the relnotes row (1, 0) when the table is empty,
	 * so a new database reports 0. It closes the database at the end.
	 */
	public int getRelnoteCodeOrInit() {
		int result = 0;
		int rows = 0;

		SQLiteDatabase db = getReadableDatabase();

		RelCodeCursor rkCursor = null;
		rkCursor = (RelCodeCursor) db.rawQueryWithFactory(new RelCodeCursorFactory(), "SELECT _id, relcode FROM relnotes ", null, null);

		rows = rkCursor.getCount();
		rkCursor.close();
		if (rows == 0) {
			try {
				getWritableDatabase().execSQL("INSERT INTO relnotes (_id, relcode) VALUES (1, 0 );");
			} catch (SQLException e) {
				Log.e("Error writing relnotes", e.toString());
			}
			;
		}
		;

		rkCursor = (RelCodeCursor) db.rawQueryWithFactory(new RelCodeCursorFactory(), "SELECT _id, relcode FROM relnotes ", null, null);

		if (rkCursor.getCount() == 1) {
			rkCursor.moveToFirst();
			result = rkCursor.getRelcode();
		}
		;

		rkCursor.close();
		db.close();
		return result;
	}

	/**
	 * Counts the unfinished homework items that are not tests and are due on one date code.
	 * count(*) returns one row even when nothing matches, which gives 0.
	 */
	public int countUnfinishedNonTests(int datum) {

		int aantal = 0;
		String q = String.format(Locale.US, "SELECT count(*) FROM huiswerk WHERE klaar = 0 AND toets = 0 AND datum = %d", datum);
		Cursor cursor = getReadableDatabase().rawQuery(q, null);
		// Counting Rows
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			aantal = cursor.getInt(0);
		}
		;
		cursor.deactivate();
		cursor.close();
		return aantal;
	}

	/**
	 * Returns the grades of one subject in one set, ordered by date.
	 */
	public ExamCursor getCijfersBySetAndSubject(long cijferSetId, long vakId) {

		SQLiteDatabase db = getReadableDatabase();
		String q = String
				.format(Locale.US,
						"SELECT _id, setid, vak_id, description, datum, cijfer, factor FROM cijfers WHERE setid = %d AND vak_id = %d ORDER BY datum",
						cijferSetId, vakId);
		ExamCursor data = (ExamCursor) db.rawQueryWithFactory(new ExamCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Deletes only the subject row. Homework, lessons and grades that point to it stay, and drop
	 * out of the queries that join on vakken.
	 */
	public void deleteSubject(long subjectId) {
		String q = String.format(Locale.US, "DELETE FROM vakken WHERE _id = '%d' ", subjectId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleteing vak", e.toString());
		}
	}

	/**
	 * Changes the target mark and weight of one row.
	 */
	public void updateMarkWanted(long recId, long cijfer, long factor) {

		String q = String.format(Locale.US, "UPDATE markwanted SET mark = '%d',  factor = '%d' WHERE _id = '%d' ", cijfer, factor, recId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error updating cijfergewenst", e.toString());
		}
	}

	/**
	 * Works like getRelnoteCode but returns 0 instead of -1 when there is not exactly one row.
	 */
	public int getRelnoteCodeOnce() {
		int result = 0;
		int rows = 0;

		SQLiteDatabase db = getReadableDatabase();

		RelCodeCursor rkCursor = null;
		rkCursor = (RelCodeCursor) db.rawQueryWithFactory(new RelCodeCursorFactory(), "SELECT _id, relcode FROM relnotes ", null, null);

		rows = rkCursor.getCount();
		if (rows == 1) {
			rkCursor.moveToFirst();
			result = rkCursor.getRelcode();
		}
		;

		rkCursor.close();
		return result;
	}

	/**
	 * Counts the unfinished tests due on one date code, giving 0 when none match.
	 */
	public int countUnfinishedTests(int datum) {

		int aantal = 0;
		String q = String.format(Locale.US, "SELECT count(*) FROM huiswerk WHERE klaar = 0 AND toets = 1 AND datum = %d", datum);
		Cursor cursor = getReadableDatabase().rawQuery(q, null);
		// Counting Rows
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			aantal = cursor.getInt(0);
		}
		;
		cursor.deactivate();
		cursor.close();

		return aantal;
	}

	/**
	 * Returns one homework row joined with its subject. The cursor is empty when the id or its
	 * subject is missing, which callers check with getCount.
	 */
	public HomeworkItemCursor getHuiswerkById(long huiswerkId) {
		String q = "SELECT huiswerk._id as _id, vak_id, naam, kort, hoofdstuk, pagina, omschrijving, klaar, toets, datum, eventid  FROM huiswerk, vakken WHERE vak_id = vakken._id AND huiswerk._id = "
				+ huiswerkId;
		SQLiteDatabase db = getReadableDatabase();
		HomeworkItemCursor data = (HomeworkItemCursor) db.rawQueryWithFactory(new HomeworkItemCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Deletes all grades of one subject within one set.
	 */
	public void deleteCijfersBySetAndSubject(long cijferSetId, long vakId) {
		String q = String.format(Locale.US, "DELETE FROM cijfers WHERE setid = '%d' AND vak_id = '%d' ", cijferSetId, vakId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting cijfers for a vak", e.toString());
		}
	}

	/**
	 * Returns one target-mark row by id.
	 */
	public MarkCursor getMarkWanted(int recId) {
		MarkCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = String.format(Locale.US, "SELECT _id, subjectid, mark, factor, setid FROM markwanted WHERE _id = %d", recId);
		c = (MarkCursor) db.rawQueryWithFactory(new MarkCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Returns the target-mark row for one subject in one set.
	 */
	public MarkCursor getMarkWantedBySubject(long cijferSetId, long vakId) {
		MarkCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = String.format(Locale.US, "SELECT _id, subjectid, mark, factor, setid FROM markwanted WHERE subjectid = %d AND setid = %d",
				vakId, cijferSetId);
		c = (MarkCursor) db.rawQueryWithFactory(new MarkCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Returns the template lessons of one subject across all timetables.
	 */
	public PeriodCursor getLessonsBySubjectNoDate(long vakId) {
		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE vak_id = vakken._id AND vak_id = %d AND datum = 0 ",
						vakId);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * datumbegin is given the alias _id because Android's cursor adapters need an _id column; it
	 * is unique because it is the table key.
	 */
	public PeriodCursor2 getVacations() {
		PeriodCursor2 c;
		SQLiteDatabase db = getReadableDatabase();
		c = (PeriodCursor2) db.rawQueryWithFactory(new PeriodCursorFactory2(),
				"SELECT datumbegin as _id, datumeinde, naam FROM vakantie ORDER BY datumbegin", null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Returns one lesson joined with its subject, by lesson id; the query is the same as in
	 * getLessonByIdAndSubject.
	 */
	public PeriodCursor getLessonByIdWithSubject(long locId) {
		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE vak_id = vakken._id AND roosterles._id = %d",
						locId);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Makes sure roosternaam has at least one row and attaches lessons with roosterid -1 to the
	 * first row returned. When the table is empty, it first inserts a timetable built from the
	 * saved settings. It runs on getWritableDatabase, so inside onUpgrade initRoosternaam is used
	 * instead.
	 */
	public void initRoosternaamTimetable() {
		Log.e("alsavia.huiswerk Initialising roosternaam Table... ", " ");

		int first_id = -1;
		Cursor _c = null;
		String q = "";
		SQLiteDatabase mydb = getWritableDatabase();
		try {
			q = String.format(Locale.US, "SELECT _id FROM roosternaam");
			_c = mydb.rawQuery(q, null);
			if (_c.getCount() > 0) {
				_c.moveToFirst();
				first_id = _c.getInt(0);
			} else {
				Log.e("Error, no rooster found in table", "roosternaam");

			}
			;
		} catch (SQLException e) {
			Log.e("Error initialising new roosternaam", e.toString());
		} finally {
			if (_c != null) {
				try {
					_c.close();
				} catch (SQLException e) {
					Log.e("Error getting first id from roosternaam", e.toString());
				}
			}
			;
		}
		;

		// Only an empty table gets a default row, so calling this again adds nothing.
		if (first_id == -1) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			int iStartScreen = prefs.getInt("HW_PREF_TIMETABLEFIRSTDATE", 20160001);
			int iRosterType = prefs.getInt("HW_PREF_TIMETABLETYPE", 0);
			String iVolgordeStr = prefs.getString("HW_PREF_VOLGORDE_STRING", "121212");
			int iIgnoreHolidays = prefs.getBoolean("HW_PREF_IGNORE_HOLIDAYS", false) ? 1
					: 0;
			int iStartRotate = prefs.getInt("HW_PREF_NUMDAYSROTATING", 8);
			Log.e("Adding roosternaam 2016-01 in table ", "roosternaam");

			String ins = String
					.format(Locale.US,
							"INSERT INTO roosternaam (_id, naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend) VALUES (             NULL, %s, %d, %d, %d, %s, %d, %d)",
							DatabaseUtils.sqlEscapeString("2016-01"), iStartScreen, 20161131, iRosterType,
							iVolgordeStr == null ? "NULL" : DatabaseUtils.sqlEscapeString(iVolgordeStr), iIgnoreHolidays,
							iStartRotate);
			try {
				mydb.execSQL(ins);
			} catch (SQLException e) {
				Log.e("Adding roosternaam 2015-01 in table roosternaam", e.toString());
			}

			// The id is read back with a fresh query, which returns the row just inserted when the
			// table was empty before.
			try {
				q = String.format(Locale.US, "SELECT _id FROM roosternaam");
				_c = mydb.rawQuery(q, null);
				if (_c.getCount() > 0) {
					_c.moveToFirst();
					first_id = _c.getInt(0);
				} else {
					Log.e("Error adding records in table", "roosternaam");

				}
				;
			} catch (SQLException e) {
				Log.e("Error initialising table roosternaam", e.toString());
			} finally {
				if (_c != null) {
					try {
						_c.close();
					} catch (SQLException e) {
						Log.e("Error getting first id from roosternaam", e.toString());
					}
				}
				;
			}
			;
		}

		if (first_id != -1) { // there is a first_id for relation
			Log.e("Adding orphin records in table ", "roosternaam");
			String qup = String.format(Locale.US, "UPDATE roosterles SET roosterid = '%d' where roosterid = '%d' ", first_id,
					-1);
			try {
				mydb.execSQL(qup);
			} catch (SQLException e) {
				Log.e("Error updating roosterles", e.toString());
			}
		}
		;
	}

	/**
	 * Returns one lesson joined with its subject, by lesson id.
	 */
	public PeriodCursor getLessonByIdAndSubject(long roosterLesId) {
		String q = String
				.format(Locale.US,
						"SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE vak_id = vakken._id AND roosterles._id = %d",
						roosterLesId);
		SQLiteDatabase db = getReadableDatabase();
		PeriodCursor data = (PeriodCursor) db.rawQueryWithFactory(new PeriodCursorFactory(), q, null, null);
		data.moveToFirst();
		return data;
	}

	/**
	 * Returns all timetable definitions ordered by prio.
	 */
	public ScheduleSettingsCursor getRoosternamen() {
		ScheduleSettingsCursor liCursor;
		SQLiteDatabase db = getReadableDatabase();
		liCursor = (ScheduleSettingsCursor) db.rawQueryWithFactory(new ScheduleSettingsCursorFactory(),
				"SELECT _id, naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend, active, prio FROM roosternaam ORDER BY prio", null,
				null);
		liCursor.moveToFirst();
		return liCursor;
	}

	/**
	 * Returns the old vakinfo colours; only checkAndUpgrade reads them.
	 */
	public ColorListCursor getVakinfo() {
		ColorListCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = String.format("SELECT _id, kleur FROM vakinfo ");
		c = (ColorListCursor) db.rawQueryWithFactory(new ColorListCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Deletes one lesson by its row id, the same as deleteRoosterlesById; deleteRoosterByRoosterId
	 * removes all of a timetable's lessons.
	 */
	public void deleteRooster(long roosterId) {
		String q = String.format(Locale.US, "DELETE FROM roosterles WHERE _id = '%d' ", roosterId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting rooster", e.toString());
		}
	}

	public ColorCursor getVakinfonew() {
		ColorCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = String.format("SELECT _id, kleur, leraar, phone, email FROM vakinfonew ");
		c = (ColorCursor) db.rawQueryWithFactory(new ColorCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Removes every lesson of one timetable but not its roosternaam row, which deleteRoosternaam
	 * removes.
	 */
	public void deleteRoosterByRoosterId(long roosterId) {
		String q = String.format(Locale.US, "DELETE FROM roosterles WHERE roosterid = %d ", roosterId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting complete rooster", e.toString());
		}
	}

	/**
	 * Creates the photo table keyed by homework id; a repeat call fails, logs and rolls back.
	 */
	public void createHuiswerkfotoTable() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("CREATE TABLE huiswerkfoto ( _id INTEGER PRIMARY KEY, foto TEXT);");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating table huiswerkfoto", e.toString());
		}
		;
		mydb.endTransaction();
	}

	public void deleteRoosterlesById(long locId) {
		String q = String.format(Locale.US, "DELETE FROM roosterles WHERE _id = '%d' ", locId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting Rooster wijziging", e.toString());
		}
	}

	/**
	 * Reads the old rooster table that checkAndUpgrade copies into roosterles.
	 */
	public LessonCursor getRooster() {
		LessonCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = String.format("SELECT _id, dag, uur, vak_id, lokaal, datum FROM rooster");
		c = (LessonCursor) db.rawQueryWithFactory(new LessonCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Returns one timetable definition. An unknown id gives an empty cursor, and the lesson-code
	 * methods then fall back to their defaults.
	 */
	public ScheduleSettingsCursor getRoosternaam(long roosterId) {
		ScheduleSettingsCursor liCursor;
		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT _id, naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend, active, prio FROM roosternaam WHERE _id = "
				+ roosterId;
		liCursor = (ScheduleSettingsCursor) db.rawQueryWithFactory(new ScheduleSettingsCursorFactory(), q, null, null);
		liCursor.moveToFirst();
		return liCursor;
	}

	/**
	 * Creates the holiday table keyed by its start date code.
	 */
	public void createVakantieTable() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("CREATE TABLE vakantie (datumbegin INTEGER PRIMARY KEY , datumeinde INTEGER, naam TEXT);");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating table vakantie", e.toString());
		}
		;
		mydb.endTransaction();
	}

	/**
	 * Deletes only the timetable definition; its roosterles rows remain until
	 * deleteRoosterByRoosterId removes them.
	 */
	public void deleteRoosternaam(long roosterId) {
		String q = String.format(Locale.US, "DELETE FROM roosternaam WHERE _id = '%d' ", roosterId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting roosternaam ", e.toString());
		}
	}

	/**
	 * Builds a new database from the statements in a string resource, one per line, in a single
	 * transaction. If any statement fails, the transaction rolls back and the error is only
	 * logged.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String[] createstatements = (context.getString(ResourceIds.HuiswerkDatabase_onCreate)).split("\n");

		db.beginTransaction();
		try {
			execStatements(db, createstatements);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating tables and debug data", e.toString());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Applies each schema step above oldVersion in order, each in its own transaction with
	 * statements from a string resource, so a database several versions behind goes through every
	 * step; newVersion is only logged. Steps 6, 7 and 10 also run data fixes on the same database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("alsavia.huiswerk", "--------------------------Upgrading database from version " + oldVersion + " to " + newVersion);

		// Sequentially let upgrades fall through from oldVersion to newVersion.

		// perform each upgrade, one at a time, so each gets the whole set:

		if (oldVersion < 4) {
			final String upgrade4stmts[] = context.getString(ResourceIds.HuiswerkDatabase_onUpgrade4).split("\n");
			db.beginTransaction();
			try {
				Log.e("alsavia.huiswerk upgrading Database to version ", "4");
				execStatements(db, upgrade4stmts);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				// Marking success inside the catch commits the statements that ran before the
				// failing one, and the later steps still run.
				db.setTransactionSuccessful();
				Log.e("alsavia.huiswerk Error upgrading database: ", e.toString());
			} finally {
				Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "4");
				db.endTransaction();
			}
		}
		if (oldVersion < 5) {
			final String upgrade5stmts[] = context.getString(ResourceIds.HuiswerkDatabase_onUpgrade5).split("\n");
			db.beginTransaction();
			try {
				Log.e("alsavia.huiswerk upgrading Database to version ", "5");
				execStatements(db, upgrade5stmts);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				db.setTransactionSuccessful();
				Log.e("alsavia.huiswerk Error upgrading database: ", e.toString());
			} finally {
				Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "5");
				db.endTransaction();
			}
		}
		if (oldVersion < 6) {
			final String upgrade6stmts[] = context.getString(ResourceIds.HuiswerkDatabase_onUpgrade6).split("\n");
			db.beginTransaction();
			try {
				Log.e("alsavia.huiswerk upgrading Database to version ", "6");
				execStatements(db, upgrade6stmts);
				// Runs inside step 6's transaction on the same db, because getWritableDatabase
				// cannot be called during an upgrade.
				initRoosternaam(db);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				db.setTransactionSuccessful();
				Log.e("alsavia.huiswerk Error upgrading database: ", e.toString());
			} finally {
				Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "6");
				db.endTransaction();
			}
		}
		if (oldVersion < 7) {
			final String upgrade7stmts[] = context.getString(ResourceIds.HuiswerkDatabase_onUpgrade7).split("\n");
			db.beginTransaction();
			try {
				Log.e("alsavia.huiswerk upgrading Database to version ", "7");
				execStatements(db, upgrade7stmts);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				db.setTransactionSuccessful();
				Log.e("alsavia.huiswerk Error upgrading database: ", e.toString());
			} finally {
				Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "7");
				db.endTransaction();
			}
			try {
				// Runs after step 7's transaction has ended, on the same handle.
				activateTimetable(db);
			} catch (SQLException e) {
				Log.e("alsavia.huiswerk Error setting current active timetable in database: ", e.toString());
			}
			;
		}
		if (oldVersion < 8) {
			final String upgrade8stmts[] = context.getString(ResourceIds.HuiswerkDatabase_onUpgrade8).split("\n");
			db.beginTransaction();
			try {
				Log.e("alsavia.huiswerk upgrading Database to version ", "8");
				execStatements(db, upgrade8stmts);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				db.setTransactionSuccessful();
				Log.e("alsavia.huiswerk Error upgrading database: ", e.toString());
			} finally {
				Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "8");
				db.endTransaction();
			}
		}
		if (oldVersion < 9) {
			final String upgrade9stmts[] = context.getString(ResourceIds.HuiswerkDatabase_onUpgrade9).split("\n");
			db.beginTransaction();
			try {
				Log.e("alsavia.huiswerk upgrading Database to version ", "9");
				execStatements(db, upgrade9stmts);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				db.setTransactionSuccessful();
				Log.e("alsavia.huiswerk Error upgrading database: ", e.toString());
			} finally {
				Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "9");
				db.endTransaction();
			}
		}
		if (oldVersion < 10) {
			final String upgrade10stmts[] = context.getString(ResourceIds.HuiswerkDatabase_onUpgrade10).split("\n");
			db.beginTransaction();
			try {
				Log.e("alsavia.huiswerk upgrading Database to version ", "10");
				execStatements(db, upgrade10stmts);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				db.setTransactionSuccessful();
				Log.e("alsavia.huiswerk Error upgrading database: ", e.toString());
			} finally {
				Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "10");
				db.endTransaction();
			}
			try {
				// Runs after step 10's transaction has ended, on the same handle.
				setTimetablePriority(db);
			} catch (SQLException e) {
				Log.e("alsavia.huiswerk Error setting current active timetable in database: ", e.toString());
			}
			;
		}
		if (oldVersion < 11) {
			final String upgrade11stmts[] = context.getString(ResourceIds.HuiswerkDatabase_onUpgrade11).split("\n");
			db.beginTransaction();
			try {
				Log.e("alsavia.huiswerk upgrading Database to version ", "11");
				execStatements(db, upgrade11stmts);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				db.setTransactionSuccessful();
				Log.e("alsavia.huiswerk Error upgrading database: ", e.toString());
			} finally {
				Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "11");
				db.endTransaction();
			}
		}
		if (oldVersion < 12) {
			final String upgrade12stmts[] = context.getString(ResourceIds.HuiswerkDatabase_onUpgrade12).split("\n");
			db.beginTransaction();
			try {
				Log.e("alsavia.huiswerk upgrading Database to version ", "12");
				execStatements(db, upgrade12stmts);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				// Unlike the earlier steps, step 12 is not marked successful on failure, so its
				// statements roll back together.
				Log.e("alsavia.huiswerk Error upgrading database: ", e.toString());
			} finally {
				Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "12");
				db.endTransaction();
			}
		}
		;

	}

	/**
	 * Creates roosternaam without the active and prio columns; createAllTables adds active through
	 * addActiveColumn.
	 */
	public void createRoosternaamTable() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL(
					"CREATE TABLE roosternaam (_id INTEGER PRIMARY KEY AUTOINCREMENT, naam TEXT, roosterbegin INTEGER, roostereinde INTEGER, type INTEGER, volgorde TEXT, negeervakantie INTEGER, dagenroterend INTEGER)");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating table roosternaam", e.toString());
		}
		;
		mydb.endTransaction();
	}

	/**
	 * Removes a homework item and everything tied to its id: the calendar event when its category
	 * syncs, the row itself, the notification row with the same id, and the photo file and its
	 * row.
	 */
	public void deleteHuiswerk(long jobId) {

		if (HomeWorkUtils.isGoogleSyncEnabled(context)) {
			HomeworkItemCursor itemCursor = getHuiswerkById(jobId);
			if (itemCursor.getCount() == 1) {

				if (itemCursor.getToets() != 0L) {
					if (HomeWorkUtils.isExamSyncEnabled(context)) {
						deleteCalendarEvent(itemCursor.getEventid());
					}
					;
				} else {
					if (HomeWorkUtils.isHomeworkSyncEnabled(context)) {
						deleteCalendarEvent(itemCursor.getEventid());
					}
					;
				}
				;

			}
			;
			itemCursor.close();
		}
		;

		String q = String.format(Locale.US, "DELETE FROM huiswerk WHERE _id = '%d' ", jobId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting huiswerk", e.toString());
		}
		// Notification rows use the homework id as their _id.
		deleteHuiswerknotify(jobId);

		// The photo file on disk is deleted before its row, while its path can still be read.
		PhotoCursor foto = getHuiswerkfotoById(jobId);
		if (foto.getCount() > 0) {
			File f = new File(foto.getFoto());
			if (f.exists()) {
				f.delete();
			}
			deleteHuiswerkfoto(jobId);
		}
		;
		foto.close();
	}

	/**
	 * Returns one lesson hour with its start and stop in HHMM form.
	 */
	public TimeRangeCursor getLesuren(long uur) {
		TimeRangeCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = String.format(Locale.US, "SELECT uur, start, stop FROM lesuren WHERE uur = %d ", uur);
		c = (TimeRangeCursor) db.rawQueryWithFactory(new TimeRangeCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/*-----------------CijferGewenst Routines----------------------*/

	public void createCijfergewenstTable() {
		// Creates the cijfergewenst table keyed by subject id; a repeat call fails, logs and rolls
		// back.
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("CREATE TABLE cijfergewenst (vakid INTEGER PRIMARY KEY, cijfer INTEGER, factor INTEGER)");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating table cijfergewenst", e.toString());
		}
		;
		mydb.endTransaction();
	}

	/**
	 * Returns the colour and teacher details of one subject; writeCalendarEvent reads the colour
	 * from it.
	 */
	public TeacherCursor getVakinfonewById(long vakId) {
		TeacherCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = String.format(Locale.US, "SELECT _id, kleur, leraar, phone, email FROM vakinfonew WHERE _id = %d ", vakId);
		c = (TeacherCursor) db.rawQueryWithFactory(new TeacherCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Creates the notification table, whose _id is the homework id.
	 */
	public void createHuiswerknotifyTable() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("CREATE TABLE huiswerknotify ( _id INTEGER PRIMARY KEY, datumtijd INTEGER, gedaan INTEGER);");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating table huiswerknotify", e.toString());
		}
		;
		mydb.endTransaction();
	}

	/**
	 * Creates roosterles without the roosterid, leraar, email and phone columns; createAllTables
	 * adds those through the add...Column methods.
	 */
	public void createRoosterlesTable() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL(
					"CREATE TABLE roosterles ( _id INTEGER PRIMARY KEY AUTOINCREMENT, dag INTEGER, uur INTEGER, begin INTEGER, einde INTEGER, vak_id INTEGER, lokaal TEXT, datum INTEGER);");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating table roosterles", e.toString());
		}
		;
		mydb.endTransaction();
	}

	/**
	 * Deletes a subject's colour and teacher details.
	 */
	public void deleteVakinfonew(long vakId) {
		String q = String.format(Locale.US, "DELETE FROM vakinfonew WHERE _id = '%d' ", vakId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting vakinfonew", e.toString());
		}
	}

	/**
	 * Returns the photo row for one homework id.
	 */
	public PhotoCursor getHuiswerkfotoById(long huiswerkId) {
		PhotoCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = String.format(Locale.US, "SELECT _id, foto FROM huiswerkfoto WHERE _id = %d ", huiswerkId);
		c = (PhotoCursor) db.rawQueryWithFactory(new PhotoCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Creates the grades table; a repeat call fails, logs and rolls back.
	 */
	public void createCijfersTable() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL(
					"CREATE TABLE cijfers ( _id INTEGER PRIMARY KEY AUTOINCREMENT, vak_id INTEGER, description TEXT, datum INTEGER, cijfer INTEGER, factor INTEGER );");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating table cijfers", e.toString());
		}
		;
		mydb.endTransaction();
	}

	/**
	 * Creates the key/value table that savePreferences and restorePreferences use.
	 */
	public void createPreferencesTable() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("CREATE TABLE preferences (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, strvalue TEXT, ivalue INTEGER);");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("error creating table preferences to huiswerk", e.toString());
		}
		mydb.endTransaction();
	}

	/**
	 * Deletes the photo row only; deleteHuiswerk removes the file first.
	 */
	public void deleteHuiswerkfoto(long jobId) {
		String q = String.format(Locale.US, "DELETE FROM huiswerkfoto WHERE _id = '%d' ", jobId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting huiswerkfoto", e.toString());
		}
	}

	/**
	 * Returns one row per subject that has grades in the set, ordered by subject name; GROUP BY
	 * vak_id collapses each subject's grades into one row.
	 */
	public SubjectCursor getCijfersetSubjects(long Id) {
		SubjectCursor liCursor;
		SQLiteDatabase db = getReadableDatabase();
		String q = String
				.format(Locale.US,
						"SELECT cijfers._id as _id, setid, vak_id, naam FROM cijfers, vakken WHERE setid = %d AND cijfers.vak_id = vakken._id GROUP BY vak_id ORDER BY naam",
						Id);
		liCursor = (SubjectCursor) db.rawQueryWithFactory(new SubjectCursorFactory(), q, null, null);
		liCursor.moveToFirst();
		return liCursor;
	}

	/**
	 * Adds eventid with default -1, which marks homework that has no linked event.
	 */
	public void addEventIdColumn() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("ALTER TABLE huiswerk ADD COLUMN eventid INTEGER DEFAULT -1;");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("error adding column eventid to huiswerk", e.toString());
		}
		mydb.endTransaction();
	}

	/**
	 * Returns one grade by id.
	 */
	public GradeSetCursor getCijfer(long cijferId) {
		GradeSetCursor c;
		SQLiteDatabase db = getReadableDatabase();
		String q = "SELECT _id, setid, vak_id, description, datum, cijfer, factor FROM cijfers WHERE _id = " + cijferId;
		c = (GradeSetCursor) db.rawQueryWithFactory(new GradeSetCursorFactory(), q, null, null);
		c.moveToFirst();
		return c;
	}

	/**
	 * Existing lessons get roosterid -1, and the initRoosternaam routines later attach those rows
	 * to a timetable.
	 */
	public void addRoosteridColumn() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("ALTER TABLE roosterles ADD COLUMN roosterid INTEGER DEFAULT -1;");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("error adding column roosterid to roosterles", e.toString());
		}
		mydb.endTransaction();
	}

	/**
	 * Existing timetables start as inactive (0).
	 */
	public void addActiveColumn() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("ALTER TABLE roosternaam ADD COLUMN active INTEGER DEFAULT 0;");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("error adding column active to roosternaam", e.toString());
		}
		mydb.endTransaction();
	}

	/**
	 * Deletes every grade in one set.
	 */
	public void deleteCijfersBySetId(long cijferSetId) {
		String q = "DELETE FROM cijfers WHERE setid = " + cijferSetId;
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleting all cijfers", e.toString());
		}
	}

	/**
	 * Adds the teacher column with an empty default; like the other add...Column methods, a repeat
	 * call fails, logs and rolls back.
	 */
	public void addLeraarColumn() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("ALTER TABLE roosterles ADD COLUMN leraar TEXT DEFAULT '';");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("error adding column to roosterles", e.toString());
		}
		mydb.endTransaction();
	}

	/**
	 * Deletes one grade by id.
	 */
	public void deleteCijfer(long recId) {
		String q = String.format(Locale.US, "DELETE FROM cijfers WHERE _id = '%d' ", recId);
		try {
			getWritableDatabase().execSQL(q);
		} catch (SQLException e) {
			Log.e("Error deleteing cijfer", e.toString());
		}
	}

	/**
	 * Adds the email column with an empty default; a repeat call fails, logs and rolls back.
	 */
	public void addEmailColumn() {
		SQLiteDatabase mydb = getWritableDatabase();
		mydb.beginTransaction();
		try {
			mydb.execSQL("ALTER TABLE roosterles ADD COLUMN email TEXT DEFAULT '';");
			mydb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("error adding column to roosterles", e.toString());
		}
		mydb.endTransaction();
	}

	/**
	 * Removes one event from the calendar provider, and skips the call when no calendar is usable
	 * or the id is -1. Provider errors are logged. The homework row's eventid is not changed here;
	 * callers clear it with updateHuiswerkEventId.
	 */
	public void deleteCalendarEvent(long eventId) {
		Uri deleteUri = null;
		if (getUsedCalendarId() != -1) {
			if (eventId != -1) {
				deleteUri = ContentUris.withAppendedId(Uri.parse(getCalendarUri() + "/events"), eventId);
				try {
					context.getContentResolver().delete(deleteUri, null, null);
				} catch (Exception ex) {
					Log.e("alsavia.huiswerk Calendar delete Exception", ex.toString());
				}
				;
			}
			;

		}
		;
	}

}
