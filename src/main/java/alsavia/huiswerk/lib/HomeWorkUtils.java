/*
 * Static helpers for a homework planner. They read and write keys in the default
 * SharedPreferences, format times, dates, weekdays and grades, pick theme and colour values, and
 * handle camera photo files and a logcat export. They also build a week grid of HuisWerkLesson
 * rows from HomeworkDbHelper queries: buildWeekGrid creates the empty slots with period times,
 * then fillWeekGrid lays regular lessons, schedule changes and per-subject colours over them. Both
 * grid methods move the Calendar they receive forward by whole days, so each call needs it set to
 * the week's first day. setContext fills two static fields that change how formatHourMinute and
 * formatLessonNumber behave for every later caller.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class HomeWorkUtils {

	/**
	 * Copy of the HW_PREF_FIRSTLESSON_STRING preference, refreshed only by setContext; "0" makes
	 * formatLessonNumber show lessons one lower.
	 */
	private static String firstLesson = "1";
	/**
	 * Context kept by setContext; while it is null, formatHourMinute falls back to a fixed H:MM
	 * format instead of the device time format.
	 */
	private static Context snt = null;

	public static String getDriveAccount(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString("HW_PREF_DRIVE_ACCOUNT", "");
	}

	public static String getRestDriveId(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString("HW_PREF_REST_DRIVE_ID", "");
	}

	/**
	 * Returns today's key as year*10000 + zero-based month*100 + day of month, so month index 2
	 * and day 15 give year*10000 + 215. The same encoding is built in the grid methods and decoded
	 * by formatDateLong and formatDateWithYear, which hand the zero-based month straight to Date.
	 */
	public static int getTodayDateKey() {
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_WEEK);
		int date = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		int today = year * 10000 + cal.get(Calendar.MONTH) * 100 + date;
		return today;
	}

	/**
	 * hourMin packs a time as hour*100 + minute, so 1345 splits into hour 13 and minute 45.
	 */
	public static String formatHourMinuteCode(int hourMin) {
		return formatHourMinute(hourMin / 100, hourMin % 100);
	}

	/**
	 * Uses the device's locale time format once setContext has stored a context; otherwise it
	 * gives "13:45" style text, with the minute always padded to two digits.
	 */
	public static String formatHourMinute(int hour, int minute) {
		if (snt != null) {
			return formatTimeOfDay(snt, hour, minute);
		} else {
			return String.format("%d:%02d", hour, minute);
		}
	}

	/**
	 * With the first-lesson preference "0", period numbers are shown starting from zero, so code 1
	 * becomes "0" and code 3 becomes "2"; star adds a leading "*", giving "*2".
	 */
	public static String formatLessonNumber(int code, boolean star) {
		if (firstLesson.compareToIgnoreCase("0") == 0) {
			code = code - 1;
		}
		if (star) {
			return String.format("*%d", code);
		} else {
			return String.format("%d", code);
		}
	}

	/**
	 * Same hour*100 + minute split as formatHourMinuteCode, but it always uses the given context's
	 * time format.
	 */
	public static String formatTimeOfDayCode(Context context, int hourmin) {
		int hour = hourmin / 100;
		int minute = hourmin % 100;
		return formatTimeOfDay(context, hour, minute);
	}

	@SuppressWarnings("deprecation")
	public static String formatTimeOfDay(Context context, int hour, int minute) {
		Date myDate = new Date();
		myDate.setHours(hour);
		myDate.setMinutes(minute);
		if (myDate != null && context != null) {
			return DateFormat.getTimeFormat(context).format(myDate);
		} else {
			return "";
		}
	}


	@SuppressWarnings("deprecation")
	public static String formatDateWithPattern(String format, Date dte) {

		String sResult;
		Date refDate;
		refDate = new Date(0, 0, 0);

		String permuteDays = new SimpleDateFormat("EEEE").format(refDate);
		if (permuteDays.compareTo("1") == 0) {
			sResult = (String) DateFormat.format(format, dte);
		} else {
			sResult = new SimpleDateFormat(format).format(dte);
		}
		return sResult;
	}

	/**
	 * Reads the stored action bar colour, or the app colour resource by default, and paints the
	 * support action bar with it; the activity must have a support action bar.
	 */
	public static void applyActionBarColor(ActionBarActivity contextActivity) {
		int color = getActionBarColor(contextActivity);
		contextActivity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
	}

	/**
	 * False when the package name contains ".pro" or ".editouch"; otherwise true.
	 */
	public static boolean isNotProPackage(Context context) {
		String packageName = context.getPackageName();
		boolean retVal;
		retVal = !packageName.contains(".pro");
		retVal = retVal && !packageName.contains(".editouch");
		return retVal;
	}

	/**
	 * Walks the schedule's days from the stored first weekday (Calendar numbering, 1 is Sunday,
	 * default 2) for the stored number of days (default 5), wrapping from 8 back to 1. With first
	 * day 7 and 3 days it accepts 7, 1 and 2. A stored day count of 0 accepts nothing.
	 */
	public static boolean isDayInSchedule(Context context, long DayOfWeek) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);

		int aantaldagen = preferences.getInt("HW_PREF_NUMDAYS", 5);
		int firstdow = preferences.getInt("HW_PREF_FSDOW", 2);

		for (int i = 0; i < aantaldagen; i++) {
			if (DayOfWeek == firstdow) {
				return true;
			}
			firstdow++;
			if (firstdow == 8) firstdow = 1;
		}

		return false;
	}

	/**
	 * True only for a name that contains ".pro" and contains neither ".editouch" nor ".rim"; the
	 * context is not read.
	 */
	public static boolean isProPackageName(Context context, String packageName) {
		boolean retVal;
		retVal = packageName.contains(".pro");
		retVal = retVal && !packageName.contains(".editouch");
		retVal = retVal && !packageName.contains(".rim");
		return retVal;
	}

	/**
	 * Returns a 7 by 20 grid indexed by day offset from cal and period minus one. Only the first
	 * HW_PREF_NUMDAYS days get objects, so any later day rows stay null. With more than 7 days
	 * stored, only 7 are built. Each slot asks the database for that period's start and stop
	 * times, and cal is always advanced by 7 days.
	 */
	public static HuisWerkLesson[][] buildWeekGrid(Context context, HomeworkDbHelper myDb, Calendar cal) {

		HuisWerkLesson[][] weekGrid = new HuisWerkLesson[7][20];
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);


		int daynumSchedule = preferences.getInt("HW_PREF_NUMDAYS", 5);

		for (int day = 0; day < 7; day++) {
			if (day < daynumSchedule) {
				int dow = cal.get(Calendar.DAY_OF_WEEK);
				int date = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH) + 1;
				int year = cal.get(Calendar.YEAR);
				// Day key in the same year*10000 + zero-based month*100 + day form that
				// fillWeekGrid queries with.
				Integer today = year * 10000 + cal.get(Calendar.MONTH) * 100 + date;
				boolean isVacation = VacationCalendar.isVacationDay(cal);
				String vacationName = "";
				if (isVacation) {
					vacationName = VacationCalendar.getVacationName(cal);
				}
				for (int per = 0; per < 20; per++) {
					// Periods are numbered 1 to 20 in the database but stored at index 0 to 19 in
					// the grid.
					TimeRangeCursor si = myDb.getLesuren(per + 1);
					weekGrid[day][per] = new HuisWerkLesson(false, false, isVacation, vacationName, month, date, dow, per + 1, si.getStart(), si.getStop(), "", "",
							"", 0, today, 0, true, false, 0, Color.DKGRAY, "", "", "", false);
					si.close();
				}
			}
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

		return weekGrid;
	}

	/**
	 * Expects a grid from buildWeekGrid for the same start day, because it indexes
	 * weekGrid[day][period-1] directly. A period outside 1 to 20, or a day row left null, would
	 * throw. Vacation days keep their empty slots and skip all database reads. cal advances by one
	 * day per scheduled day, not by 7.
	 */
	public static HuisWerkLesson[][] fillWeekGrid(Context context, HomeworkDbHelper myDb, Calendar cal, HuisWerkLesson[][] weekGrid) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);

		int daynumSchedule = preferences.getInt("HW_PREF_NUMDAYS", 5);
		PeriodCursor pCur;

		for (int day = 0; day < daynumSchedule; day++) {
			int dow = cal.get(Calendar.DAY_OF_WEEK);
			int date = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			Integer today = year * 10000 + cal.get(Calendar.MONTH) * 100 + date;
			boolean isVacation = VacationCalendar.isVacationDay(cal);
			String vacationName = "";
			if (isVacation) {
				vacationName = VacationCalendar.getVacationName(cal);
			}
			// Three passes run per day: regular lessons, then schedule changes, then subject
			// colours and contact details. Later passes overwrite earlier ones in the same slot.
			if (!isVacation) {
				pCur = myDb.getDayLessons(today);
				while (pCur.isAfterLast() == false) {
					int per = pCur.getUur();
					weekGrid[day][per - 1].hasLesson = true;
					// -1 is the int value of opaque white, the colour of a plain lesson before the
					// subject pass.
					weekGrid[day][per - 1].color = -1;
					weekGrid[day][per - 1].hour = per;
					weekGrid[day][per - 1].changed = false; // Not a change
					weekGrid[day][per - 1].startTime = pCur.getBegin();
					weekGrid[day][per - 1].endTime = pCur.getEinde();
					weekGrid[day][per - 1].subjectName = pCur.getNaam();
					weekGrid[day][per - 1].subjectShort = pCur.getKort();
					weekGrid[day][per - 1].subjectId = (int) pCur.getVakId();
					weekGrid[day][per - 1].email = pCur.getEmail();
					weekGrid[day][per - 1].room = pCur.getLokaal();
					weekGrid[day][per - 1].teacher = pCur.getLeraar();
					weekGrid[day][per - 1].phone = pCur.getPhone();

					// Of all homework rows for this subject on this day, the slot shows the first
					// one's text, chapter and page, since homeworkId is only filled while still 0.
					ChapterCursor hoofdstukken = myDb.getHomeworkByDateAndSubject(today, pCur.getVakId());
					if (hoofdstukken.getCount() > 0) {
						while (hoofdstukken.isAfterLast() == false) {
							if (weekGrid[day][per - 1].homeworkId == 0) {
								weekGrid[day][per - 1].homeworkId = (int) hoofdstukken.getId();
								weekGrid[day][per - 1].homeworkText = hoofdstukken.getOmschrijving();
								weekGrid[day][per - 1].homeworkChapter = hoofdstukken.getHoofdstuk();
								weekGrid[day][per - 1].homeworkPage = hoofdstukken.getPagina();
							}
							// done ends up reflecting the last chapter, while test is set if
							// any chapter is a test.
							weekGrid[day][per - 1].done = (hoofdstukken.getKlaar() == 1);
							if (hoofdstukken.getToets() == 1) weekGrid[day][per - 1].test = true;
							hoofdstukken.moveToNext();
						}
					}
					hoofdstukken.close();
					pCur.moveToNext();
				}
				pCur.close();

				// Changes are applied after regular periods, so a change in the same slot overwrites
				// the lesson's fields.
				pCur = myDb.getRoosterLessons(today);
				// Each change row marks its slot as changed and light grey, and defaults done to
				// true and test to false until the chapter loop below sets them.
				while (pCur.isAfterLast() == false) {
					int per = pCur.getUur();
					weekGrid[day][per - 1].hasLesson = true;
					weekGrid[day][per - 1].color = Color.LTGRAY;
					weekGrid[day][per - 1].hour = per;
					weekGrid[day][per - 1].changed = true; 				// Change
					weekGrid[day][per - 1].startTime = pCur.getBegin();
					weekGrid[day][per - 1].endTime = pCur.getEinde();
					weekGrid[day][per - 1].changeId = (int) pCur.getId();
					weekGrid[day][per - 1].subjectId = (int) pCur.getVakId();
					weekGrid[day][per - 1].done = true;
					weekGrid[day][per - 1].test = false;
					// Reset so the chapter loop below takes the changed subject's first chapter, not
					// one left over from a lesson in this slot.
					weekGrid[day][per - 1].homeworkId = 0;
					weekGrid[day][per - 1].homeworkText = "";
					weekGrid[day][per - 1].homeworkChapter = "";
					weekGrid[day][per - 1].homeworkPage = "";
					weekGrid[day][per - 1].subjectName = pCur.getNaam();
					weekGrid[day][per - 1].subjectShort = pCur.getKort();
					// An empty e-mail on the change keeps whatever e-mail the slot already had.
					if (pCur.getEmail().length() > 0) weekGrid[day][per - 1].email = pCur.getEmail();
					weekGrid[day][per - 1].room = pCur.getLokaal();
					weekGrid[day][per - 1].teacher = pCur.getLeraar();
					weekGrid[day][per - 1].phone = pCur.getPhone();
					// A day value of -99 on the change row marks the slot as cancelled; the slot's
					// other fields are still filled from that row.
					if (pCur.getDag() == -99) {
						weekGrid[day][per - 1].cancelled = true;
					}

					ChapterCursor hoofdstukken = myDb.getHomeworkByDateAndSubject(today, pCur.getVakId());
					if (hoofdstukken.getCount() > 0) {
						while (hoofdstukken.isAfterLast() == false) {
							if (weekGrid[day][per - 1].homeworkId == 0) {
								weekGrid[day][per - 1].homeworkId = (int) hoofdstukken.getId();
								weekGrid[day][per - 1].homeworkText = hoofdstukken.getOmschrijving();
								weekGrid[day][per - 1].homeworkChapter = hoofdstukken.getHoofdstuk();
								weekGrid[day][per - 1].homeworkPage = hoofdstukken.getPagina();
							}
							weekGrid[day][per - 1].done = (hoofdstukken.getKlaar() == 1);
							if (hoofdstukken.getToets() == 1) weekGrid[day][per - 1].test = true;
							hoofdstukken.moveToNext();
						}
					}
					hoofdstukken.close();

					pCur.moveToNext();
				}
				pCur.close();

				// Runs last, so a teacher row's color replaces both the lesson default and the
				// change LTGRAY. E-mail, teacher and phone are only filled where still empty.
				for (int i = 0; i < 20; i++) {
					// Only slots with a subject id above 0 are looked up, so empty slots keep the
					// dark grey from buildWeekGrid.
					if (weekGrid[day][i].subjectId > 0) {
						TeacherCursor tCur = myDb.getVakinfonewById(weekGrid[day][i].subjectId);
						if (tCur.getCount() > 0) {
							weekGrid[day][i].color = tCur.getColor();
							if (weekGrid[day][i].email.length() == 0) weekGrid[day][i].email = tCur.getEmail();
							if (weekGrid[day][i].teacher.length() == 0) weekGrid[day][i].teacher = tCur.getTeacher();
							if (weekGrid[day][i].phone.length() == 0) weekGrid[day][i].phone = tCur.getPhone();
						}
						tCur.close();
					}
				}
			}
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

		return weekGrid;
	}

	/**
	 * grade is in hundredths and trailing zeros are dropped: 800 gives "8", 750 gives "7.5", 756
	 * gives "7.56". Commas from locales with a decimal comma are turned into dots.
	 */
	public static String formatDecimalGrade(int grade) {
		double v = (double) grade / (double) 100.0;
		String format;
		String csv1;
		if (grade % 100 == 0)
			format = "%.0f";
		else if (grade % 10 == 0)
			format = "%.1f";
		else
			format = "%.2f";
		csv1 = String.format(format, v);
		csv1 = csv1.replaceAll(",", ".");
		return csv1;
	}

	/**
	 * Checks whether the device time format shows 1 PM as "13" to decide between 24-hour and
	 * 12-hour output. In 12-hour mode, hours from 13 up lose 12 and no AM/PM marker is added, so
	 * 1430 gives "2:30" and 0005 gives "0:05".
	 */
	public static String formatTime12Hour(Context context, int hourmin) {
		int hour = hourmin / 100;
		int minute = hourmin % 100;

		boolean is24 = false;
		@SuppressWarnings("deprecation")
		Date myDate = new Date();
		myDate.setHours(13);
		myDate.setMinutes(0);
		if (DateFormat.getTimeFormat(context.getApplicationContext()).format(myDate).indexOf("13") >= 0) {
			is24 = true;
		}
		if (is24) {
			return String.format("%d:%02d", hour, minute);
		} else {
			if (hour >= 13) hour = hour - 12;
			return String.format("%d:%02d", hour, minute);
		}
	}

	/**
	 * Must run before formatHourMinute and formatLessonNumber are relied on, since it sets the
	 * static context and the first-lesson preference they read. Calling it again replaces both for
	 * all callers.
	 */
	public static void setContext(Context context) {
		snt = context;
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		firstLesson = preferences.getString("HW_PREF_FIRSTLESSON_STRING", "1");
	}

	public static void setDriveOffset(Context context, long offset) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		Editor ed = preferences.edit();
		ed.putLong("HW_PREF_DRIVE_OFFSET", offset);
		ed.commit();
	}

	public static void setDriveAccount(Context context, String driveAccount) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		Editor ed = preferences.edit();
		ed.putString("HW_PREF_DRIVE_ACCOUNT", driveAccount);
		ed.commit();
	}

	/**
	 * The default is the app colour resource, resolved at call time, so it applies only until a
	 * colour is stored under HW_PREF_ACTIONBAR_COLOR.
	 */
	public static int getActionBarColor(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		int color = R.color.appcolor;
		return preferences.getInt("HW_PREF_ACTIONBAR_COLOR", context.getResources().getColor(color));
	}

	/**
	 * cijfer is in hundredths. Above 2000 it rounds to a whole number (2345 gives "23"). Whole
	 * values drop decimals (600 gives "6"), and multiples of 10 keep one decimal (750 gives
	 * "7.5"). Above 600 it rounds to one decimal (756 gives "7.6", 601 gives "6.0"). Anything else
	 * keeps two decimals (556 gives "5.56").
	 */
	public static String formatRoundedGrade(int cijfer) {
		double v = (double) cijfer / (double) 100.0;
		String format;
		String csv1;
		if (cijfer > 2000)
			format = "%.0f";
		else if (cijfer % 100 == 0)
			format = "%.0f";
		else if (cijfer % 10 == 0)
			format = "%.1f";
		else if (cijfer > 600)
			format = "%.1f";
		else
			format = "%.2f";
		if (cijfer > 2000) {
			v = (double) Math.round(v) / (double) 1.0;
		} else {
			if (cijfer % 100 == 0)
				v = (double) Math.round(v) / (double) 1.0;
			else if (cijfer % 10 == 0)
				v = (double) Math.round((v) * (double) 10.0) / (double) 10.0;
			else if (cijfer > 600)
				v = (double) Math.round((v) * (double) 10.0) / (double) 10.0;
			else
				v = (double) Math.round(v * (double) 100.0) / (double) 100.0;
		}
		csv1 = String.format(format, v);
		csv1 = csv1.replaceAll(",", ".");
		return csv1;
	}

	/**
	 * weekday uses Calendar numbering from 1 for Sunday to 7 for Saturday; any other value gives
	 * an empty string.
	 */
	public static String getWeekdayName(Context ctx, int weekday) {
		String name = "";

		switch (weekday) {
			case 1:
				name = ctx.getString(R.string.rooster_zo);
				break;
			case 2:
				name = ctx.getString(R.string.rooster_ma);
				break;
			case 3:
				name = ctx.getString(R.string.rooster_di);
				break;
			case 4:
				name = ctx.getString(R.string.rooster_wo);
				break;
			case 5:
				name = ctx.getString(R.string.rooster_do);
				break;
			case 6:
				name = ctx.getString(R.string.rooster_vr);
				break;
			case 7:
				name = ctx.getString(R.string.rooster_za);
				break;
		}
		return name;
	}

	public static void setLastDriveSync(Context context, long now) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		Editor ed = preferences.edit();
		ed.putLong("HW_PREF_LAST_DRIVE_SYNC", now);
		ed.commit();
	}

	public static void setRestDriveId(Context context, String restDriveId) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		Editor ed = preferences.edit();
		ed.putString("HW_PREF_REST_DRIVE_ID", restDriveId);
		ed.commit();
	}

	/**
	 * Picks among the schedule rows whose begin-to-end range includes hourmin at both ends and
	 * whose priority is above 0. The lowest priority number wins, and the earlier row wins a tie.
	 * Priorities of 99 or more can never be chosen because the minimum starts at 99 with a strict
	 * comparison. It returns -1 when nothing matches and opens and closes its own database helper.
	 */
	public static int findSlotIndex(Context context, int hourmin) {
		int slotId = -1;
		int minPriority = 99;

		HomeworkDbHelper myDb = new HomeworkDbHelper(context);
		ScheduleSettingsCursor si;
		si = myDb.getRoosternamen();
		while (si.isAfterLast() == false) {
			if (si.getRoosterbegin() <= hourmin && si.getRoostereinde() >= hourmin && si.getPrio() > 0) {
				if (si.getPrio() < minPriority) {
					minPriority = si.getPrio();
					slotId = si.getId();
				}
			}
			si.moveToNext();
		}
		si.close();
		myDb.close();

		return slotId;
	}

	/**
	 * Decodes the year*10000 + zero-based month*100 + day key. Date takes years from 1900 and
	 * zero-based months, so the stored month index passes through unchanged.
	 */
	public static String formatDateLong(int date) {
		// convert to date
		Integer loaded_year = date / 10000;
		Integer loaded_month = (date % 10000) / 100;
		Integer loaded_date = date % 100;
		return formatDateWithPattern("EE dd MMMM", new Date(loaded_year - 1900, loaded_month, loaded_date));
	}

	/**
	 * Theme preference "0" is rewritten on first sight to "1", with the background option turned
	 * off and a default background colour stored. After that, "1" light, "2" black and "3"
	 * wallpaper are applied, and any other value falls back to light.
	 */
	public static void applyTheme(Context context) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

		String ds = preferences.getString("HW_PREF_THEME", "1");

		if (ds.equalsIgnoreCase("0")) {
			// Conversie van oude waarde
			ds = "1";
			Editor ed = preferences.edit();
			ed.putString("HW_PREF_THEME", "1");
			ed.putBoolean("HW_PREF_USE_BACKGROUND", false);
			ed.putInt("HW_PREF_BACKGROUND", 0xFFCCCC77);
			ed.commit();
		}
		if (ds.equalsIgnoreCase("1")) {
			context.setTheme(R.style.AppLight);
		} else if (ds.equalsIgnoreCase("2")) {
			context.setTheme(R.style.AppBlack);
		} else if (ds.equalsIgnoreCase("3")) {
			context.setTheme(R.style.AppWallpaper);
		} else {
			context.setTheme(R.style.AppLight);
		}
	}

	public static void setLastDbSync(Context context, long now) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		Editor ed = preferences.edit();
		ed.putLong("HW_PREF_LAST_DB_SYNC", now);
		ed.commit();
	}

	/**
	 * Same key decoding as formatDateLong, with the year added to the pattern.
	 */
	public static String formatDateWithYear(int date) {
		// convert to date
		Integer loaded_year = date / 10000;
		Integer loaded_month = (date % 10000) / 100;
		Integer loaded_date = date % 100;
		return formatDateWithPattern("EE dd MMMM yyyy", new Date(loaded_year - 1900, loaded_month, loaded_date));
	}

	/**
	 * A custom chapter label is cut to its first three characters and given a colon, so "Chapter"
	 * becomes "Cha:" and "Ch" becomes "Ch:". With no custom label, the letter resource is returned
	 * as it is, without an added colon.
	 */
	public static String getChapterLabel(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String common_hoofdstuk = preferences.getString("HW_PREF_CHAPTER_STRING", "");
		if (common_hoofdstuk.length() == 0) {
			common_hoofdstuk = context.getString(R.string.letterhoofdstuk);
		} else if (common_hoofdstuk.length() >= 3) {
			common_hoofdstuk = common_hoofdstuk.substring(0, 3) + ":";
		} else {
			common_hoofdstuk = common_hoofdstuk + ":";
		}
		return common_hoofdstuk;
	}

	public static void setRingerMode(Context context, int ringerMode) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		Editor ed = preferences.edit();
		ed.putInt("HW_PREF_RINGERMODE", ringerMode);
		ed.commit();
	}

	/**
	 * Formats the weekday of a date dayOffset-1 days from a fixed reference date. If
	 * SimpleDateFormat returns only the number itself, the Android DateFormat formatter is used
	 * instead.
	 */
	public static String getWeekdayOfDay(int dayOffset) {
		int day = dayOffset - 1;
		@SuppressWarnings("deprecation")
		Date d = new Date(0, 0, day);
		String name = new SimpleDateFormat("EEEE").format(d);
		if (name.compareTo(String.format("%d", dayOffset)) == 0) {
			name = (String) DateFormat.format("EEEE", d);
		}
		return name;
	}

	/**
	 * Same shortening rule as getChapterLabel, for the page label.
	 */
	public static String getPageLabel(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

		String common_pagina = preferences.getString("HW_PREF_PAGE_STRING", "");
		if (common_pagina.length() == 0) {
			common_pagina = context.getString(R.string.letterpagina);
		} else if (common_pagina.length() >= 3) {
			common_pagina = common_pagina.substring(0, 3) + ":";
		} else {
			common_pagina = common_pagina + ":";
		}
		return common_pagina;
	}


	public static void setCurrentGradeSet(Context context, int currentGradeSet) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		Editor ed = preferences.edit();
		ed.putInt("HW_PREF_CUR_CIJFERSET", currentGradeSet);
		ed.commit();
	}

	/**
	 * Picks text colour from HSV brightness: above 0.5 gives black, below 0.25 gives white, and
	 * the band between gives light grey, so a brightness of 0.4 gets light grey.
	 */
	public static int getContrastingTextColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		if (hsv[2] > 0.5) {
			return Color.BLACK;
		} else {
			if (hsv[2] < 0.25) {
				return Color.WHITE;
			} else {
				return Color.LTGRAY;
			}
		}
	}

	/**
	 * Unlike getChapterLabel, the label is never shortened and always ends with a colon, including
	 * the resource default.
	 */
	public static String getChapterHeader(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String common_hoofdstuk = preferences.getString("HW_PREF_CHAPTER_STRING", "");
		if (common_hoofdstuk.length() == 0) common_hoofdstuk = context.getString(R.string.hoofdstuk);
		common_hoofdstuk = common_hoofdstuk + ":";
		return common_hoofdstuk;
	}

	/**
	 * Raises HSV brightness by 0.2, or to 1.0 when it is already 0.8 or more, so 0.5 becomes 0.7
	 * and 0.85 becomes 1.0. HSVToColor returns an opaque colour, so any alpha in the input is
	 * lost.
	 */
	public static int lightenColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		if (hsv[2] < 0.8) {
			hsv[2] += 0.2;
		} else {
			hsv[2] = 1.0f;
		}
		return Color.HSVToColor(hsv);
	}

	/**
	 * Same rule as getChapterHeader, for the page header.
	 */
	public static String getPageHeader(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String common_pagina = preferences.getString("HW_PREF_PAGE_STRING", "");
		if (common_pagina.length() == 0) common_pagina = context.getString(R.string.pagina);
		common_pagina = common_pagina + ":";
		return common_pagina;
	}

	public static boolean isGoogleSyncEnabled(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return preferences.getBoolean("HW_PREF_GOOGLESYNC", false);
	}

	public static boolean isHomeworkSyncEnabled(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return preferences.getBoolean("HW_PREF_SYNCHOMEWORK", false);
	}


	public static boolean isExamSyncEnabled(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return preferences.getBoolean("HW_PREF_SYNCEXAMS", false);
	}

	/**
	 * Looks in DCIM/Camera on external storage and removes whichever file FileDateComparator puts
	 * first, but only if it was modified in the last 20 seconds. It then sends a media-mounted
	 * broadcast. Any exception is caught and logged, including the one raised when listFiles
	 * returns null.
	 */
	public static void deleteLatestCameraPhoto(Context context) {
		File file_to_delete = null;
		try {
			File cameraFolder = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
			Log.e("HomeWork", "file name in delete folder :  " + cameraFolder.toString());
			File[] array = cameraFolder.listFiles();
			if (array.length > 0) {
				// sort the files by date
				Arrays.sort(array, new FileDateComparator());
				long now = Calendar.getInstance().getTimeInMillis();
				long nowMinus = now - 20 * 1000;

				// Only delete if modified within the last 20 seconds
				if (array[0].lastModified() > nowMinus) {
					file_to_delete = array[0];
					Log.e("HomeWork", "DELETING from gallery::" + array[0].getName());
					file_to_delete.delete();
					broadcastMediaMounted(context);
				}
			}
		} catch (Exception e) {
			Log.e("HomeWork", "fout bij opschonen Gallery: ");
			Log.e("HomeWork", "exception: " + e.getMessage());
		}
	}

	public static void broadcastMediaMounted(Context context) {
		Intent in = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
				+ Environment.getExternalStorageDirectory()));
		context.sendBroadcast(in);
	}

	/**
	 * Opens the file in a viewer for its type, taken from the extension; an unknown type offers
	 * every viewer.
	 */
	public static void OpenFile(Context context, File file) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		if (type == null)
			type = "*/*";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		context.startActivity(intent);
	}

	/**
	 * A new time-stamped .jpg in the alsavia.huiswerk folder on external storage, for the camera
	 * to write to. Null when the device has no camera or that storage is not mounted.
	 */
	public static File GetOutputFile(Context context) {
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		File path = new File(Environment.getExternalStorageDirectory(), "alsavia.huiswerk");
		if (path.exists() == false)
			path.mkdir();
		return new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");
	}

	/**
	 * Only builds the absolute path inside the app's private files directory; nothing is created
	 * or checked.
	 */
	public static String getInternalImageFile(Context context, String name) {
		return new File(context.getFilesDir(), name).getAbsolutePath();
	}


	/**
	 * Matches "pro" and "editouch" anywhere in the package name, dot or not, so it rejects more
	 * names than isNotProPackage.
	 */
	public static boolean isStandardPackage(Context context) {
		String packageName = context.getPackageName();
		boolean retVal;
		retVal = !packageName.contains("pro");
		retVal = retVal && !packageName.contains("editouch");
		return retVal;
	}

	/**
	 * Dumps the current log once with timestamps ("-d" makes logcat exit after printing) and
	 * writes it to logcat_yyyyMMddHHmmss.txt in the app's external files directory. It then opens
	 * a share chooser with that file attached. Any failure is logged and the logcat process is
	 * always destroyed at the end.
	 */
	public static void saveLogcat(Context context) {
		Log.e("acme.homework", "SaveLogCat() begin: ");
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("logcat -d -v time");
			Log.e("acme.homework", "SaveLogCat() logcat started ");

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			StringBuilder log = new StringBuilder();
			String line = "";
			Log.e("acme.homework", "SaveLogCat() reading input stream begin ");
			// Lines are joined with CRLF endings in the saved file.
			while ((line = bufferedReader.readLine()) != null) {
				log.append(line);
				log.append("\r\n");
			}
			bufferedReader.close();
			String slog = log.toString();
			Log.e("acme.homework", "SaveLogCat() reading input stream done ");
			SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
			String fd = ft.format(new Date());

			File logFile = new File(context.getExternalFilesDir(null), "logcat_" + fd + ".txt");
			BufferedWriter out = new BufferedWriter(new FileWriter(logFile));
			try {
				out.write(slog);
			} finally {
				out.close();
			}
			Log.e("acme.homework", "SaveLogCat() file saved: " + logFile.getAbsolutePath());

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "HomeWork Error-log");
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + logFile));
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"logcat@acme.example"});
			context.startActivity(Intent.createChooser(emailIntent, ""));
		} catch (Exception e) {
			Log.e("acme.homework", "SaveLogCat() exception: " + e.getMessage());
		} finally {
			if (process != null) process.destroy();
		}
	}

	public static int getRingerMode(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// With nothing stored, the ringer mode defaults to 2.
		return preferences.getInt("HW_PREF_RINGERMODE", 2);
	}

	/**
	 * Follows the theme numbering used by applyTheme: light and unknown values get black text,
	 * black and wallpaper get white.
	 */
	public static int getThemeTextColor(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

		String ds;
		ds = preferences.getString("HW_PREF_THEME", "1");
		int cl;
		if (ds.equalsIgnoreCase("1")) {
			cl = Color.BLACK;
		} else if (ds.equalsIgnoreCase("2")) {
			cl = Color.WHITE;
		} else if (ds.equalsIgnoreCase("3")) {
			cl = Color.WHITE;
		} else {
			cl = Color.BLACK;
		}
		return cl;
	}

	public static boolean isTtsDisabled(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean("HW_PREF_DISABLE_TTS", false);
	}

	public static boolean isAnimationsEnabled(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean("HW_PREF_ANIMATIONS", true);
	}

	public static void sendRefreshAlarm(Context context) {
		// Sends an explicit broadcast to HuisWerkAlarmReceiver with the refresh action, so only
		// that receiver gets it.
		context.sendBroadcast(new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.REFRESH_ALARM"));
	}

	/**
	 * Returns the stored grade set id if that set still exists in the database. If nothing is
	 * stored, or the stored set is gone, it uses the last row of getCijfersets instead, or -1 if
	 * there are none. A fallback id is returned but not written back to the preference.
	 */
	public static int getCurrentGradeSet(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		int i = preferences.getInt("HW_PREF_CUR_CIJFERSET", -1);
		if (i == -1) {
			HomeworkDbHelper myDb = new HomeworkDbHelper(context);
			IdNameCursor lijst_klassen = myDb.getCijfersets();
			if (lijst_klassen.getCount() > 0) {
				lijst_klassen.moveToLast();
				i = (int) lijst_klassen.getId();
			}
			lijst_klassen.close();
			myDb.close();
		} else {
			HomeworkDbHelper myDb = new HomeworkDbHelper(context);
			IdNameCursor huidige_klas = myDb.getCijferset(i);
			if (huidige_klas.getCount() == 0) {
				i = -1;
				IdNameCursor lijst_klassen = myDb.getCijfersets();
				if (lijst_klassen.getCount() > 0) {
					lijst_klassen.moveToLast();
					i = (int) lijst_klassen.getId();
				}
				lijst_klassen.close();
			}
			huidige_klas.close();
			myDb.close();
		}
		return i;
	}

	public static int getTransparencyAlpha(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

		// Haal van settings de waarde van HW_PREF_TRANSPARANT_LEVEL op
		int t = preferences.getInt("HW_PREF_TRANSPARANT_LEVEL", 0);
		// Alpha = 255 - (255 * HW_PREF_TRANSPARANT_LEVEL / 100)
		return 255  - Math.round(255 * ((float) t / (float) 100));
	}

	public static boolean isCloudSyncEnabled(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return preferences.getBoolean("HW_PREF_CLOUD_SYNC", false);
	}

	public static long getDriveOffset(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		// All three Drive and database sync values default to 0 when nothing has been stored.
		return preferences.getLong("HW_PREF_DRIVE_OFFSET", 0);
	}

	public static long getLastDriveSync(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getLong("HW_PREF_LAST_DRIVE_SYNC", 0);
	}

	public static long getLastDbSync(Context context) {
		SharedPreferences preferences =
				PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getLong("HW_PREF_LAST_DB_SYNC", 0);
	}
}
