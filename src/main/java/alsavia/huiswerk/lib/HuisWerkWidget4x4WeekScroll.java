/*
 * Draws a week-timetable widget: a title with week number and month, one header per shown day, and
 * a scrolling list body filled by WeekWidgetService. onUpdate builds the layout through
 * buildRemoteViews for each instance and binds the list to that service. buildRemoteViews works
 * out which week to show, stores the day grid in the static weekCells for addDayHeader, and
 * schedules an alarm just after the next midnight. That alarm and option changes come back through
 * onReceive, which reruns onUpdate and tells each list to reload its data.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

public class HuisWerkWidget4x4WeekScroll extends AppWidgetProvider {
	/**
	 * Day grid of the shown week, built in buildRemoteViews. addDayHeader reads cell [i][0] of
	 * each day, so the grid needs at least numDays entries.
	 */
	public static HuisWerkLesson[][] weekCells;

	/**
	 * Number of days shown, from preferences (default 5); it sizes the header row and steers the
	 * choice of week.
	 */
	public static int numDays = 0;
	public static boolean transparent = false;
	public static String theme;
	public static boolean bDarkTheme = false;
	public static int iColor = Color.WHITE;

	@SuppressWarnings("deprecation")
	private RemoteViews buildRemoteViews(final Context context) {
		RemoteViews widgetLayout = new RemoteViews(context.getPackageName(), LayoutIds.widgetbaseweekscroll);
		widgetLayout.removeAllViews(ViewIds.llTitle);
		widgetLayout.removeAllViews(ViewIds.llHeader);

		SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		transparent = customSharedPreference.getBoolean("HW_PREF_TRANSPARANT", false);
		theme = customSharedPreference.getString("HW_PREF_THEME_WIDGET", "2");
		numDays = customSharedPreference.getInt("HW_PREF_NUMDAYS", 5);
		if (theme.equalsIgnoreCase("1"))
			bDarkTheme = true;
		else
			bDarkTheme = false;

		if (bDarkTheme) {
			widgetLayout.setViewVisibility(ViewIds.backgroundwhite, View.VISIBLE);
			widgetLayout.setViewVisibility(ViewIds.llborderdark, View.VISIBLE);
			widgetLayout.setViewVisibility(ViewIds.backgroundgray, View.INVISIBLE);
			widgetLayout.setViewVisibility(ViewIds.llborderlight, View.INVISIBLE);
			iColor = Color.BLACK;
			int iTransAlpha = HomeWorkUtils.getTransparencyAlpha(context);
			widgetLayout.setInt(ViewIds.backgroundwhite, "setBackgroundColor", Color.argb(iTransAlpha, 255, 255, 255));
		}
		else {
			widgetLayout.setViewVisibility(ViewIds.backgroundgray, View.VISIBLE);
			widgetLayout.setViewVisibility(ViewIds.llborderlight, View.VISIBLE);
			widgetLayout.setViewVisibility(ViewIds.backgroundwhite, View.INVISIBLE);
			widgetLayout.setViewVisibility(ViewIds.llborderdark, View.INVISIBLE);
			iColor = Color.WHITE;
			int iTransAlpha = HomeWorkUtils.getTransparencyAlpha(context);
			widgetLayout.setInt(ViewIds.backgroundgray, "setBackgroundColor", Color.argb(iTransAlpha, 34, 34, 34));
		}
		widgetLayout.setViewVisibility(ViewIds.backgroundtrans, View.INVISIBLE);
		HomeworkDbHelper myDB = new HomeworkDbHelper(context, false);

		// Vacation data is loaded only on first use in the process.
		if (!VacationCalendar.isLoaded())
			VacationCalendar.loadVacations(myDB);

		Calendar weekDate = Calendar.getInstance();
		int firstDay = myDB.getFirstDayOfWeek(context);
		int resetDay = 0;

		// move the date to the first day of the shown week
		resetDay = weekDate.get(Calendar.DAY_OF_WEEK);
		if (firstDay > resetDay)
			if (firstDay - resetDay <= 7 - numDays) {
				while (resetDay != firstDay) {
					weekDate.add(Calendar.DATE, 1);
					resetDay = weekDate.get(Calendar.DAY_OF_WEEK);
				}
			}
			else {
				while (resetDay != firstDay) {
					weekDate.add(Calendar.DATE, -1);
					resetDay = weekDate.get(Calendar.DAY_OF_WEEK);
				}
			}
		if (firstDay < resetDay)
			if (resetDay - firstDay >= numDays) {
				while (resetDay != firstDay) {
					weekDate.add(Calendar.DATE, 1);
					resetDay = weekDate.get(Calendar.DAY_OF_WEEK);
				}
			}
			else {
				while (resetDay != firstDay) {
					weekDate.add(Calendar.DATE, -1);
					resetDay = weekDate.get(Calendar.DAY_OF_WEEK);
				}
			}

		Date datum = new Date(weekDate.get(Calendar.YEAR) - 1900, weekDate.get(Calendar.MONTH), weekDate.get(Calendar.DAY_OF_MONTH));
		// Week number follows the default locale's Calendar rules for the chosen start date.
		int week = weekDate.get(Calendar.WEEK_OF_YEAR);
		String weekstring = context.getString(ResourceIds.week) + String.format(" %d", week) + HomeWorkUtils.formatDateWithPattern(" (MMMM)", datum);

		RemoteViews itemLayout = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetablekop);
		itemLayout.setImageViewResource(ViewIds.widgetIcon, DrawableIds.icon);
		itemLayout.setTextViewText(ViewIds.widgetTitel, weekstring + "");
		itemLayout.setTextColor(ViewIds.widgetTitel, iColor);

		widgetLayout.addView(ViewIds.llTitle, itemLayout);

		// The helper is closed right after the grid is built, so nothing below may use myDB.
		weekCells = HomeWorkUtils.buildWeekGrid(context, myDB, weekDate);
		myDB.close();

		for (int i = 0; i < HuisWerkWidget4x4WeekScroll.numDays; i++) {
			addDayHeader(context, widgetLayout, i);
		}

		AlarmManager alarmmgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intentRefresh = new Intent(context, HuisWerkWidget4x4WeekScroll.class);
		intentRefresh.setAction("alsavia.huiswerk.HuisWerkWidget4x4WeekScroll.REFRESH");
		PendingIntent pendingIntentRefresh = PendingIntent.getBroadcast(context, 0, intentRefresh, 0);
		// The alarm uses RTC, which does not wake the device, and its REFRESH broadcast rebuilds
		// the widget for the new day. Each build reschedules it, and because the PendingIntent is
		// equal each time, the new alarm replaces the old one.
		Calendar tomorrow = Calendar.getInstance();
		Integer year = tomorrow.get(Calendar.YEAR);
		Integer month = tomorrow.get(Calendar.MONTH);
		Integer day = tomorrow.get(Calendar.DAY_OF_MONTH);
		tomorrow.set(year, month, day, 0, 0, 5); // 5sec na middernacht
		tomorrow.add(Calendar.DAY_OF_MONTH, 1); // 1 dag later (morgen)
		alarmmgr.set(AlarmManager.RTC, tomorrow.getTimeInMillis(), pendingIntentRefresh);

		return widgetLayout;
	}

	/**
	 * Adds the column header for day i, with the weekday name and day of month taken from the
	 * grid's first cell for that day.
	 */
	private void addDayHeader(final Context context, RemoteViews widgetLayout, int i) {
		RemoteViews itemLayout = new RemoteViews(context.getPackageName(), LayoutIds.widgettimetabledagkop);

		String dayStr = HomeWorkUtils.getWeekdayName(context, weekCells[i][0].dayOfWeek)
				+ String.format("-%d", weekCells[i][0].dayOfMonth);
		itemLayout.setTextViewText(ViewIds.dag, dayStr + "");
		itemLayout.setTextColor(ViewIds.dag, iColor);
		widgetLayout.addView(ViewIds.llHeader, itemLayout);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onReceive(final Context context, Intent intent) {
		Log.e("alsavia.huiswerk", "HuisWerkWidget4x4WeekScroll::onReceive() " + intent.getAction().toString());
		// Option changes and the midnight REFRESH both rebuild every instance, then notify each
		// list so the service reloads its data through the adapter.
		if ((AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction()))
				|| ("alsavia.huiswerk.HuisWerkWidget4x4WeekScroll.REFRESH".equals(intent.getAction()))) {
			ComponentName cn = new ComponentName(context.getApplicationContext(),
					HuisWerkWidget4x4WeekScroll.class);
			AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());
			int[] ids;

			ids = mgr.getAppWidgetIds(cn);
			this.onUpdate(context, mgr, ids);
			for (int id : ids) {
				Log.d("alsavia.huiswerk", "HuisWerkWidget4x4WeekScroll: notifyAppWidgetViewDataChanged");
				AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(id, ViewIds.listBody);
			}
		}
		else
			super.onReceive(context, intent);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each instance gets a layout built from scratch, so buildRemoteViews and its alarm run
		// once per instance.
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews widgetLayout = buildRemoteViews(context);
			Intent intentService = new Intent(context, WeekWidgetService.class);
			// On Widget update set the remote adapter
			intentService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Intent equality ignores extras, so the widget id is folded into the data URI to keep
			// each instance's service intent distinct.
			intentService.setData(Uri.parse(intentService.toUri(Intent.URI_INTENT_SCHEME)));
			// Set the ListView in your Widget Layout to use the RemoteViewsService
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				widgetLayout.setRemoteAdapter(ViewIds.listBody, intentService);
			}
			else {
				widgetLayout.setRemoteAdapter(appWidgetIds[i], ViewIds.listBody, intentService);
			}

			SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
			// The default 4 opens the week screen, 1 homework and 3 the day view; 0 and any
			// unlisted value open the menu.
			int iStart = customSharedPreference.getInt("HW_PREF_STARTSCHERM_4X4", 4);
			Intent startIntent = new Intent(context, HuisWerkMain.class);
			switch (iStart) {
			case 0:
				startIntent.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			case 1:
				startIntent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
				break;
			case 4:
				startIntent.setAction("HW_PREF_STARTSCHERM_WEEK");
				break;
			case 3:
				startIntent.setAction("HW_PREF_STARTSCHERM_DAG");
				break;
			default:
				startIntent.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			}

			PendingIntent pendingIntentMain = PendingIntent.getActivity(context, 0, startIntent, 0);
			// Only the day-header row opens the main app; no tap handler is set on the list body
			// here.
			widgetLayout.setOnClickPendingIntent(ViewIds.llHeader, pendingIntentMain);

			appWidgetManager.updateAppWidget(appWidgetIds[i], widgetLayout);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);


	}
}
