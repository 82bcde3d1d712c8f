/*
 * Builds and refreshes a home-screen widget listing up to ten unfinished homework items, grouped
 * under a header per date, each with a button that marks the item done. refreshWidget opens the
 * static dbHelper and, unless the stored relnote code is below the app's versionCode,
 * buildWidgetViews applies the theme preferences, opens a date-ordered homework cursor and calls
 * addHomeworkRow repeatedly. Each call consumes records from that shared cursor and returns the
 * row's record id, which is stored in doneIds under the slot of its DONE_n action. When a DONE_n
 * broadcast arrives, onReceive maps it back through doneIds to markDone, which sets the record's
 * klaar flag. State lives in static fields so it carries over between broadcasts handled by
 * separate receiver objects.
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
import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HuisWerkWidget4x2HuisWerk extends AppWidgetProvider
{
	/**
	 * Shared database helper; refreshWidget and onReceive each create a new one, and
	 * addHomeworkRow and markDone use whichever is current.
	 */
	public static HomeworkDbHelper dbHelper;
	/**
	 * Opened in buildWidgetViews and advanced by each addHomeworkRow call, so rows come out in
	 * cursor order; it is closed after the row loop.
	 */
	public static HomeworkCursor homeworkCursor;
	public static HomeworkItemCursor doneCursor;
	
	// Holders zodat ze ook binnen addHomeworkRow gebruikt kunnen worden
	public static String themeSetting;
	public static Calendar today; 
	/**
	 * lastDate holds the date code of the last header added; buildWidgetViews resets it to 0 so
	 * the first row always gets a header.
	 */
	public static Integer firstDate = 0, lastDate = 0;
	public static boolean transparent = false, hideOld = false;
	public static boolean whiteTheme = false;
	/**
	 * Colour for row and header text, set per theme in buildWidgetViews before any row is built.
	 */
	public static int textColor = 0xFFFFFFFF; 
	/**
	 * Static so it outlives the receiver object; onReceive uses it to force one full rebuild,
	 * which also refills doneIds, on the first broadcast in a process.
	 */
	public static boolean refreshed = false; // Was widget al verversd naar opstarten HuiswerkMain 
	
	/**
	 * Adds at most one homework row, plus a date header when the date changes, to llBody and
	 * returns the record's id, or 0 when no unfinished record is left; the caller treats 0 as the
	 * end of the list. Tapping the row's done image broadcasts sButtonAction back to this
	 * provider.
	 */
	private long addHomeworkRow(Context context, RemoteViews views, String sButtonAction)
	{
		long lReturn = 0;
		RemoteViews widgetRow = new RemoteViews(context.getPackageName(), R.layout.widgethuiswerkline);

		int imgDoneId = R.id.imgDone; 
		int lblVakId = R.id.lblVak; 
		int lblTextId = R.id.lblOmschrijving; 
		int imgToetsId = R.id.imgToets;
		// Clears the test icon so that only tests get it further down.
		widgetRow.setImageViewResource(imgToetsId, 0);

		// Afgerond huiswerk overslaan
		while (!homeworkCursor.isAfterLast() && homeworkCursor.getKlaar() != 0)
		{
			homeworkCursor.moveToNext();
		}
		// Finished items were skipped above, so reaching the end here means nothing unfinished is
		// left.
		if (!homeworkCursor.isAfterLast())
		{
			Integer iDatum = homeworkCursor.getDatum(); 
			// Date codes are year*10000 + month*100 + day, with the month as Calendar's zero-based
			// index, the same way todayInt is built; e.g. Y*10000+205 gives year Y, month index 2,
			// day 5. The Date constructor also takes a zero-based month and a year offset from
			// 1900.
			Integer iJaar = Integer.valueOf(iDatum/10000);
			Integer iMaand = Integer.valueOf(iDatum%10000/100);
			Integer iDag = Integer.valueOf(iDatum%100);
			Date date = new Date(iJaar-1900, iMaand, iDag);
			String sDatum = HomeWorkUtils.formatDateWithPattern("EEEE dd MMMM", date);
			
			// Because the cursor is date-ordered, codes only increase, so each distinct date gets
			// one header before its first row.
			if (iDatum > lastDate)
			{
				// Nu komen er een datum bij, dus eerst koprow toevoegen
				lastDate = iDatum;
				RemoteViews head = new RemoteViews(context.getPackageName(), R.layout.widgethuiswerkkop);
	        	int lblHeadId = R.id.lblDatum;
	        	int lblTellerId = R.id.lblTeller;
				head.setImageViewResource(R.id.widgetIcon, R.drawable.icon);
	        	head.setTextViewText(lblHeadId, sDatum+"");
	        	head.setTextColor(lblHeadId, textColor);

	    		// The count comes from the database: unfinished tests plus unfinished non-tests
	    		// for that date, not just the rows shown.
	    		int aantal = dbHelper.countUnfinishedNonTests(iDatum)+dbHelper.countUnfinishedTests(iDatum);
	    		String sAantal = "(" + aantal + ")";
	        	head.setTextViewText(lblTellerId, sAantal+"");
	            views.addView(R.id.llBody, head);
			}
			
			// Ook een vak en maar toevoegen

			String sHoofdstuk = "";
			// Chapter and page get their labels only when non-empty; empty ones still leave their
			// separating spaces in the subject line.
			if (homeworkCursor.getHoofdstuk().length() > 0) sHoofdstuk = HomeWorkUtils.getChapterLabel(context)+homeworkCursor.getHoofdstuk(); 
			String sPagina = "";
			if (homeworkCursor.getPagina().length() > 0) sPagina = HomeWorkUtils.getPageLabel(context)+homeworkCursor.getPagina(); 

			// Toetsicoon tonen
			if (homeworkCursor.getToets() > 0)
			{
				widgetRow.setImageViewResource(imgToetsId, R.drawable.examstab);
			}

			String sUurCode = "";
			int iDatum2 = homeworkCursor.getDatum();
			// First looks for the subject's lesson on that roster day; its begin time becomes the
			// hour prefix of the subject line.
			PeriodCursor lessen = dbHelper.getLessonsByRoosterDay(iDatum, homeworkCursor.getVakId());
			if (lessen.getCount() > 0)
			{
				sUurCode = HomeWorkUtils.formatHourMinuteCode(lessen.getBegin()); 
			}
			else
			{
				int iJaar2 = iDatum2/10000;
				int iMaand2 = iDatum2%10000/100;
				int iDag2 = iDatum2%100;
				int iVakcode = 0;
				Calendar calToday = Calendar.getInstance();
				calToday.set(Calendar.YEAR, iJaar2);
				calToday.set(Calendar.MONTH, iMaand2);
				calToday.set(Calendar.DAY_OF_MONTH, iDag2);

				// Het tweede doen we alleen als de eerste geen resultaat opleverde.
				iVakcode = dbHelper.getLessonCodeForDate(context.getApplicationContext(), iDatum2);
				// Fallback: resolve a lesson code for the date and search by roster day, that code
				// and the subject; with no match the prefix stays empty.
				PeriodCursor lessen2 = dbHelper.getLessonsByRoosterDaySubject(iDatum2, iVakcode, homeworkCursor.getVakId());
				if (lessen2.getCount() > 0)
				{
					sUurCode = HomeWorkUtils.formatHourMinuteCode(lessen2.getBegin());
				}
				lessen2.close();
			}
			lessen.close();


			
			// Subject line: hour code, subject name, chapter and page, separated by spaces.
			widgetRow.setTextViewText(lblVakId, new StringBuilder().append(sUurCode+" "+homeworkCursor.getNaam()+" "+sHoofdstuk+" "+sPagina));
			String s = homeworkCursor.getOmschrijving();
			// Newlines in the description are flattened so it shows as one run of text.
			s = s.replace('\n', ' ');
			widgetRow.setTextViewText(lblTextId, s);
			widgetRow.setTextColor(lblTextId, textColor);
			
			// Vakkleur toepassen als de database die kent
			if (dbHelper.getRelnoteCodeOnce() >= 16)
			{
				// Only reached when the relnote code is at least 16; otherwise the subject label
				// keeps the layout's colour.
				TeacherCursor vakken = dbHelper.getVakinfonewById(homeworkCursor.getVakId());
				if (vakken.getCount() > 0)
					widgetRow.setTextColor(lblVakId, vakken.getColor());
				vakken.close();
			}
			lReturn = homeworkCursor.getId();
			Intent active = new Intent(context, HuisWerkWidget4x2HuisWerk.class);
			active.setAction(sButtonAction);
			// Request code 0 is shared by every row; the PendingIntents stay distinct because
			// their actions differ (DONE_0 to DONE_9), and intent matching compares actions.
			PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
			widgetRow.setOnClickPendingIntent(imgDoneId, actionPendingIntent);
			views.addView(R.id.llBody, widgetRow);

			// Moves past the shown record so the next call starts with the following one.
			homeworkCursor.moveToNext();
		}
		else
		{
			// Geen resterend huiswerk. Alle visibilities wegzetten
			widgetRow.setViewVisibility(imgDoneId, View.INVISIBLE);
			// The hidden row is never added to llBody, and 0 is returned to end the caller's loop.
			widgetRow.setViewVisibility(lblVakId, View.INVISIBLE);
			widgetRow.setViewVisibility(lblTextId, View.INVISIBLE);
			widgetRow.setViewVisibility(imgToetsId, View.INVISIBLE);
		}
		
		return lReturn;
	}
	
	/**
	 * Record id shown in each of the ten row slots, index n matching action DONE_n; 0 means the
	 * slot is empty or already handled.
	 */
	public static long doneIds[] = new long[10];
	/**
	 * Sets klaar to 1 for the given id; 0 is ignored, and nothing is written unless exactly one
	 * record matches.
	 */
	private void markDone(long recordId)
	{
		if (recordId != 0)
		{
			doneCursor = dbHelper.getHuiswerkById(recordId);
			if (doneCursor.getCount() == 1)
			{
				dbHelper.updateHuiswerkKlaar(doneCursor.getId(), 1);
			}
			doneCursor.close();
		}
	}
	
	/**
	 * Maps a DONE_0..DONE_9 action to its doneIds slot, marks that record done and zeroes the
	 * slot, so a repeated tap before the next rebuild changes nothing. Returns false for any other
	 * action so onReceive can pass it on.
	 */
	private boolean handleDoneAction(Context ctx, String action)
	{
		boolean handled = true;
		if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_0".equals(action))
		{
			markDone(doneIds[0]);
			doneIds[0] = 0; 
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_1".equals(action))
		{
			markDone(doneIds[1]);
			doneIds[1] = 0; 
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_2".equals(action))
		{
			markDone(doneIds[2]);
			doneIds[2] = 0; 
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_3".equals(action))
		{
			markDone(doneIds[3]);
			doneIds[3] = 0; 
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_4".equals(action))
		{
			markDone(doneIds[4]);
			doneIds[4] = 0; 
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_5".equals(action))
		{
			markDone(doneIds[5]);
			doneIds[5] = 0; 
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_6".equals(action))
		{
			markDone(doneIds[6]);
			doneIds[6] = 0; 
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_7".equals(action))
		{
			markDone(doneIds[7]);
			doneIds[7] = 0; 
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_8".equals(action))
		{
			markDone(doneIds[8]);
			doneIds[8] = 0; 
		}
		else if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_9".equals(action))
		{
			markDone(doneIds[9]);
			doneIds[9] = 0; 
		}
		else
		{
			handled = false;
		}
		return handled;
	}
	
	/**
	 * Applies HW_PREF_LANGUAGE to the application resources so widget strings use the chosen
	 * language. With an empty preference the method returns without changes; when set and
	 * different from the current default language, it sets the default Locale and updates the
	 * resource configuration.
	 */
	private void applyLanguage(Context ctx)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
		String sLang = pref.getString("HW_PREF_LANGUAGE", "");
		if (sLang.equalsIgnoreCase(""))
		{
			// Taal op systeemdefault
			String sLang2 = Locale.getDefault().getLanguage();
			String sSysLang = Locale.getDefault().getLanguage();
			if (sLang2.equalsIgnoreCase(sSysLang))
				return;
			
			Locale locale = new Locale(sLang2); 
			
		    Configuration config = ctx.getApplicationContext().getResources().getConfiguration();
		    
		    Locale.setDefault(locale);
		    config.locale = locale;
		    ctx.getApplicationContext().getResources().updateConfiguration(config, ctx.getApplicationContext().getResources().getDisplayMetrics());
		}
		else
		{
			// Taal overschrijven
			String sLang2 = Locale.getDefault().getLanguage();
			// Already in the chosen language, so nothing to change.
			if (sLang.equalsIgnoreCase(sLang2))
				return;
			
		    Locale locale = new Locale(sLang); 

		    Configuration config = ctx.getApplicationContext().getResources().getConfiguration();

		    Locale.setDefault(locale);
		    config.locale = locale;
		    ctx.getApplicationContext().getResources().updateConfiguration(config, ctx.getApplicationContext().getResources().getDisplayMetrics());
		}
	}
	
	/**
	 * Builds the full layout: theme, up to ten rows, an empty-state view, and the body's click
	 * target. Fills doneIds as a side effect and closes dbHelper before returning.
	 */
	private RemoteViews buildWidgetViews(Context ctx)
	{
		RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widgetbase);
		long[] lReturn = new long[10]; // room for 10 records
		
		// Gebruiksersvoorkeuren ophalen
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        transparent = pref.getBoolean("HW_PREF_TRANSPARANT", false);
        hideOld = pref.getBoolean("HW_PREF_HIDEOLD", false);
        // Theme "1" is white with a dark border and black text; any other value, including the
        // default "2", is dark gray with a light border and white text.
        themeSetting = pref.getString("HW_PREF_THEME_WIDGET", "2");
		if (themeSetting.equalsIgnoreCase("1"))
		{
			whiteTheme = true;
		}
		else
		{
			whiteTheme = false;
		}

		// Starts from an empty body so rows are not appended to an earlier build.
		views.removeAllViews(R.id.llBody);

		if (whiteTheme)
		{
			views.setViewVisibility(R.id.backgroundwhite, View.VISIBLE);
			views.setViewVisibility(R.id.llborderdark, View.VISIBLE);
			views.setViewVisibility(R.id.backgroundgray, View.INVISIBLE);
			views.setViewVisibility(R.id.llborderlight, View.INVISIBLE);

			textColor = 0xFF000000;

			// Transparantiewaarde ophalen en tekenen
			int cutoff;
			
			int iTrans = HomeWorkUtils.getTransparencyAlpha(ctx);
			// The user's alpha is combined with white; the dark theme below uses the same alpha
			// with gray 0x222222.
			cutoff = Color.argb(iTrans,0xFF,0xFF,0xFF);
			views.setInt(R.id.backgroundwhite, "setBackgroundColor", cutoff);
		}
		else
		{
			views.setViewVisibility(R.id.backgroundgray, View.VISIBLE);
			views.setViewVisibility(R.id.llborderlight, View.VISIBLE);
			views.setViewVisibility(R.id.backgroundwhite, View.INVISIBLE);
			views.setViewVisibility(R.id.llborderdark, View.INVISIBLE);

			textColor = 0xFFFFFFFF;

			// Transparantiewaarde ophalen en tekenen
			int cutoff;
			
			int iTrans = HomeWorkUtils.getTransparencyAlpha(ctx);
			cutoff = Color.argb(iTrans,0x22,0x22,0x22);
			views.setInt(R.id.backgroundgray, "setBackgroundColor", cutoff);
		}
		views.setViewVisibility(R.id.backgroundtrans, View.INVISIBLE);

		today = Calendar.getInstance();
		// Same zero-based-month code as the stored dates, so the comparison below orders
		// correctly; e.g. month index 2 day 5 (Y*10000+205) is later than month index 0 day 31
		// (Y*10000+31).
		int todayInt = today.get(Calendar.YEAR)*10000 + today.get(Calendar.MONTH)*100 + today.get(Calendar.DATE);

		homeworkCursor = dbHelper.getHomeworkOrdered(DateColumn.datum);
			
		

		// Records dated before today are skipped only with hideOld set; finished records are
		// skipped later in addHomeworkRow in either case.
		if (hideOld)
		{
			// Ga naar eerste record van vandaag of later
			while (!homeworkCursor.isAfterLast() && homeworkCursor.getDatum() < todayInt)
			{
				homeworkCursor.moveToNext();
			}
		}

		// Eerste datum leegmaken 
		lastDate = 0;
		
		// Per DONE_X het record-id bewaren, zodat de juiste knop direct gemarkeerd kan worden
		int i = 0; 
		// Slot n gets action DONE_n, and the loop stops at the first call returning 0, so i ends
		// as the number of rows shown (10 when all slots fill). With three unfinished records,
		// slots 0 to 2 get ids, the call at i=3 returns 0, doneIds[3] becomes 0 and i stays 3.
		for (i=0; i<10; i++)
		{
			String sAction = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_" + String.valueOf(i);
			lReturn[i] = addHomeworkRow(ctx, views, sAction);
			doneIds[i] = lReturn[i]; 
			if (lReturn[i] == 0)
				break;
		}

		homeworkCursor.close();
		
		// i is 0 only when the first call found nothing, so the no-homework message replaces the
		// body.
		if (i == 0)
		{
			views.removeAllViews(R.id.llBody);
			RemoteViews nohw = new RemoteViews(ctx.getPackageName(), R.layout.widgethuiswerkgeen);
			nohw.setTextViewText(R.id.lblGeenHuiswerk, new StringBuilder().append(ctx.getString(R.string.geenhuiswerkpopup)));
			views.addView(R.id.llBody, nohw);
		}
		
		// Chooses which HuisWerkMain screen a tap on the body opens; the default 1 is the homework
		// screen, while 0, 2 or any unknown value opens the menu.
		int startscherm = pref.getInt("HW_PREF_STARTSCHERM_4X2HW", 1);
		
		switch (startscherm)
		{
		default:
		case 0:
			{
				Intent active = new Intent(ctx, HuisWerkMain.class);
				active.setAction("HW_PREF_STARTSCHERM_MENU");
				PendingIntent actionPendingIntent = PendingIntent.getActivity(ctx, 0, active, 0);
				views.setOnClickPendingIntent(R.id.llBody, actionPendingIntent);
			}
			break;
		case 1:
			{
				Intent active = new Intent(ctx, HuisWerkMain.class);
				active.setAction("HW_PREF_STARTSCHERM_HUISWERK");
				PendingIntent actionPendingIntent = PendingIntent.getActivity(ctx, 0, active, 0);
				views.setOnClickPendingIntent(R.id.llBody, actionPendingIntent);
			}
			break;
		case 4:
			{
				Intent active = new Intent(ctx, HuisWerkMain.class);
				active.setAction("HW_PREF_STARTSCHERM_WEEK");
				PendingIntent actionPendingIntent = PendingIntent.getActivity(ctx, 0, active, 0);
				views.setOnClickPendingIntent(R.id.llBody, actionPendingIntent);
			}
			break;
		case 3:
			{
				Intent active = new Intent(ctx, HuisWerkMain.class);
				active.setAction("HW_PREF_STARTSCHERM_DAG");
				PendingIntent actionPendingIntent = PendingIntent.getActivity(ctx, 0, active, 0);
				views.setOnClickPendingIntent(R.id.llBody, actionPendingIntent);
			}
			break;
		}

		dbHelper.close();
		return views;
	}
	
	/**
	 * Rebuilds the layout and pushes it to the widget. When the database relnote code is below the
	 * app's versionCode, only the empty base layout is pushed; otherwise the database is
	 * initialised and the full view is built.
	 */
	public void refreshWidget(Context ctx)
	{
		RemoteViews views;
		
		HomeWorkUtils.setContext(ctx);
		
    	dbHelper = new HomeworkDbHelper(ctx, false);

    	int relnote = dbHelper.getRelnoteCodeOrInit();    	
    	int appver = 0;
        // get the version
        try {
			// If the lookup fails, appver stays 0, so any non-negative relnote code leads to the
			// full build.
			appver = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getApplicationContext().getApplicationInfo().packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        if (relnote < appver)
        {
    		views = new RemoteViews(ctx.getPackageName(), R.layout.widgetbase);
        }
        else
        {
        	dbHelper.ensureInitialised(ctx);
        	
        	views = buildWidgetViews(ctx);
        }
		
		dbHelper.close();
		
		// The ComponentName covers every placed instance, so all of them receive the same views.
		ComponentName thisWidget = new ComponentName(ctx, HuisWerkWidget4x2HuisWerk.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
		manager.updateAppWidget(thisWidget, views);
		refreshed = true; // Vanaf nu is het widget zeker ververst
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// On the first broadcast in this process, rebuild first; this also refills doneIds, so a
		// DONE_n tap arriving after a process restart finds the ids of the freshly built rows.
		if (!refreshed)
		{
			applyLanguage(context);
			refreshWidget(context);
		}
		
		// Verversen na een database-update
		if ("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.REFRESHHUISWERK".equals(intent.getAction()))
		{
			// A REFRESHHUISWERK broadcast rebuilds only when at least one widget instance exists.
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(context.getPackageName(),
							HuisWerkWidget4x2HuisWerk.class.getName()));

			if (appWidgetIds.length > 0)
			{
				refreshWidget(context);
			}
		}
		else
		{
			// Done actions need an open helper for markDone; any other action goes to
			// AppWidgetProvider, which dispatches update broadcasts to onUpdate.
			dbHelper = new HomeworkDbHelper(context, false);
		
	    	if (!handleDoneAction(context, intent.getAction()))
	    	{
	    		super.onReceive(context, intent);
	    	}
	    	else
	    	{
	    		// Called only after a DONE_n action has been handled.
	    		HuisWerkMain.broadcastRefresh(context);
	    	}
			dbHelper.close();
		}
	}
	
	/**
	 * Every update broadcast does a full rebuild; refreshWidget updates all instances by component
	 * name.
	 */
	@Override
    public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		refreshWidget(ctx);
	}
}
