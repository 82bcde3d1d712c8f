/*
 * Renders a home-screen widget that lists up to ten unfinished homework items under date headers,
 * and lets each row's done button mark its item finished. refreshWidget opens the database. It
 * shows only the bare layout while the stored code lags the installed version code; otherwise it
 * calls getViews, which walks a cursor through processHomeworkRules once per row. Each row's item
 * id is kept in the static idDone array at the row's index, and the row's button broadcasts a
 * DONE_n action. onReceive maps that action back to idDone[n], marks the item done and asks the
 * app to broadcast a refresh. All of this state sits in static fields, so every instance in the
 * process shares it.
 */
package alsavia.huiswerk.lib;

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
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

public class HuisWerkWidget4x4HuisWerk extends AppWidgetProvider {

	/**
	 * Shared by the methods below; refreshWidget and onReceive each assign a fresh helper before
	 * calling the methods that read it.
	 */
	public static HomeworkDbHelper database;
 
	/**
	 * Opened by getViews and advanced by processHomeworkRules; its position carries over from one
	 * row to the next.
	 */
	public static HomeworkCursor items;
	public static HomeworkItemCursor itemCursor;
	public static Calendar today;
	public static Integer defaultDate = 0;
	/**
	 * Date key of the last header drawn; getViews resets it to 0 before each render so the first
	 * item with a positive key gets a header.
	 */
	public static Integer lastShownDate = 0;
	public static boolean bTransparent = false;
	public static boolean bHideOld = false;
	public static boolean bDarkTheme = false;
	public static String theme;
	/**
	 * Text colour chosen by the theme in getViews and applied to date headers and descriptions.
	 */
	public static int iColor = Color.WHITE;
	/**
	 * Item id behind each of the ten rows, indexed like the DONE_n actions; 0 marks an empty slot,
	 * which getHuiswerkDone ignores.
	 */
	public static long[] idDone = new long[10];

	/**
	 * Builds one row from the cursor's current position and returns the item's id, or 0 when no
	 * unfinished item is left. A header goes in before the row when the item's date key is larger
	 * than lastShownDate, so with results ordered by date each date gets one header. The cursor is
	 * left on the next item, ready for the following call.
	 */
	private long processHomeworkRules(final Context context, RemoteViews views, String action) {
		RemoteViews itemLayout = new RemoteViews(context.getPackageName(), LayoutIds.widgethuiswerkline);
		long idTemp = 0;
		int id_done = ViewIds.imgDone;
		int id_vak = ViewIds.lblVak;
		int id_omschrijving = ViewIds.lblOmschrijving;
		int id_toets = ViewIds.imgToets;
		itemLayout.setImageViewResource(id_toets, 0);

		// skip homework that is already done
		while (!items.isAfterLast() && items.getKlaar() != 0)
			items.moveToNext();

		if (!items.isAfterLast()) {
			Integer sleutel = items.getDatum();
			// Keys pack year*10000 + month*100 + day with a zero-based month, the same way
			// getViews builds today's key, which matches the zero-based month that java.util.Date
			// expects.
			Integer sleutel_Jaar = sleutel / 10000;
			Integer sleutel_Maand = sleutel % 10000 / 100;
			Integer sleutel_Dag = sleutel % 100;
			Date datum_inDate = new Date(sleutel_Jaar - 1900, sleutel_Maand, sleutel_Dag);
			String datum = HomeWorkUtils.formatDateWithPattern("EEEE dd MMMM", datum_inDate);
			if (sleutel > lastShownDate) {
				lastShownDate = sleutel;
				String titel = datum;
				// The counter covers all unfinished items for this date, tests and non-tests
				// together, not just the rows drawn.
				String teller = "(" + (database.countUnfinishedNonTests(sleutel) + database.countUnfinishedTests(sleutel)) + ")";
				RemoteViews datumLayout = new RemoteViews(context.getPackageName(), LayoutIds.widgethuiswerkkop);
				int id_datum = ViewIds.lblDatum;
				int id_teller = ViewIds.lblTeller;
				datumLayout.setImageViewResource(ViewIds.widgetIcon, DrawableIds.icon);
				datumLayout.setTextViewText(id_datum, titel + "");
				datumLayout.setTextColor(id_datum, iColor);
				datumLayout.setTextViewText(id_teller, teller + "");
				views.addView(ViewIds.llBody, datumLayout);
			}

			String hoofdstuk = "";
			if (items.getHoofdstuk().length() > 0)
				hoofdstuk = HomeWorkUtils.getChapterLabel(context) + items.getHoofdstuk();
			String pagina = "";
			if (items.getPagina().length() > 0)
				pagina = HomeWorkUtils.getPageLabel(context) + items.getPagina();

			if (items.getToets() > 0)
				itemLayout.setImageViewResource(id_toets, DrawableIds.examstab);

			int iDateTemp = items.getDatum();

			// Start time comes from the period for this day and subject. If none is found, the
			// lesson code for the date is looked up and the subject's period under that code is
			// tried, and begin stays empty when both fail.
			PeriodCursor periodCursor = database.getLessonsByRoosterDay(sleutel, items.getVakId());
			String begin = "";
			if (periodCursor.getCount() > 0) {
				begin = HomeWorkUtils.formatHourMinuteCode(periodCursor.getBegin());
			}
			else {
				sleutel_Jaar = iDateTemp / 10000;
				sleutel_Maand = iDateTemp % 10000 / 100;
				sleutel_Dag = iDateTemp % 100;

				Calendar DateTemp = Calendar.getInstance();
				DateTemp.set(Calendar.YEAR, sleutel_Jaar);
				DateTemp.set(Calendar.MONTH, sleutel_Maand);
				DateTemp.set(Calendar.DAY_OF_MONTH, sleutel_Dag);
				int iLesson = database.getLessonCodeForDate(context.getApplicationContext(), iDateTemp);

				PeriodCursor subjectCursor = database.getLessonsByRoosterDaySubject(iDateTemp, iLesson, items.getVakId());
				if (subjectCursor.getCount() > 0) {
					begin = HomeWorkUtils.formatHourMinuteCode(subjectCursor.getBegin());
				}
				subjectCursor.close();
			}

			periodCursor.close();
			itemLayout.setTextViewText(id_vak, (begin + " " + items.getNaam() + " " + hoofdstuk + " " + pagina) + "");
			// Newlines are flattened to spaces so a multi-line description fits the row's text
			// view.
			String tmpProcessed = new StringBuilder(items.getOmschrijving()).toString().replace('\n', ' ');
			itemLayout.setTextViewText(id_omschrijving, tmpProcessed + "");
			itemLayout.setTextColor(id_omschrijving, iColor);

			// Subject colour is applied only when the stored code is at least 16; otherwise the
			// subject text keeps the layout's colour.
			if (database.getRelnoteCodeOnce() >= 16) {
				TeacherCursor vakCursor = database.getVakinfonewById(items.getVakId());
				if (vakCursor.getCount() > 0)
					itemLayout.setTextColor(id_vak, vakCursor.getColor());
				vakCursor.close();
			}

			idTemp = items.getId();

			// Each row passes a different DONE_n action, and actions take part in PendingIntent
			// matching. Rows sharing request code 0 therefore still get separate intents instead
			// of all firing the same one.
			Intent intentRefresh = new Intent(context, HuisWerkWidget4x4HuisWerk.class);
			intentRefresh.setAction(action);
			PendingIntent pendingIntentDone = PendingIntent.getBroadcast(context, 0, intentRefresh, 0);
			itemLayout.setOnClickPendingIntent(id_done, pendingIntentDone);

			views.addView(ViewIds.llBody, itemLayout);
			items.moveToNext();
		}
		else {
			// No item left: the row's views are hidden and the row is never added to the body, and
			// returning 0 stops the loop in getViews.
			itemLayout.setViewVisibility(id_done, View.INVISIBLE);
			itemLayout.setViewVisibility(id_vak, View.INVISIBLE);
			itemLayout.setViewVisibility(id_omschrijving, View.INVISIBLE);
			itemLayout.setViewVisibility(id_toets, View.INVISIBLE);
		}
		return idTemp;
	}

	/**
	 * Marks the item done only when the id is non-zero and the lookup returns exactly one row.
	 */
	private void getHuiswerkDone(long idTemp) {
		if (idTemp != 0) {
			itemCursor = database.getHuiswerkById(idTemp);
			if (itemCursor.getCount() == 1)
				database.updateHuiswerkKlaar(itemCursor.getId(), 1);
			itemCursor.close();
		}
	}

	/**
	 * Maps a DONE_n action to slot n of idDone, marks that item done and clears the slot, so a
	 * repeated tap does nothing until the next render refills it. Returns false for any other
	 * action so onReceive can pass it on.
	 */
	private boolean processClickAction(final Context context, String action) {
		boolean bResult = false;
		if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_0".equals(action)) {
			getHuiswerkDone(idDone[0]);
			idDone[0] = 0;
			bResult = true;
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_1".equals(action)) {
			getHuiswerkDone(idDone[1]);
			idDone[1] = 0;
			bResult = true;
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_2".equals(action)) {
			getHuiswerkDone(idDone[2]);
			idDone[2] = 0;
			bResult = true;
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_3".equals(action)) {
			getHuiswerkDone(idDone[3]);
			idDone[3] = 0;
			bResult = true;
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_4".equals(action)) {
			getHuiswerkDone(idDone[4]);
			idDone[4] = 0;
			bResult = true;
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_5".equals(action)) {
			getHuiswerkDone(idDone[5]);
			idDone[5] = 0;
			bResult = true;
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_6".equals(action)) {
			getHuiswerkDone(idDone[6]);
			idDone[6] = 0;
			bResult = true;
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_7".equals(action)) {
			getHuiswerkDone(idDone[7]);
			idDone[7] = 0;
			bResult = true;
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_8".equals(action)) {
			getHuiswerkDone(idDone[8]);
			idDone[8] = 0;
			bResult = true;
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_9".equals(action)) {
			getHuiswerkDone(idDone[9]);
			idDone[9] = 0;
			bResult = true;
		}
		
		return bResult;
	}

	/**
	 * Builds the whole widget: the theme from preferences, up to ten rows from the homework
	 * cursor, a placeholder when none qualify, and a tap target that opens the main screen chosen
	 * in preferences.
	 */
	private RemoteViews getViews(final Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widgetbase);

		SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		bTransparent = customSharedPreference.getBoolean("HW_PREF_TRANSPARANT", false);
		bHideOld = customSharedPreference.getBoolean("HW_PREF_HIDEOLD", false);
		theme = customSharedPreference.getString("HW_PREF_THEME_WIDGET", "2");
		// Theme value "1" selects the white background with black text. Any other value, including
		// the default "2", selects the grey background with white text.
		if (theme.equalsIgnoreCase("1"))
			bDarkTheme = true;
		else
			bDarkTheme = false;

		int j = 0;
		views.removeAllViews(ViewIds.llBody);

		if (bDarkTheme) {
			views.setViewVisibility(ViewIds.backgroundwhite, View.VISIBLE);
			views.setViewVisibility(ViewIds.llborderdark, View.VISIBLE);
			views.setViewVisibility(ViewIds.backgroundgray, View.INVISIBLE);
			views.setViewVisibility(ViewIds.llborderlight, View.INVISIBLE);
			iColor = Color.BLACK;
			int iTransAlpha = HomeWorkUtils.getTransparencyAlpha(context);
			// Only the alpha comes from the transparency setting; the RGB stays fixed per theme.
			views.setInt(ViewIds.backgroundwhite, "setBackgroundColor", Color.argb(iTransAlpha, 255, 255, 255));
		}
		else {
			views.setViewVisibility(ViewIds.backgroundgray, View.VISIBLE);
			views.setViewVisibility(ViewIds.llborderlight, View.VISIBLE);
			views.setViewVisibility(ViewIds.backgroundwhite, View.INVISIBLE);
			views.setViewVisibility(ViewIds.llborderdark, View.INVISIBLE);
			iColor = Color.WHITE;
			int iTransAlpha = HomeWorkUtils.getTransparencyAlpha(context);
			views.setInt(ViewIds.backgroundgray, "setBackgroundColor", Color.argb(iTransAlpha, 34, 34, 34));
		}
		views.setViewVisibility(ViewIds.backgroundtrans, View.INVISIBLE);

		today = Calendar.getInstance();
		// Today's key uses Calendar.MONTH's zero-based month so it compares directly with stored
		// keys.
		int iToday = today.get(Calendar.YEAR) * 10000;
		iToday += today.get(Calendar.MONTH) * 100;
		iToday += today.get(Calendar.DAY_OF_MONTH);

		items = database.getHomeworkOrdered(DateColumn.datum);

		// With hide-old on, leading items dated before today are skipped; skipping stops at the
		// first item dated today or later.
		if (bHideOld)
			while (!items.isAfterLast() && items.getDatum() < iToday)
				items.moveToNext();
		lastShownDate = 0;
		// At most ten rows, one per idDone slot. The loop stops at the first slot that comes back
		// 0 and leaves j at that index, so j stays 0 only when no row was drawn, and it reaches 10
		// when all slots fill.
		for (j = 0; j < idDone.length; j++) {
			idDone[j] = processHomeworkRules(context, views, "alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_" + String.valueOf(j));
			if (idDone[j] == 0) {
				break;
			}
		}
		items.close();
		// Nothing drawn: the body is cleared and replaced by the no-homework message.
		if (j == 0) {
			views.removeAllViews(ViewIds.llBody);
			RemoteViews rowLayout = new RemoteViews(context.getPackageName(), LayoutIds.widgethuiswerkgeen);
			rowLayout.setTextViewText(ViewIds.lblGeenHuiswerk, context.getString(ResourceIds.geenhuiswerkpopup) + "");
			views.addView(ViewIds.llBody, rowLayout);
		}


		// 1 (the default) opens homework, 3 the day view and 4 the week view; 0, 2 or any unlisted
		// value opens the menu.
		int iStart = customSharedPreference.getInt("HW_PREF_STARTSCHERM_4X4HW", 1);
		Intent startIntent = new Intent(context, HuisWerkMain.class);
		switch (iStart) {
		case 0:
			startIntent.setAction("HW_PREF_STARTSCHERM_MENU");
			break;
		case 1:
			startIntent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
			break;
		case 3:
			startIntent.setAction("HW_PREF_STARTSCHERM_DAG");
			break;
		case 4:
			startIntent.setAction("HW_PREF_STARTSCHERM_WEEK");
			break;
		default:
			startIntent.setAction("HW_PREF_STARTSCHERM_MENU");
			break;
		}
		PendingIntent pendingIntentMain = PendingIntent.getActivity(context, 0, startIntent, 0);
		views.setOnClickPendingIntent(ViewIds.llBody, pendingIntentMain);

		database.close();
		return views;
	}

	@Override
	public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		refreshWidget(context);
	}
	
	/**
	 * Public so it can run outside onUpdate, as onReceive does for the refresh action.
	 */
	public void refreshWidget(final Context context) {
		HomeWorkUtils.setContext(context);
		// open database
		database = new HomeworkDbHelper(context, false);
		int iVermWidget = database.getRelnoteCodeOrInit();

		int iVersion = 0;
		try {
			// If the package lookup fails, the version stays 0.
			iVersion = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		RemoteViews views;
		// While the stored code is below the installed version code, the widget shows the bare
		// base layout with no rows and no tap targets.
		if (iVermWidget < iVersion) {
			views = new RemoteViews(context.getPackageName(), LayoutIds.widgetbase);
		}
		else {
			database.ensureInitialised(context);
			views = getViews(context);
		}

		// close database
		database.close();

		// Updating by ComponentName pushes the same views to every placed instance of this widget.
		ComponentName thisWidget = new ComponentName(context, HuisWerkWidget4x4HuisWerk.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, views);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// A refresh request is acted on only when at least one instance is placed.
		if ("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.REFRESHHUISWERK".equals(intent.getAction())) {
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context.getPackageName(), HuisWerkWidget4x4HuisWerk.class.getName());

			if (mgr.getAppWidgetIds(cn).length > 0)
				refreshWidget(context);

			return;
		}

		// open database
		HomeworkDbHelper receiveDatabase = new HomeworkDbHelper(context, false);
		// Assigned to the shared field because processClickAction and getHuiswerkDone read
		// database.
		database = receiveDatabase;

		// Unhandled actions, including standard widget updates, go to the superclass. A handled
		// tap triggers the app-wide refresh broadcast so widgets redraw without the finished item.
		if (!processClickAction(context, intent.getAction()))
			super.onReceive(context, intent);
		else
			HuisWerkMain.broadcastRefresh(context);

		// close database
		receiveDatabase.close();

	}
}
