/*
 * Builds a 4x1 home-screen widget that lists the lessons of one school day, read from the homework
 * database. On an update or a REFRESH broadcast, updateWidget opens the database and checks the
 * stored code against the installed versionCode. When the check passes, buildViews finds the first
 * day that still has lessons to come and fills a 21-entry slot table indexed by lesson hour. It
 * then adds a header and one row per active slot through addTimetableLine, and schedules the next
 * refresh at the end of the first row shown. The two methods share static fields (slots,
 * firstSlot, calendar, rowCount, textColor), so buildViews must fill slots and set textColor
 * before any row is added.
 */
package alsavia.huiswerk.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

/**
	 * Widget voor de 4x1 homescreen
	 */
	public class HuisWerkWidget4x1 extends AppWidgetProvider {
		/**
		 * Opened fresh in updateWidget and closed once the views are built, so it is only valid
		 * during a call to updateWidget.
		 */
		public static HomeworkDbHelper database;
		public static PeriodCursor lessonCursor = null, testCursor = null;
		public static ChapterCursor taskCursor = null;
		/**
		 * Indexed directly by the lesson hour (uur) read from the cursors, so those values must
		 * lie in 0..20.
		 */
		public static LessonSlot[] slots;
		/**
		 * Dates and times are packed integers: dateKey is year*10000 + zero-based month*100 + day,
		 * and nowTime is HHMM, so 14:35 becomes 1435.
		 */
		public static Integer dateKey = 0, nowTime = 0, firstSlot = 0;
		public static boolean autoUpdate = false, transparent = false, darkTheme = false;
		public static Calendar calendar;
		public static String themeSetting;
		public static int textColor = Color.WHITE, rowCount = 0;
		public AlarmManager alarmManager;

	  /**
	   * Adds the next active slot at or after firstSlot as one row, then moves firstSlot past it.
	   * When no active slot remains up to index 20, it returns without adding a row, and rowCount
	   * stays unchanged so callers can tell.
	   */
	  private void addTimetableLine(Context context, RemoteViews updateViews) {
			RemoteViews rowToAdd;
			// Even and odd rows use different line layouts to give alternating row styling.
			if ((rowCount % 2) == 0) {
				rowToAdd = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetableline1);
			} else {
				rowToAdd = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetableline2);
			}

			// All fields are blanked first because a row can end up with no slot, or with a
			// cancelled slot that fills only some of them.
			rowToAdd.setTextViewText(ViewIds.lblWidgetUur, "");
			rowToAdd.setTextViewText(ViewIds.lblWidgetTijd, "");
			rowToAdd.setTextViewText(ViewIds.lblWidgetVak, "");
			rowToAdd.setTextViewText(ViewIds.lblWidgetLokaal, "");
			rowToAdd.setImageViewResource(ViewIds.imgWidgetHuiswerk, 0);
			rowToAdd.setImageViewResource(ViewIds.imgWidgetToets, 0);

			while (firstSlot <= 20 && !slots[firstSlot].active)
				firstSlot++;
			if (firstSlot > 20)
				return;
			if (slots[firstSlot].active) {
				int startTime = slots[firstSlot].begin;
				int eindTime = slots[firstSlot].einde;
				// Moves calendar to the lesson's end time, which buildViews then uses as the alarm
				// moment; an end time of 1435 gives hour 14 and minute 35.
				calendar.set(Calendar.HOUR_OF_DAY, eindTime / 100);
				calendar.set(Calendar.MINUTE, eindTime % 100);
				calendar.set(Calendar.SECOND, 0);
				String timeTekst = HomeWorkUtils.formatLessonNumber(slots[firstSlot].hour, slots[firstSlot].fromPeriod);
				rowToAdd.setTextViewText(ViewIds.lblWidgetUur, timeTekst);
				rowToAdd.setTextColor(ViewIds.lblWidgetUur, textColor);
				timeTekst = HomeWorkUtils.formatTime12Hour(context, startTime) + "/"
						+ HomeWorkUtils.formatTime12Hour(context, eindTime);
				rowToAdd.setTextViewText(ViewIds.lblWidgetTijd, timeTekst);
				rowToAdd.setTextColor(ViewIds.lblWidgetTijd, textColor);
				if (!slots[firstSlot].cancelled) {
					rowToAdd.setTextViewText(ViewIds.lblWidgetVak, slots[firstSlot].subject);
					rowToAdd.setTextColor(ViewIds.lblWidgetVak, slots[firstSlot].color);
					rowToAdd.setTextViewText(ViewIds.lblWidgetLokaal, slots[firstSlot].room);
					rowToAdd.setTextColor(ViewIds.lblWidgetLokaal, textColor);
					if (!slots[firstSlot].homeworkDone) {
						rowToAdd.setImageViewResource(ViewIds.imgWidgetHuiswerk, DrawableIds.homeworktab);
					}
					if (slots[firstSlot].hasTest) {
						rowToAdd.setImageViewResource(ViewIds.imgWidgetToets, DrawableIds.examstab);
					}
				} else {
					rowToAdd.setTextViewText(ViewIds.lblWidgetVak, context.getString(ResourceIds.uitval));
					rowToAdd.setTextColor(ViewIds.lblWidgetVak, textColor);
					rowToAdd.setTextViewText(ViewIds.lblWidgetLokaal, ":-)");
					rowToAdd.setTextColor(ViewIds.lblWidgetLokaal, textColor);
				}
			}
			firstSlot++;
			updateViews.addView(ViewIds.llBody, rowToAdd);
			rowCount++;
		}

		/**
		 * Picks the day to show, fills the slot table for it, and assembles the widget views with
		 * a header, lesson rows and a click action.
		 */
		private RemoteViews buildViews(Context context) {
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), LayoutIds.widgetbase);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			autoUpdate = prefs.getBoolean("HW_PREF_AUTOUPDATE", true);
			transparent = prefs.getBoolean("HW_PREF_TRANSPARANT", false);
			themeSetting = prefs.getString("HW_PREF_THEME_WIDGET", "2");
			// Only the value "1" selects the theme with a white background and black text; any
			// other value gives the gray background with white text.
			if (themeSetting.equalsIgnoreCase("1")) {
				darkTheme = true;
			} else {
				darkTheme = false;
			}
			if (!VacationCalendar.isLoaded()) {
				VacationCalendar.loadVacations(database);
			}
			slots = new LessonSlot[21];
			// Starts at 20 so that the day search below can lower it to the smallest lesson hour
			// that has not yet ended.
			firstSlot = 20;
			calendar = Calendar.getInstance();
			nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
			boolean dayGevonden = false;
			ScheduleSettingsCursor roosters = database.getRoosternamen();
			if (roosters.getCount() > 0) {
				// Searches up to 200 days ahead, skipping vacation days. Only today (i == 0)
				// filters out lessons whose end time has passed. Any later day with at least one
				// lesson is accepted as a whole, starting from slot 1.
				for (int i = 0; i < 200; i++) {
					if (!VacationCalendar.isVacationDay(calendar)) {
						dateKey = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100
								+ calendar.get(Calendar.DATE);
						lessonCursor = database.getDayLessons(dateKey);
						testCursor = database.getRoosterLessons(dateKey);
						if (testCursor.getCount() > 0 || lessonCursor.getCount() > 0) {
							if (i != 0) {
								dayGevonden = true;
								firstSlot = 1;
								lessonCursor.close();
								testCursor.close();
								break;
							}
							if (lessonCursor.getCount() > 0) {
								boolean gedaan = false;
								while (!gedaan) {
									// Walks the cursor in its row order until it reaches a lesson
									// that ends after now. If every lesson has ended, the loop
									// breaks with gedaan false and today is not chosen from this
									// cursor.
									if (nowTime >= lessonCursor.getEinde()) {
										if (lessonCursor.isLast()) {
											break;
										} else {
											lessonCursor.moveToNext();
										}
									} else {
										if (lessonCursor.getUur() < firstSlot) {
											firstSlot = lessonCursor.getUur();
										}
										gedaan = true;
									}
								}
								if (gedaan) {
									dayGevonden = true;
								}
							}
							if (testCursor.getCount() > 0) {
								boolean gedaan = false;
								while (!gedaan) {
									if (nowTime >= testCursor.getEinde()) {
										if (testCursor.isLast()) {
											break;
										} else {
											testCursor.moveToNext();
										}
									} else {
										if (testCursor.getUur() < firstSlot) {
											firstSlot = testCursor.getUur();
										}
										gedaan = true;
									}
								}
								if (gedaan) {
									dayGevonden = true;
								}
							}
						}
						// Both cursors are closed on every pass, and they are reopened later for
						// the chosen day.
						if (dayGevonden) {
							lessonCursor.close();
							testCursor.close();
							break;
						} else {
							lessonCursor.close();
							testCursor.close();
						}
					}
					calendar.add(Calendar.DATE, 1);
				}
			}
			roosters.close();
			// When no schedules exist or no day qualifies within 200 days, today is shown from
			// slot 1.
			if (!dayGevonden) {
				firstSlot = 1;
				calendar = Calendar.getInstance();
				dateKey = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100
						+ calendar.get(Calendar.DATE);
			}
			// Prepare slots array
			for (int i = 0; i < 21; i++) {
				// Every slot is reset so that hours without a lesson stay inactive and
				// addTimetableLine skips them.
				slots[i] = new LessonSlot(this, false, false, 0, 0, 0, "", "", true, false, Color.WHITE, 0L, false);
			}
			if (!VacationCalendar.isVacationDay(calendar)) {
				lessonCursor = database.getDayLessons(dateKey);
				while (!lessonCursor.isAfterLast()) {
					int slotIndex = lessonCursor.getUur();
					slots[slotIndex].active = true;
					slots[slotIndex].hour = slotIndex;
					slots[slotIndex].begin = lessonCursor.getBegin();
					slots[slotIndex].einde = lessonCursor.getEinde();
					slots[slotIndex].subject = lessonCursor.getNaam();
					slots[slotIndex].subjectId = lessonCursor.getVakId();
					slots[slotIndex].room = lessonCursor.getLokaal();
					// The slot shows the homework icon if any task for this subject on the day has
					// klaar other than 1, and the test icon if any task has toets set to 1.
					taskCursor = database.getHomeworkByDateAndSubject(dateKey, lessonCursor.getVakId());
					if (taskCursor.getCount() > 0) {
						while (!taskCursor.isAfterLast()) {
							if (taskCursor.getKlaar() != 1) {
								slots[slotIndex].homeworkDone = false;
							}
							if (taskCursor.getToets() == 1) {
								slots[slotIndex].hasTest = true;
							}
							taskCursor.moveToNext();
						}
					}
					taskCursor.close();
					lessonCursor.moveToNext();
				}
				lessonCursor.close();
				// Roster entries are applied after day lessons and overwrite a slot with the same
				// hour. Their homework and test flags are reset before the task check, and a dag
				// value of -99 marks the entry as cancelled.
				testCursor = database.getRoosterLessons(dateKey);
				while (!testCursor.isAfterLast()) {
					int slotIndex = testCursor.getUur();
					slots[slotIndex].active = true;
					slots[slotIndex].fromPeriod = true;
					slots[slotIndex].hour = slotIndex;
					slots[slotIndex].begin = testCursor.getBegin();
					slots[slotIndex].einde = testCursor.getEinde();
					slots[slotIndex].subject = testCursor.getNaam();
					slots[slotIndex].subjectId = testCursor.getVakId();
					slots[slotIndex].room = testCursor.getLokaal();
					slots[slotIndex].homeworkDone = true;
					slots[slotIndex].hasTest = false;
					if (testCursor.getDag() == -99L) {
						slots[slotIndex].cancelled = true;
					}
					taskCursor = database.getHomeworkByDateAndSubject(dateKey, testCursor.getVakId());
					if (taskCursor.getCount() > 0) {
						while (!taskCursor.isAfterLast()) {
							if (taskCursor.getKlaar() != 1) {
								slots[slotIndex].homeworkDone = false;
							}
							if (taskCursor.getToets() == 1) {
								slots[slotIndex].hasTest = true;
							}
							taskCursor.moveToNext();
						}
					}
					taskCursor.close();
					testCursor.moveToNext();
				}
				testCursor.close();
				for (int t = 0; t < 21; t++) {
					// Subject colors are looked up only for slots with a positive subject id, and
					// only when the stored code is at least 16.
					if (slots[t].subjectId > 0 && database.getRelnoteCodeOnce() >= 16) {
						TeacherCursor vaknfo = database.getVakinfonewById(slots[t].subjectId);
						if (vaknfo.getCount() > 0) {
							slots[t].color = vaknfo.getColor();
						}
						vaknfo.close();
					}
				}
			}
			Integer jaar = dateKey / 10000;
			Integer maand = (dateKey % 10000) / 100;
			Integer dag = dateKey % 100;
			// The deprecated Date constructor takes years since 1900 and a zero-based month, which
			// matches the zero-based month packed into dateKey, so the decoded parts pass straight
			// in.
			@SuppressWarnings("deprecation")
			String sText = HomeWorkUtils.formatDateWithPattern("EEEE d MMMM", new Date(jaar - 1900, maand, dag));
			// set widget text
			updateViews.removeAllViews(ViewIds.llBody);
			rowCount = 0;
			if (darkTheme) {
				updateViews.setViewVisibility(ViewIds.backgroundwhite, View.VISIBLE);
				updateViews.setViewVisibility(ViewIds.llborderdark, View.VISIBLE);
				updateViews.setViewVisibility(ViewIds.backgroundgray, View.INVISIBLE);
				updateViews.setViewVisibility(ViewIds.llborderlight, View.INVISIBLE);
				textColor = Color.BLACK;
				int transColor = Color.argb(HomeWorkUtils.getTransparencyAlpha(context), 255, 255, 255);
				updateViews.setInt(ViewIds.backgroundwhite, "setBackgroundColor", transColor);
			} else {
				updateViews.setViewVisibility(ViewIds.backgroundgray, View.VISIBLE);
				updateViews.setViewVisibility(ViewIds.llborderlight, View.VISIBLE);
				updateViews.setViewVisibility(ViewIds.backgroundwhite, View.INVISIBLE);
				updateViews.setViewVisibility(ViewIds.llborderdark, View.INVISIBLE);
				textColor = Color.WHITE;
				int transColor = Color.argb(HomeWorkUtils.getTransparencyAlpha(context), 34, 34, 34);
				updateViews.setInt(ViewIds.backgroundgray, "setBackgroundColor", transColor);
			}
			// The transparent preference is read above, but this layer is hidden in both themes.
			updateViews.setViewVisibility(ViewIds.backgroundtrans, View.INVISIBLE);
			RemoteViews ruimte = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetablekop);
			ruimte.setImageViewResource(ViewIds.widgetIcon, DrawableIds.icon);
			ruimte.setTextViewText(ViewIds.widgetTitel, sText);
			ruimte.setTextColor(ViewIds.widgetTitel, textColor);
			updateViews.addView(ViewIds.llBody, ruimte);
			// first lesson line; this also sets calendar to the end time of that lesson
			addTimetableLine(context, updateViews);
			// if autoUpdate is active, request an update at the end of the first shown lesson
			if (autoUpdate && rowCount > 0) {
				Calendar now = Calendar.getInstance();
				if (calendar.after(now)) {
					// schedule next update
					alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent intent = new Intent(context, HuisWerkWidget4x1.class);
					intent.setAction("alsavia.huiswerk.HuisWerkWidget4x1.REFRESH");
					PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
					alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pending);
				}
			}
			// This ends because each call either moves firstSlot forward or runs it past 20.
			while (firstSlot <= 20) {
				addTimetableLine(context, updateViews);
			}
			// Maps the start-screen preference to the action used to open the main activity; 2 and
			// unknown values fall back to the menu.
			int instelling = prefs.getInt("HW_PREF_STARTSCHERM_4X1", 4);
			Intent activityIntent = new Intent(context, HuisWerkMain.class);
			switch (instelling) {
			case 0:
				activityIntent.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			case 1:
				activityIntent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
				break;
			case 3:
				activityIntent.setAction("HW_PREF_STARTSCHERM_DAG");
				break;
			case 4:
				activityIntent.setAction("HW_PREF_STARTSCHERM_WEEK");
				break;
			default:
				activityIntent.setAction("HW_PREF_STARTSCHERM_MENU");
			}
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, 0);
			updateViews.setOnClickPendingIntent(ViewIds.llBody, pendingIntent);

			return updateViews;
		}
		
	  /**
	   * Pushes either a bare base layout or the fully built views to every instance of this
	   * widget. The database is closed in both cases.
	   */
	  public void updateWidget(Context context) {
			HomeWorkUtils.setContext(context);
			database = new HomeworkDbHelper(context, false);
			int oldCode = database.getRelnoteCodeOrInit();
			int newCode = 0;
			PackageManager manager = context.getApplicationContext().getPackageManager();
			PackageInfo info;
			try {
				info = manager.getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0);
				newCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			RemoteViews updateViews;
			// In this case no data is loaded, and ensureInitialised is not called.
			if (oldCode < newCode) {
				// stored version is older than the installed one: show an empty widget
				updateViews = new RemoteViews(context.getPackageName(), LayoutIds.widgetbase);
			} else {
				database.ensureInitialised(context);
				updateViews = buildViews(context);
			}
			database.close();
			ComponentName thisWidget = new ComponentName(context, HuisWerkWidget4x1.class);
			AppWidgetManager manager2 = AppWidgetManager.getInstance(context);
			manager2.updateAppWidget(thisWidget, updateViews);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The alarm's REFRESH broadcast rebuilds the widget only while at least one instance
			// is placed. Every other action goes to the base class, which dispatches it to
			// onUpdate and the other callbacks.
			if ("alsavia.huiswerk.HuisWerkWidget4x1.REFRESH".equals(intent.getAction())) {
				final AppWidgetManager mgr = AppWidgetManager.getInstance(context);
				final ComponentName cn = new ComponentName(context.getPackageName(), HuisWerkWidget4x1.class.getName());
				int[] widgetIds = mgr.getAppWidgetIds(cn);
				if (widgetIds.length > 0) {
					updateWidget(context);
				}
			} else {
				super.onReceive(context, intent);
			}

		}

		@Override
		public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
			updateWidget(context);
		}

}
