/*
 * Shows the timetable of the next school day that still has lessons ahead in a home-screen widget.
 * doUpdate opens the database and, unless the stored release-notes code is below the installed
 * version code, calls buildUpdate. buildUpdate picks the day, fills a 21-slot array from the
 * day-lesson and rooster-lesson cursors, and calls addLessonRow for each row. These methods share
 * static state: arrStunden, iStartStunt, calNextLessonTime, rowscount and iTextColor, which
 * buildUpdate must reset before adding rows. With auto-update on, an RTC alarm at the end of the
 * first shown lesson broadcasts REFRESH, and onReceive turns that into another doUpdate.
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
 * Widget (4x4) met het rooster van de eerstvolgende lesdag
 */
public class HuisWerkWidget4x4 extends AppWidgetProvider 
{
	
	/**
	 * Shared cursors, reopened and closed each time they are used in buildUpdate.
	 */
	public static PeriodCursor mLesCursor = null;
	public static PeriodCursor mHWCursor = null;
	public static ChapterCursor mHWdetCursor = null;

	public static HomeworkDbHelper database;
	
	/**
	 * Selected day as year*10000 + month*100 + day, where month is the zero-based Calendar value,
	 * so month index 2 and day 5 give year*10000 + 205.
	 */
	public static Integer datumInt = 0;
	/**
	 * Current time as hour*100 + minute, so 14:35 becomes 1435, the same hhmm form as the lesson
	 * begin and end times.
	 */
	public static Integer tijdInt = 0;
	
	/**
	 * Holds the chosen day. addLessonRow overwrites its time with the end of each row it adds, so
	 * after the first row it holds the end time used for the alarm.
	 */
	public static Calendar calNextLessonTime; 
	public static LessonSlot[] arrStunden; //Array met de 21 kalenderstukken
	/**
	 * Index of the next slot addLessonRow examines. A value above 20 means no slots are left.
	 */
	public static Integer iStartStunt = 0; //Eerste stunt die in de widget wordt weergegeven
	public static boolean bAutoUpdate = false;		//Bepaal of gebruiker autoupdate wil of niet
	public static boolean bTransparant = false;		//Bepaal of gebruiker transparant wil
	public static String sThemeSetting; //Bepaal het gekozen thema
	public static boolean bWhiteTheme = false; //Bepaal of het widget licht of donker moet zijn
	public static int iTextColor = Color.WHITE; //Standaard witte tekst
	/**
	 * Rows added since the last reset. Its parity picks between the two row layouts.
	 */
	public static int rowscount = 0;
	
	public AlarmManager alarmManager;

	/**
	 * Voegt de eerstvolgende bezette lesregel toe aan de widget
	 */
	private void addLessonRow(Context context, RemoteViews views) {
		RemoteViews les = null;
		 
		// Even rows use line1 and odd rows use line2, so consecutive rows alternate layouts.
		if (rowscount % 2 == 0) {
			les = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetableline1);
		} else {
			les = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetableline2);
		}
		int iLblUur = ViewIds.lblWidgetUur;
		int iLblTijd = ViewIds.lblWidgetTijd;
		int iLblVak = ViewIds.lblWidgetVak;
		int iImgHuiswerk = ViewIds.imgWidgetHuiswerk;
		int iImgToets = ViewIds.imgWidgetToets;
		int iLblLokaal = ViewIds.lblWidgetLokaal;

		// Start every field blank so a row whose slot has no data shows nothing.
		les.setTextViewText(iLblUur, "");
		les.setTextViewText(iLblTijd, "");
		les.setTextViewText(iLblVak, "");
		les.setTextViewText(iLblLokaal, "");
		les.setImageViewResource(iImgHuiswerk, 0);
		les.setImageViewResource(iImgToets, 0);
		
		// Skip inactive slots. The bound test comes first so index 21 is never read.
		while ((iStartStunt <= 20) && (arrStunden[iStartStunt].active == false))
			iStartStunt++;
		
		// If no active slot remains, no row is added and iStartStunt ends at 21, which ends the
		// loop in buildUpdate.
		if (iStartStunt <= 20)
		{
			if (arrStunden[iStartStunt].active == true)
			{
				int iBeginTijd = arrStunden[iStartStunt].begin;
				int iEindTijd = arrStunden[iStartStunt].einde;
				// The end time is hhmm, so 1025 sets hour 10 and minute 25.
				calNextLessonTime.set(Calendar.HOUR_OF_DAY, iEindTijd / 100);
				calNextLessonTime.set(Calendar.MINUTE, iEindTijd % 100);
				calNextLessonTime.set(Calendar.SECOND, 0);
				String sUur = HomeWorkUtils.formatLessonNumber(arrStunden[iStartStunt].hour, arrStunden[iStartStunt].fromPeriod);
				les.setTextViewText(iLblUur, sUur);
				les.setTextColor(iLblUur, iTextColor);
				
				String sTijd = HomeWorkUtils.formatTime12Hour(context,
						iBeginTijd)
						+ "/" + HomeWorkUtils.formatTime12Hour(context, iEindTijd);
				les.setTextViewText(iLblTijd, sTijd);
				les.setTextColor(iLblTijd, iTextColor);
				
				// A cancelled slot shows the cancellation text and a smiley instead of the subject
				// and room.
				if (arrStunden[iStartStunt].cancelled == false)
				{
					les.setTextViewText(iLblVak, "" + arrStunden[iStartStunt].subject);
					les.setTextColor(iLblVak, arrStunden[iStartStunt].color);
					les.setTextViewText(iLblLokaal,
							"" + arrStunden[iStartStunt].room);
					les.setTextColor(iLblLokaal, iTextColor);
					// The homework icon appears when any homework item for the slot is unfinished.
					// The test icon appears when any item is a test.
					if (arrStunden[iStartStunt].homeworkDone == false)
						les.setImageViewResource(iImgHuiswerk,
								DrawableIds.homeworktab);
					if (arrStunden[iStartStunt].hasTest == true) 
						les.setImageViewResource(iImgToets,
								DrawableIds.examstab);
				}
				else
				{
					les.setTextViewText(iLblVak,
							"" + context.getString(ResourceIds.uitval));
					les.setTextColor(iLblVak, iTextColor);
					les.setTextViewText(iLblLokaal, "" + ":-)");
					les.setTextColor(iLblLokaal, iTextColor);
				}
			}

			// Move past this slot so the next call continues from the following index.
			iStartStunt++;
			views.addView(ViewIds.llBody, les);
			rowscount++;
		}
	}
	
	/**
	 * @return Geef rooster terug voor de geselecteerde datum
	 */
	private RemoteViews buildUpdate(Context context) {

		RemoteViews updateViews = new RemoteViews(context.getPackageName(), LayoutIds.widgetbase);

		Log.e("HUISWERK", "buildUpdate");

		// Get preferences
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		// Defaults are auto-update on, not transparent, and theme "2". Only "1" selects the light
		// theme.
		bAutoUpdate = settings.getBoolean("HW_PREF_AUTOUPDATE", true);
		bTransparant = settings.getBoolean("HW_PREF_TRANSPARANT", false);
		sThemeSetting = settings.getString("HW_PREF_THEME_WIDGET", "2");
		if (sThemeSetting.equalsIgnoreCase("1"))
			bWhiteTheme = true;
		else
			bWhiteTheme = false;

		// Vacation data is loaded once and then reused by later updates.
		if (VacationCalendar.isLoaded() == false) {
			VacationCalendar.loadVacations(database);
		}
		
		arrStunden = new LessonSlot[21];
		// Starts at the highest slot so the checks below can lower it to the earliest unfinished
		// hour.
		iStartStunt = 20;
		calNextLessonTime = Calendar.getInstance();
		tijdInt = calNextLessonTime.get(Calendar.HOUR_OF_DAY) * 100 + calNextLessonTime.get(Calendar.MINUTE);
		boolean bLesGevonden = false;
		
		ScheduleSettingsCursor RSc = database.getRoosternamen();
		if (RSc.getCount() > 0) 
		{
			// Scans up to 200 days from today, skipping vacation days, until it finds a day with
			// lessons.
			for (int i = 0; i < 200; i++) {

				if (VacationCalendar.isVacationDay(calNextLessonTime) == false) {
					datumInt = calNextLessonTime.get(Calendar.YEAR) * 10000
							+ calNextLessonTime.get(Calendar.MONTH) * 100
							+ calNextLessonTime.get(Calendar.DAY_OF_MONTH);
					mLesCursor = database.getDayLessons(datumInt);
					mHWCursor = database.getRoosterLessons(datumInt);
					if ((mHWCursor.getCount() > 0) || (mLesCursor.getCount() > 0)) {
						// For today, start at the first lesson in either cursor that has not
						// ended. For example, at 1100 with lessons ending 0950, 1045 and 1140 in
						// hours 2, 3 and 4, it starts at hour 4. The lower hour of the two cursors
						// wins.
						if (i == 0) {
							// Start with first lesson of today that has not ended yet
							if (mLesCursor.getCount() > 0) {
								while (bLesGevonden == false) {
									if (tijdInt >= mLesCursor.getEinde()) {
										if (!mLesCursor.isLast()) {
											mLesCursor.moveToNext();
										} else
											break;
									} else {
										if (mLesCursor.getUur() < iStartStunt)
											iStartStunt = mLesCursor.getUur();
										bLesGevonden = true;
									}
								}
							}
							if (mHWCursor.getCount() > 0) {
								boolean bHWGevonden = false;
								while (bHWGevonden == false) {
									if (tijdInt < mHWCursor.getEinde()) {
										if (mHWCursor.getUur() < iStartStunt)
											iStartStunt = mHWCursor.getUur();
										bHWGevonden = true;
									}
									else if (mHWCursor.isLast())
										break;
									else
										mHWCursor.moveToNext();
								}
								if (bHWGevonden)
									bLesGevonden = true;
							}
							// If today has no unfinished lesson, the cursors are closed below and
							// the scan moves on to the next day.
							if (bLesGevonden == true) {
								mLesCursor.close();
								mHWCursor.close();
								break;
							}
						} else {
							// Later day with lessons: start with its first hour
							bLesGevonden = true;
							// On a later day the display begins at slot 1.
							iStartStunt = 1;
							mLesCursor.close();
							mHWCursor.close();
							break;
						}
					}
					mLesCursor.close();
					mHWCursor.close();
				}
				calNextLessonTime.add(Calendar.DATE, 1);
			}
		}
		RSc.close();
		
		// If no day with lessons turns up within 200 days, today is shown from slot 1.
		if (bLesGevonden == false)
		{
			iStartStunt = 1;
			calNextLessonTime = Calendar.getInstance();
			datumInt = calNextLessonTime.get(Calendar.YEAR) * 10000 + calNextLessonTime.get(Calendar.MONTH) * 100 + calNextLessonTime.get(Calendar.DAY_OF_MONTH);
		}

		for (int i = 0; i < 21; i++) {
			// Create fresh slots so data from a previous build cannot carry over into this one.
			arrStunden[i] = new LessonSlot(this, false, false, 0, 0,  0, "", "", true, false, Color.WHITE, 0L, false);
		}
		if (!VacationCalendar.isVacationDay(calNextLessonTime)) {
	
			// Vul les array
			mLesCursor = database.getDayLessons(datumInt);
			while (!mLesCursor.isAfterLast()) {
				// The lesson hour is used directly as the array index, so it must lie between 0
				// and 20.
				int index = mLesCursor.getUur();
				arrStunden[index].active = true;
				arrStunden[index].hour = index;
				arrStunden[index].begin = mLesCursor.getBegin();
				arrStunden[index].einde = mLesCursor.getEinde();
				arrStunden[index].subject = mLesCursor.getNaam();
				arrStunden[index].subjectId = mLesCursor.getVakId();
				arrStunden[index].room = mLesCursor.getLokaal();

				mHWdetCursor = database.getHomeworkByDateAndSubject((long) datumInt, mLesCursor.getVakId());
				if (mHWdetCursor.getCount() > 0) {
					while (mHWdetCursor.isAfterLast() == false) {
						if (mHWdetCursor.getKlaar() != 1)
							arrStunden[index].homeworkDone = false;
						if (mHWdetCursor.getToets() == 1)
							arrStunden[index].hasTest = true;
						mHWdetCursor.moveToNext();
					}
				}
				mHWdetCursor.close();
				mLesCursor.moveToNext();
			}
			mLesCursor.close();
	
			// vul huiswerk array
			mHWCursor = database.getRoosterLessons(datumInt);
			while (!mHWCursor.isAfterLast()) {
				int index = mHWCursor.getUur();
				arrStunden[index].active = true;
				arrStunden[index].fromPeriod = true;
				arrStunden[index].hour = index;
				arrStunden[index].begin = mHWCursor.getBegin();
				arrStunden[index].einde = mHWCursor.getEinde();
				arrStunden[index].subject = mHWCursor.getNaam();
				arrStunden[index].subjectId = mHWCursor.getVakId();
				arrStunden[index].room = mHWCursor.getLokaal();
				arrStunden[index].homeworkDone = true;
				arrStunden[index].hasTest = false;
				// -99 markeert een uitgevallen les
				if (mHWCursor.getDag() == -99)
					arrStunden[index].cancelled = true;

				mHWdetCursor = database.getHomeworkByDateAndSubject((long) datumInt, mHWCursor
						.getVakId());
				if (mHWdetCursor.getCount() > 0) {
					while (mHWdetCursor.isAfterLast() == false) {
						if (mHWdetCursor.getKlaar() != 1)
							arrStunden[index].homeworkDone = false;
						if (mHWdetCursor.getToets() == 1)
							arrStunden[index].hasTest = true;
						mHWdetCursor.moveToNext();
					}
				}
				mHWdetCursor.close();
				mHWCursor.moveToNext();
			}
			mHWCursor.close();
			
			for (int i = 0; i < 21; i++) {
				// Subject colours are looked up only when the release-notes code is at least 16.
				// Otherwise slots keep their initial colour.
				if ((arrStunden[i].subjectId > 0) && (database.getRelnoteCodeOnce() >= 16)) {
					TeacherCursor teacherCursor = database.getVakinfonewById(arrStunden[i].subjectId);
					if (teacherCursor.getCount() > 0) {
						arrStunden[i].color = teacherCursor.getColor();
					}
					teacherCursor.close();
				}
			}
		}
		
		// Split datumInt back into its parts. The zero-based month and year - 1900 are exactly the
		// form the Date constructor expects.
		Integer iYear = datumInt / 10000;
		Integer iMonth = (datumInt % 10000) / 100;
		Integer iDay = datumInt % 100;
		String sTitel = HomeWorkUtils.formatDateWithPattern(
				"EEEE d MMMM", new Date(
						iYear - 1900,
						iMonth, iDay));
		
		// Clear the body and reset rowscount so the header and rows are rebuilt and parity starts
		// at even.
		updateViews.removeAllViews(ViewIds.llBody);
		rowscount = 0;
		if (bWhiteTheme) {
			
			updateViews.setViewVisibility(ViewIds.backgroundwhite, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.llborderdark, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.backgroundgray, View.INVISIBLE);
			updateViews.setViewVisibility(ViewIds.llborderlight, View.INVISIBLE);
			iTextColor = Color.BLACK;
			
			// The light background is white and the dark one is 34,34,34. Both use the alpha from
			// the transparency setting.
			int iColor = Color.argb(HomeWorkUtils.getTransparencyAlpha(context), 255, 255, 255);
			updateViews.setInt(ViewIds.backgroundwhite, "setBackgroundColor", iColor);
			
		} else {
			
			updateViews.setViewVisibility(ViewIds.backgroundgray, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.llborderlight, View.VISIBLE);
			updateViews.setViewVisibility(ViewIds.backgroundwhite, View.INVISIBLE);
			updateViews.setViewVisibility(ViewIds.llborderdark, View.INVISIBLE);
			iTextColor = Color.WHITE;
			
			int iColor = Color.argb(HomeWorkUtils.getTransparencyAlpha(context), 34, 34, 34);
			updateViews.setInt(ViewIds.backgroundgray, "setBackgroundColor", iColor);
		}
		// The separate transparent background is always hidden, because transparency is applied
		// through the alpha value.
		updateViews.setViewVisibility(ViewIds.backgroundtrans, View.INVISIBLE);
		
		RemoteViews kop = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetablekop);
		kop.setImageViewResource(ViewIds.widgetIcon, DrawableIds.icon);
		kop.setTextViewText(ViewIds.widgetTitel, sTitel);
		kop.setTextColor(ViewIds.widgetTitel, iTextColor);
		updateViews.addView(ViewIds.llBody, kop);

		// Add the first row before scheduling so calNextLessonTime holds that lesson's end time.
		addLessonRow(context, updateViews);

		if (bAutoUpdate) {

			Log.e("HUISWERK", "bAutoUpdate == true");
			
			if (rowscount > 0)
			{
				Calendar calToday = Calendar.getInstance();
	
				// The alarm is set only if that end time is still ahead. Reusing request code 0
				// with the same intent replaces any earlier alarm rather than adding another.
				if (calNextLessonTime.after(calToday)) {
					
					alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent intent = new Intent(context, HuisWerkWidget4x4.class);
					intent.setAction("alsavia.huiswerk.HuisWerkWidget4x4.REFRESH");
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
					alarmManager.set(AlarmManager.RTC, calNextLessonTime.getTimeInMillis(), pendingIntent);
					
				    Log.e("HUISWERK", "AlarmManager: " + calNextLessonTime.toString());
				}
			}
		}
		
		// Add the remaining active slots. Each call advances iStartStunt, so the loop ends at 21.
		while (iStartStunt <= 20) {
			addLessonRow(context, updateViews);
		}
		
		// Chooses the screen HuisWerkMain opens with. The default 4 opens the week view, and 2 or
		// unknown values open the menu.
		int iWidgetKeuze = settings.getInt("HW_PREF_STARTSCHERM_4X4", 4);
		Intent WidgetIntent = new Intent(context, HuisWerkMain.class);
		switch (iWidgetKeuze) {
		case 0:
			WidgetIntent.setAction("HW_PREF_STARTSCHERM_MENU");
			break;
		case 1:
			WidgetIntent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
			break;
		case 3:
			WidgetIntent.setAction("HW_PREF_STARTSCHERM_DAG");
			break;
		case 4:
			WidgetIntent.setAction("HW_PREF_STARTSCHERM_WEEK");
			break;
		default:
			WidgetIntent.setAction("HW_PREF_STARTSCHERM_MENU");
			break;
		}
		PendingIntent pendingWidgetIntent = PendingIntent.getActivity(context, 0, WidgetIntent, 0);
		// Tapping the body launches HuisWerkMain with the chosen action.
		updateViews.setOnClickPendingIntent(ViewIds.llBody, pendingWidgetIntent);

		return updateViews;
	}

	public void doUpdate(Context context) {

		Log.e("HUISWERK", "DoUpdate");
		RemoteViews updateViews = null;
		
		// Compare the stored release-notes version with the installed version
		HomeWorkUtils.setContext(context);
		// A new helper is created on every update and closed once the views are built.
		database = new HomeworkDbHelper(context, false);
		int iReleaseNotes = database.getRelnoteCodeOrInit();
		int iVersionCode = 0;
		
		try {
			// If the package lookup fails, iVersionCode stays 0, so the check below falls through
			// to the normal build.
			iVersionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName,0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// While the stored release-notes code is below the installed version, the widget gets only
		// the bare base layout with no timetable.
		if (iReleaseNotes < iVersionCode) {
			updateViews = new RemoteViews(context.getPackageName(),
					LayoutIds.widgetbase);
		} else {
			database.ensureInitialised(context);
			updateViews = buildUpdate(context);
		}
		// Closed before the widget is pushed. buildUpdate has already closed every cursor it
		// opened.
		database.close();
		
		// Update the widgets
		ComponentName cnHuiswerkWidget = new ComponentName(context, HuisWerkWidget4x4.class);
		AppWidgetManager awm = AppWidgetManager.getInstance(context);
		// Updating by ComponentName applies the views to every placed instance of this widget.
		awm.updateAppWidget(cnHuiswerkWidget, updateViews);
	}
	
	/**
	 * Werkt de widget bij wanneer het REFRESH-alarm afgaat
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("HUISWERK", "onReceive");
        // The REFRESH action comes from the alarm set in buildUpdate. All other broadcasts go to
        // AppWidgetProvider, which dispatches them to onUpdate and related callbacks.
        if ("alsavia.huiswerk.HuisWerkWidget4x4.REFRESH".equals(intent.getAction())) {
        	Log.e("HUISWERK", "REFRESH");
            AppWidgetManager gm = AppWidgetManager.getInstance(context);
            int[] ids = gm.getAppWidgetIds(new ComponentName(context.getPackageName(), HuisWerkWidget4x4.class.getName()));
            // Rebuilds only when at least one instance of the widget is placed.
            if (ids.length > 0) doUpdate(context);
        } else {
            super.onReceive(context, intent);
        }
	}
	
	/**
	 * Werkt de widget bij
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// appWidgetIds is not needed because doUpdate refreshes all instances at once.
		doUpdate(context);
	}
}
