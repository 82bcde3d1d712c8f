/*
 * Builds and refreshes a home-screen widget that shows one school day's timetable from the local
 * homework database. Updates arrive through onUpdate or the custom REFRESH broadcast in onReceive
 * and go to updateWidget. That method opens the database and, unless the stored release-note code
 * is below the package version code, calls buildWidgetViews. buildWidgetViews picks the day and
 * starting hour, fills a 21-entry slot array from lesson, period and homework queries, and then
 * calls addLessonLine repeatedly to append one row per active slot. The slot array, cursors,
 * calendar and counters are static fields shared by these methods, so each build reassigns them
 * before use. An alarm set for the end of the first shown lesson triggers the next refresh.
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
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

/**
 * The static state is shared by every instance of this provider in the process; buildWidgetViews
 * reinitialises slots, nulesuur, row and cal on each run, and addLessonLine reads and advances
 * them.
 */
public class HuisWerkWidget4x2 extends AppWidgetProvider {

	public static LessonSlot[] slots;
	public static PeriodCursor lessonCursor = null;
	public static PeriodCursor homeworkCursor = null;
	public static ChapterCursor detailCursor = null;
	public static Calendar cal;
	/**
	 * Day key built as year*10000 + zero-based month*100 + day of month; it is passed to the
	 * lesson and homework queries and decoded back for the title.
	 */
	public static Integer dagnummer = 0;
	/**
	 * Current time as hour*100+minute, so 14:35 becomes 1435; it is compared directly with lesson
	 * end values, which use the same encoding, as the split into hour and minute in addLessonLine
	 * shows.
	 */
	public static Integer nu = 0;
	/**
	 * Index of the next slot for addLessonLine; it only moves forward, and a value above 20 means
	 * no rows remain.
	 */
	public static Integer nulesuur = 0;
    public static HomeworkDbHelper db;
    public static boolean bDoAutoupdate = false;
    public static boolean bTransparant = false;
    public static boolean bDarkTheme = false;
    public static int iTextColor = Color.WHITE;
    public static String sTheme;
    public AlarmManager alarmManager;
	/**
	 * Number of lesson rows appended so far; its parity picks the row layout, and a value above
	 * zero allows the refresh alarm.
	 */
	public static int row = 0;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		updateWidget(context);
	}

	public void updateWidget(Context context) {

        HomeWorkUtils.setContext(context);
        db = new HomeworkDbHelper(context, false);

        // When the stored release-note code is lower than the installed version code, only the
        // empty base layout is pushed, with no database upgrade and no timetable.
        int ab_RelnotesVersion = db.getRelnoteCode();
        int iPackageVersion = 0;
        try {
            // If the package lookup fails, the version stays 0, so the comparison below falls
            // through to the full build.
            iPackageVersion = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        RemoteViews updateViews;
        Log.e("-----------------------","RelNotesVersion =" + ab_RelnotesVersion + " iPackageVersion="+iPackageVersion);
        if(ab_RelnotesVersion < iPackageVersion)
        	updateViews = new RemoteViews(context.getPackageName(), LayoutIds.widgetbase);
        else
        {
            db.checkAndUpgrade(context);
        	updateViews = buildWidgetViews(context);
        }
        // The database stays open until buildWidgetViews has finished, because every cursor it
        // opens comes from db.
        db.close();
        ComponentName widget = new ComponentName(context, HuisWerkWidget4x2.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The views go to every instance of this provider, not only to the ids passed to onUpdate.
        manager.updateAppWidget(widget, updateViews);

	}

    private RemoteViews buildWidgetViews(Context context) {

		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				LayoutIds.widgetbase);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        bDoAutoupdate = sharedPref.getBoolean("HW_PREF_AUTOUPDATE", true);

        bTransparant = sharedPref.getBoolean("HW_PREF_TRANSPARANT", false);
        sTheme = sharedPref.getString("HW_PREF_THEME_WIDGET", "2");

        // Only theme value "1" sets bDarkTheme; the default "2" and any other value leave it
        // false.
        if (sTheme.equalsIgnoreCase("1"))
            HuisWerkWidget4x2.bDarkTheme = true;
        else
            HuisWerkWidget4x2.bDarkTheme = false;

        // Vacation data is loaded once and then reused by later updates in the same process.
        if (!VacationCalendar.isLoaded())
            VacationCalendar.loadVacations(db);

		// Slots are indexed directly by lesson hour, so getUur must return 0 to 20; nulesuur
		// starts at 20 so that the search below can only lower it to the hour of a found lesson.
		slots = new LessonSlot[21];
		nulesuur = 20;

		// vind de eerstvolgende slot
		cal = Calendar.getInstance();
		nu = cal.get(Calendar.HOUR_OF_DAY) * 100
				+ cal.get(Calendar.MINUTE);

		boolean bFound = false;
		ScheduleSettingsCursor curRoostername = db.getRoosternamen();
		if (curRoostername.getCount() > 0) {
			// Scans up to 200 days ahead. i counts every day, vacation days included, so when
			// today is a vacation day, any day found later is handled as a later day.
			for (int i = 0; i < 200; i++) {
				if (VacationCalendar.isVacationDay(cal))
				{
					// Skip, it's a vacation day
					cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
					continue;
				}
				
				dagnummer = cal.get(Calendar.YEAR) * 10000
						+ cal.get(Calendar.MONTH) * 100
						+ cal.get(Calendar.DAY_OF_MONTH);
				lessonCursor = db.getDayLessons(dagnummer);
				homeworkCursor = db.getRoosterLessons(dagnummer);

				if ((homeworkCursor.getCount() > 0
						|| lessonCursor.getCount() > 0)) {
					// On a later day all of its lessons are still ahead, so the display starts
					// from hour 1.
					if (i != 0) {
						bFound = true;
						nulesuur = 1;
						lessonCursor.close();
						homeworkCursor.close();
						break;
					} else {

						// For today, lessons whose end is not after nu are skipped. At 1435 a
						// lesson ending 1430 is passed over, and one ending 1520 sets nulesuur to
						// its hour if that is lower.
						if (lessonCursor.getCount() > 0) {
							boolean bFoundCal = false;
							while (!bFoundCal) {
								if (nu >= lessonCursor.getEinde()) {
									if (!lessonCursor.isLast())
										lessonCursor.moveToNext();
									else
										break;
								} else {
									bFound = true;
									bFoundCal = true;
									if (lessonCursor.getUur() < nulesuur) {
										nulesuur = lessonCursor.getUur();
									}
								}
							}
						}
						// The period cursor is checked the same way, so nulesuur becomes the lower
						// hour of the first unfinished entry in either list.
						if (homeworkCursor.getCount() > 0) {
							boolean bFoundLes = false;
							while (!bFoundLes) {
								if (nu >= homeworkCursor.getEinde()) {
									if (!homeworkCursor.isLast())
										homeworkCursor.moveToNext();
									else
										break;
								} else {
									if (homeworkCursor.getUur() < nulesuur) {
										nulesuur = homeworkCursor.getUur();
									}
									bFoundLes = true;
								}
							}
							if (bFoundLes)
								bFound = true;
						}
						// Gevonden == true als er een les is en de lesslots
						// tijd is verschillend van nu
						if (bFound) {
							lessonCursor.close();
							homeworkCursor.close();
							break;
						}
					}
				}
				// This is reached when the day has no entries or all of today's entries have
				// ended; the calendar then moves one day forward.
				lessonCursor.close();
				homeworkCursor.close();
				cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
			}

		}
		curRoostername.close();

		// If nothing is found, today is shown from hour 1.
		if (!bFound) {
			// When nothing is found, today is shown from hour 1, and cal is reset because the scan
			// may have advanced it.
			nulesuur = 1;
			cal = Calendar.getInstance();
			dagnummer = cal.get(Calendar.YEAR) * 10000
					+ cal.get(Calendar.MONTH) * 100
					+ cal.get(Calendar.DAY_OF_MONTH);
		}

		// Fresh slots are built on each run, so nothing carries over from an earlier update.
		for (int iLesUur = 0; iLesUur < 21; iLesUur++) {
			slots[iLesUur] = new LessonSlot(this, false, false, 0, 0, 0, "", "",
					true, false, Color.WHITE,0L,false);
		}
			
		// On a vacation day the slots stay inactive, so addLessonLine adds no rows.
		if (!VacationCalendar.isVacationDay(cal))
		{
			// alle lessen voor deze dag
			lessonCursor = db.getDayLessons(dagnummer);
			// The loop reads before any move, so it relies on the cursor starting on its first
			// row.
			while (!lessonCursor.isAfterLast()) {
				int iLesUur = lessonCursor.getUur();
				slots[iLesUur].active = true;
				slots[iLesUur].hour = iLesUur;
				slots[iLesUur].begin = lessonCursor.getBegin();
				slots[iLesUur].einde = lessonCursor.getEinde();
				slots[iLesUur].subject = lessonCursor.getNaam();
				slots[iLesUur].subjectId = lessonCursor.getVakId();
	
				slots[iLesUur].room = lessonCursor.getLokaal();
				// toets en klaar
				detailCursor = db.getHomeworkByDateAndSubject((long) dagnummer.intValue(),
						lessonCursor.getVakId());
	
				if (detailCursor.getCount() > 0) {
					while (!detailCursor.isAfterLast()) {
						// homeworkDone is only ever cleared here, so a single unfinished item for
						// the subject on that day marks the slot, and any item flagged as a test
						// sets hasTest.
						if (detailCursor.getKlaar() != 1L) {
							slots[iLesUur].homeworkDone = false;
						}
						if (detailCursor.getToets() == 1L)
							slots[iLesUur].hasTest = true;
						detailCursor.moveToNext();
					}
				}
				detailCursor.close();
	
				lessonCursor.moveToNext();
			}
			lessonCursor.close();
	
			// Period entries are applied after the day lessons, so for the same hour they
			// overwrite the slot, and its done and test flags are reset and recomputed for this
			// entry's subject.
			homeworkCursor = db.getRoosterLessons(dagnummer);
			while (!homeworkCursor.isAfterLast()) {
				int iLesUur = homeworkCursor.getUur();
				slots[iLesUur].active = true;
				slots[iLesUur].fromPeriod = true;
				slots[iLesUur].hour = iLesUur;
				slots[iLesUur].begin = homeworkCursor.getBegin();
				slots[iLesUur].einde = homeworkCursor.getEinde();
				slots[iLesUur].subject = homeworkCursor.getNaam();
				slots[iLesUur].subjectId = homeworkCursor.getVakId();
				slots[iLesUur].room = homeworkCursor.getLokaal();
	
				slots[iLesUur].homeworkDone = true;
				slots[iLesUur].hasTest = false;
				// A day value of -99 marks the slot cancelled; addLessonLine then shows the
				// cancellation text instead of the subject and room.
				if (homeworkCursor.getDag() == -99L)
					slots[iLesUur].cancelled = true;
	
				detailCursor = db.getHomeworkByDateAndSubject((long) dagnummer.intValue(),
						homeworkCursor.getVakId());
				if (detailCursor.getCount() > 0) {
					while (!detailCursor.isAfterLast()) {
						if (detailCursor.getKlaar() != 1L) {
							slots[iLesUur].homeworkDone = false;
						}
						if (detailCursor.getToets() == 1L)
							slots[iLesUur].hasTest = true;
	
						detailCursor.moveToNext();
					}
				}
				detailCursor.close();
				homeworkCursor.moveToNext();
			}
			homeworkCursor.close();

            // Subject colours are read only when getRelnoteCodeOnce returns at least 16; otherwise
            // the slot keeps the colour it was built with.
            for (int iLesUur = 0; iLesUur < 21; iLesUur++)
            {
                if (slots[iLesUur].subjectId > 0)
                {
                    int bstatus = db.getRelnoteCodeOnce();
                    if (bstatus >= 16)
                    {
                        TeacherCursor curVakInfo;
                        curVakInfo = db.getVakinfonewById(slots[iLesUur].subjectId);
                        if (curVakInfo.getCount() > 0)
                        {
                            slots[iLesUur].color = curVakInfo.getColor();
                        }
                        curVakInfo.close();
                    }
                }

            }

		}

		// The Date constructor takes year minus 1900 and a zero-based month, which matches how
		// dagnummer was built, so the title names the chosen day.
		String sDatum = HomeWorkUtils.formatDateWithPattern("EEEE d MMMM", new Date(
				(dagnummer / 10000) - 1900, (dagnummer % 10000) / 100,
				dagnummer % 100));

		// The body is cleared first so that rows from earlier updates do not pile up.
		updateViews.removeAllViews(ViewIds.llBody);
		
		row = 0;
        // bDarkTheme shows the white background with black text and the dark border; otherwise the
        // gray background, white text and light border are shown. Both backgrounds take their
        // alpha from the transparency setting.
        if (HuisWerkWidget4x2.bDarkTheme)
        {
            updateViews.setViewVisibility(ViewIds.backgroundwhite, View.VISIBLE);
            updateViews.setViewVisibility(ViewIds.llborderdark, View.VISIBLE);
            updateViews.setViewVisibility(ViewIds.backgroundgray, View.INVISIBLE);
            updateViews.setViewVisibility(ViewIds.llborderlight, View.INVISIBLE);

            iTextColor = Color.BLACK;
            int iColor = Color.argb(HomeWorkUtils.getTransparencyAlpha(context), 255, 255, 255);
            updateViews.setInt(ViewIds.backgroundwhite, "setBackgroundColor", iColor);

        }
        else {
            updateViews.setViewVisibility(ViewIds.backgroundgray, View.VISIBLE);
            updateViews.setViewVisibility(ViewIds.llborderlight, View.VISIBLE);
            updateViews.setViewVisibility(ViewIds.backgroundwhite, View.INVISIBLE);
            updateViews.setViewVisibility(ViewIds.llborderdark, View.INVISIBLE);

            iTextColor = Color.WHITE;
            int iColor = Color.argb(HomeWorkUtils.getTransparencyAlpha(context), 34,34,34);
            updateViews.setInt(ViewIds.backgroundgray, "setBackgroundColor", iColor);
        }
        updateViews.setViewVisibility(ViewIds.backgroundtrans, View.INVISIBLE);

        // Header row with the icon and the formatted day name.
        RemoteViews lines = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetablekop);
		lines.setImageViewResource(ViewIds.widgetIcon, DrawableIds.icon);
		lines.setTextViewText(ViewIds.widgetTitel, sDatum);
		lines.setTextColor(ViewIds.widgetTitel, iTextColor);
		updateViews.addView(ViewIds.llBody, lines);

		// The first row is added before the alarm because addLessonLine moves cal to the end of
		// the lesson it shows, so the alarm targets the end of the first shown lesson.
		addLessonLine(context,updateViews);		

		// zet alarm index naar eerstvolgende lessenrooster slot
		if (bDoAutoupdate && row > 0) {
			Calendar calNu = Calendar.getInstance();
			// An alarm is set only when that end time is still in the future; at 14:35, a first
			// lesson ending 1520 schedules a refresh at 15:20.
			if (cal.after(calNu)) {
				alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, HuisWerkWidget4x2.class);
				intent.setAction("alsavia.huiswerk.HuisWerkWidget4x2.REFRESH");
				PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
				alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(), sender);
			}

		}
		// Each call either adds a row and advances nulesuur, or finds no active slot and leaves it
		// at 21, so the loop always ends.
		while (nulesuur <= 20) {
			addLessonLine(context,updateViews);
		}

		// The stored value picks the screen opened on tap: 0 menu, 1 homework, 3 day, 4 week (the
		// default); any other value opens the menu.
		int iStartscherm = sharedPref.getInt("HW_PREF_STARTSCHERM_4X2", 4);
		
		Intent startHWWithIntent = new Intent(context, HuisWerkMain.class);
		switch (iStartscherm) {
		case 0:
			startHWWithIntent.setAction("HW_PREF_STARTSCHERM_MENU");
			break;
		case 1:
			startHWWithIntent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
			break;
		case 3:
			startHWWithIntent.setAction("HW_PREF_STARTSCHERM_DAG");
			break;
		case 4:
			startHWWithIntent.setAction("HW_PREF_STARTSCHERM_WEEK");
			break;
		default:
			startHWWithIntent.setAction("HW_PREF_STARTSCHERM_MENU");
			break;
		}
		PendingIntent pendingIntentWithHWIntent = PendingIntent.getActivity(context, 0, startHWWithIntent, 0);
		updateViews.setOnClickPendingIntent(ViewIds.llBody, pendingIntentWithHWIntent);

		return updateViews;
	}

	private void addLessonLine(Context context, RemoteViews widget)
	{
		RemoteViews updateViews;
		
		// Even and odd rows use different layouts, so the lines alternate.
		if ((row % 2) == 0)
			updateViews = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetableline1);
		else
			updateViews = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetableline2);

		int lblWidgetUur = ViewIds.lblWidgetUur;
		int lblWidgetTijd = ViewIds.lblWidgetTijd;
		int lblWidgetVak = ViewIds.lblWidgetVak;
		int imgWidgetHuiswerk = ViewIds.imgWidgetHuiswerk;
		int imgWidgetToets = ViewIds.imgWidgetToets;
		int lblWidgetLokaal = ViewIds.lblWidgetLokaal;

		// All fields start blank with no icons, so only the values set below appear.
		updateViews.setTextViewText(lblWidgetUur, "");
		updateViews.setTextViewText(lblWidgetTijd, "");
		updateViews.setTextViewText(lblWidgetVak, "");
		updateViews.setTextViewText(lblWidgetLokaal, "");
		
		updateViews.setImageViewResource(imgWidgetHuiswerk, 0);
		updateViews.setImageViewResource(imgWidgetToets, 0);


		// zoek eerstvolgende les
		while (nulesuur <= 20 && !slots[nulesuur].active) {
			nulesuur++;
		}

		// slot gevonden?
		if (nulesuur <= 20) {
			// slot toevoegen
			if (slots[nulesuur].active) {
				int iBegin = slots[nulesuur].begin;
				int iEind = slots[nulesuur].einde;
				// Moves cal to this lesson's end, so einde 1520 gives 15:20:00 on the shown day;
				// the alarm and later rows rely on this.
				cal.set(Calendar.HOUR_OF_DAY, iEind / 100);
				cal.set(Calendar.MINUTE, iEind % 100);
				cal.set(Calendar.SECOND, 0);

				// The label depends on whether the slot came from a period entry or a day lesson.
				String sWaarde = HomeWorkUtils.formatLessonNumber(slots[nulesuur].hour, slots[nulesuur].fromPeriod);

				updateViews.setTextViewText(lblWidgetUur, sWaarde);
				updateViews.setTextColor(lblWidgetUur, iTextColor);
				sWaarde = HomeWorkUtils.formatTime12Hour(context, iBegin) + "/" + HomeWorkUtils.formatTime12Hour(context, iEind);
				updateViews.setTextViewText(lblWidgetTijd, sWaarde);
				updateViews.setTextColor(lblWidgetTijd, iTextColor);
				
				// A cancelled slot shows the cancellation string and a fixed marker in place of
				// the subject, room and icons.
				if (!slots[nulesuur].cancelled) {
					sWaarde = slots[nulesuur].subject;
					updateViews.setTextViewText(lblWidgetVak, sWaarde);
                    updateViews.setTextColor(lblWidgetVak, slots[nulesuur].color);
					sWaarde = slots[nulesuur].room;
					updateViews.setTextViewText(lblWidgetLokaal, sWaarde);
                    updateViews.setTextColor(lblWidgetLokaal, iTextColor);
					if (!slots[nulesuur].homeworkDone) {
						// Of wel een homework icoon
						updateViews.setImageViewResource(imgWidgetHuiswerk,
								DrawableIds.homeworktab);
					}
					if (slots[nulesuur].hasTest) {
						// Of wel een toets icoon
						updateViews.setImageViewResource(imgWidgetToets,
								DrawableIds.examstab);
					}
					
				} else {
					updateViews.setTextViewText(lblWidgetVak, context.getString(ResourceIds.uitval));
					updateViews.setTextColor(lblWidgetVak, iTextColor);
					updateViews.setTextViewText(lblWidgetLokaal, ":-)");
					updateViews.setTextColor(lblWidgetLokaal, iTextColor);
					
				}
			}

			
			// ga naar volgende slot als deze bestaat
			nulesuur++;
			// The row is appended and counted only when a slot was found, and nulesuur has already
			// moved past that slot for the next call.
			widget.addView(ViewIds.llBody, updateViews);
			row++;
		}
		
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		// The custom refresh sent by the alarm rebuilds the widget only when at least one instance
		// is placed; every other action goes to the base class, which dispatches onUpdate.
		if ("alsavia.huiswerk.HuisWerkWidget4x2.REFRESH".equals(intent
				.getAction())) {
			ComponentName thisAppWidgetComponentName = new ComponentName(
					context.getPackageName(), HuisWerkWidget4x2.class.getName());

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(thisAppWidgetComponentName);
			if (appWidgetIds.length > 0) {
				updateWidget(context);
			}
		} else {
			super.onReceive(context, intent);
		}
	}

}
