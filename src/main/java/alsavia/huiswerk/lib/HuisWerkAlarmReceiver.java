package alsavia.huiswerk.lib;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Receives the app's refresh broadcasts and the alarms it sets itself. It keeps the ringer silent
 * during lessons, posts the lesson notices and the homework reminders, and starts the automatic
 * Drive backup. Every alarm set here comes back to this receiver: the ringer alarm as
 * REFRESH_RINGER, the others as REFRESH_ALARM with an extra that says why.
 */
public class HuisWerkAlarmReceiver extends BroadcastReceiver {

	static final String	DRIVE_BACKUP_FOLDER_NAME	= "HomeWork";

	/** The Drive client of the running automatic backup; the backup callbacks use it. */
	static GoogleApiClient	mDriveClient	= null;
	Context					myReceiveContext;
	DriveId					mFolderDriveId	= null;
	ResultCallback			folderCreatedCallback	= new BackupFolderCallback(this);
	ResultCallback			driveContentsCallback	= new DriveContentsCallback(this);
	ResultCallback			fileCallback			= new BackupFileCallback(this);

	/**
	 * Cached settings. They are read on first use, on FORCE_READ_PREFS and on REFRESH_ALARM, so a
	 * changed setting is in force before the alarms are set from it. Minutes, except the switches.
	 */
	private static boolean	prefsRead	= false;
	private static boolean	silentMode, silentVibrate, notifyLesson, notifyLessonEnd, backupAuto;
	private static int		silentBefore, silentAfter, silentBreak, notifyBefore, notifyBeforeEnd;

	/** One lesson of today: times as HHMM, as the timetable stores them. */
	private static class Les {
		int		begin, end;
		String	name, room;
		boolean	cancelled;
	}

	private static void readPrefs(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		silentMode = prefs.getBoolean("HW_PREF_SILENTMODE", false);
		silentVibrate = prefs.getBoolean("HW_PREF_SILENTVIBRATE", false);
		silentBefore = prefs.getInt("HW_PREF_SILENTBEFORE", 0);
		silentAfter = prefs.getInt("HW_PREF_SILENTAFTER", 0);
		silentBreak = prefs.getInt("HW_PREF_SILENTBREAK", 5);
		notifyLesson = prefs.getBoolean("HW_PREF_NOTIFY_LESSON", false);
		notifyLessonEnd = prefs.getBoolean("HW_PREF_NOTIFY_LESSON_END", false);
		notifyBefore = prefs.getInt("HW_PREF_NOTIFY_LESSON_BEFORE", 5);
		notifyBeforeEnd = prefs.getInt("HW_PREF_NOTIFY_LESSON_BEFORE_END", 5);
		backupAuto = prefs.getBoolean("HW_PREF_BACKUP_DRIVE_AUTO", false);
		prefsRead = true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		myReceiveContext = context;
		String action = intent.getAction();
		if (!prefsRead || "alsavia.huiswerk.FORCE_READ_PREFS".equals(action) || "alsavia.huiswerk.REFRESH_ALARM".equals(action))
			readPrefs(context);
		if ("alsavia.huiswerk.FORCE_READ_PREFS".equals(action))
			return;

		refreshRinger(context);
		if ("alsavia.huiswerk.REFRESH_RINGER".equals(action))
			return;

		refreshLessonNotices(context, intent.getIntExtra("notice", -1));
		refreshHomeworkNotices(context);
		if (intent.getBooleanExtra("backup", false) && backupAuto)
			startDriveBackup(context);
		// The backup runs once a day, at the first moment after midnight the device is awake.
		setAlarm(context, 4, new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.REFRESH_ALARM")
				.putExtra("backup", true), backupAuto ? todayAt(24 * 60) : null, AlarmManager.RTC);
	}

	/**
	 * Today's lessons: the timetable's lessons, with the day's changes put over the lesson of the
	 * same hour. A vacation day has none, and cancelled lessons are left out.
	 */
	private static List<Les> getTodaysLessons(Context context) {
		Calendar cal = Calendar.getInstance();
		Les[] hours = new Les[21];
		HomeworkDbHelper db = new HomeworkDbHelper(context);
		if (!VacationCalendar.isLoaded())
			VacationCalendar.loadVacations(db);
		if (!VacationCalendar.isVacationDay(cal)) {
			int today = HomeWorkUtils.getTodayDateKey();
			readLessons(db.getDayLessons(today), hours);
			readLessons(db.getRoosterLessons(today), hours);
		}
		db.close();
		List<Les> lessons = new ArrayList<Les>();
		for (Les les : hours)
			if (les != null && !les.cancelled)
				lessons.add(les);
		return lessons;
	}

	private static void readLessons(PeriodCursor cursor, Les[] hours) {
		while (!cursor.isAfterLast()) {
			Les les = new Les();
			les.begin = cursor.getBegin();
			les.end = cursor.getEinde();
			les.name = cursor.getNaam();
			les.room = cursor.getLokaal();
			// A change with day -99 cancels the lesson of that hour.
			les.cancelled = cursor.getDag() == -99;
			hours[cursor.getUur()] = les;
			cursor.moveToNext();
		}
		cursor.close();
	}

	private static int toMinutes(int hourmin) {
		return hourmin / 100 * 60 + hourmin % 100;
	}

	private static int nowMinutes() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
	}

	/** Today at the given minute; 24 * 60 is the coming midnight. */
	private static Calendar todayAt(int minutes) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.MINUTE, minutes);
		return cal;
	}

	/** Sets the alarm of this request code to the given time, or cancels it when time is null. */
	private static void setAlarm(Context context, int requestCode, Intent intent, Calendar time, int type) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (time == null)
			alarmManager.cancel(pending);
		else
			alarmManager.set(type, time.getTimeInMillis(), pending);
	}

	private static void showNotification(Context context, int id, String title, String text, PendingIntent open, boolean ongoing) {
		if (open == null)
			open = PendingIntent.getActivity(context, 0, new Intent(context, HuisWerkMain.class), 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(DrawableIds.icon_notify)
				.setContentTitle(title).setContentText(text).setContentIntent(open).setOngoing(ongoing).setAutoCancel(!ongoing);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}

	/**
	 * Silences the ringer while a lesson runs, from SILENTBEFORE minutes before it until
	 * SILENTAFTER minutes after it; a break of at most SILENTBREAK minutes between two lessons
	 * stays silent. The mode the ringer had is saved and put back afterwards. The alarm is set to
	 * the next start or end of silence, or to midnight when today has none left.
	 */
	private void refreshRinger(Context context) {
		int now = nowMinutes();
		int silentUntil = -1;
		int next = 24 * 60;
		if (silentMode) {
			List<int[]> periods = new ArrayList<int[]>();
			int lastEnd = 0;
			for (Les les : getTodaysLessons(context)) {
				int begin = toMinutes(les.begin);
				int end = toMinutes(les.end);
				int[] last = periods.isEmpty() ? null : periods.get(periods.size() - 1);
				if (last != null && (begin - silentBefore <= last[1] || begin - lastEnd <= silentBreak))
					last[1] = Math.max(last[1], end + silentAfter);
				else
					periods.add(new int[] {begin - silentBefore, end + silentAfter});
				lastEnd = end;
			}
			for (int[] period : periods) {
				if (period[0] <= now && now < period[1])
					silentUntil = period[1];
				if (period[0] > now)
					next = Math.min(next, period[0]);
				else if (period[1] > now)
					next = Math.min(next, period[1]);
			}
		}

		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int silent = silentVibrate ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT;
		if (silentUntil >= 0) {
			if (audio.getRingerMode() != silent) {
				HomeWorkUtils.setRingerMode(context, audio.getRingerMode());
				audio.setRingerMode(silent);
			}
			showNotification(context, 1, context.getString(ResourceIds.preftitlesilentmode),
					context.getString(ResourceIds.totenmet) + " " + HomeWorkUtils.formatTime12Hour(context, silentUntil / 60 * 100 + silentUntil % 60), null, true);
		} else {
			// The saved mode is put back only when one was saved here and the ringer is still as it
			// was set; the saved mode then equals the silent one, so a later refresh leaves the
			// ringer alone.
			if (PreferenceManager.getDefaultSharedPreferences(context).contains("HW_PREF_RINGERMODE")
					&& audio.getRingerMode() == silent && HomeWorkUtils.getRingerMode(context) != silent) {
				audio.setRingerMode(HomeWorkUtils.getRingerMode(context));
				HomeWorkUtils.setRingerMode(context, silent);
			}
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
		}
		setAlarm(context, 1, new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.REFRESH_RINGER"),
				silentMode ? todayAt(next) : null, AlarmManager.RTC_WAKEUP);
	}

	/**
	 * Posts the notices due at minute dueMinute (the minute the notice alarm was set for, -1 when
	 * none), then sets the alarm to the next notice minute of today, or to midnight.
	 */
	private void refreshLessonNotices(Context context, int dueMinute) {
		int from = Math.max(nowMinutes(), dueMinute);
		int next = 24 * 60;
		for (Les les : (notifyLesson || notifyLessonEnd) ? getTodaysLessons(context) : new ArrayList<Les>()) {
			int start = toMinutes(les.begin) - notifyBefore;
			int end = toMinutes(les.end) - notifyBeforeEnd;
			String text = les.name + " " + les.room + " (" + HomeWorkUtils.formatTime12Hour(context, les.begin) + "-"
					+ HomeWorkUtils.formatTime12Hour(context, les.end) + ")";
			if (notifyLesson) {
				if (start == dueMinute)
					showNotification(context, 2, context.getString(ResourceIds.preftitlenotifylesson), text, null, false);
				if (start > from)
					next = Math.min(next, start);
			}
			if (notifyLessonEnd) {
				if (end == dueMinute)
					showNotification(context, 3, context.getString(ResourceIds.preftitlenotifylessonend), text, null, false);
				if (end > from)
					next = Math.min(next, end);
			}
		}
		setAlarm(context, 2, new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.REFRESH_ALARM")
				.putExtra("notice", next < 24 * 60 ? next : -1), (notifyLesson || notifyLessonEnd) ? todayAt(next) : null,
				AlarmManager.RTC_WAKEUP);
	}

	/**
	 * Posts every homework reminder that is due and not yet shown, and marks it shown (gedaan 1).
	 * The time is packed as in EditHuiswerk: year * 100000000 + zero-based month * 1000000 + day *
	 * 10000 + HHMM. The alarm is set to the first reminder still to come.
	 */
	private void refreshHomeworkNotices(Context context) {
		Calendar now = Calendar.getInstance();
		long nowValue = now.get(Calendar.YEAR) * 100000000L + now.get(Calendar.MONTH) * 1000000L + now.get(Calendar.DAY_OF_MONTH)
				* 10000L + now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
		long next = 0;
		HomeworkDbHelper db = new HomeworkDbHelper(context);
		TimestampCursor notices = db.getNotifications();
		while (!notices.isAfterLast()) {
			long time = notices.getDatumtijd();
			if (notices.getLong(notices.getColumnIndexOrThrow("gedaan")) == 0) {
				if (time <= nowValue) {
					HomeworkItemCursor homework = db.getHuiswerkById(notices.getId());
					if (homework.getCount() > 0 && homework.getKlaar() != 1) {
						Intent edit = new Intent(context, EditHuiswerk.class).putExtra("_id", (int) notices.getId());
						showNotification(context, 100 + (int) notices.getId(), homework.getNaam(),
								(homework.getHoofdstuk() + " " + homework.getPagina() + " " + homework.getOmschrijving()).trim(),
								PendingIntent.getActivity(context, (int) notices.getId(), edit, 0), false);
					}
					homework.close();
					db.updateNotify(notices.getId(), time, 1);
				} else if (next == 0)
					next = time;
			}
			notices.moveToNext();
		}
		notices.close();
		db.close();

		Calendar time = null;
		if (next > 0) {
			time = todayAt(0);
			time.set((int) (next / 100000000), (int) (next % 100000000 / 1000000), (int) (next % 1000000 / 10000));
			time.add(Calendar.MINUTE, toMinutes((int) (next % 10000)));
		}
		setAlarm(context, 3, new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.REFRESH_ALARM"), time,
				AlarmManager.RTC_WAKEUP);
	}

	/**
	 * Connects to Drive with the chosen account. DriveConnectionCallbacks2 then calls DoDriveBackup.
	 */
	private void startDriveBackup(Context context) {
		mDriveClient = new GoogleApiClient.Builder(context).addApi(Drive.API).addScope(Drive.SCOPE_FILE)
				.setAccountName(HomeWorkUtils.getDriveAccount(context)).addConnectionCallbacks(new DriveConnectionCallbacks2(this))
				.addOnConnectionFailedListener(new DriveConnectionFailedListener2(this)).build();
		mDriveClient.connect();
	}

	/** Syncs Drive first, so the folder search sees the current files (SyncStatusCallback). */
	void DoDriveBackup() {
		Drive.DriveApi.requestSync(mDriveClient).setResultCallback(new SyncStatusCallback(this));
	}

	/** Lists the root folder; FolderSearchCallback picks the backup folder from it. */
	void FindBackupFolder() {
		Drive.DriveApi.getRootFolder(mDriveClient).listChildren(mDriveClient).setResultCallback(new FolderSearchCallback(this));
	}

	void NotifyBackupFailed(Context context, String message) {
		showNotification(context, 4, context.getString(ResourceIds.autodrivebackup), context.getString(ResourceIds.backupfailed)
				+ " " + message, null, false);
	}
}
