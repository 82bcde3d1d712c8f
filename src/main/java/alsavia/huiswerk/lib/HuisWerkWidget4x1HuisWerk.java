package alsavia.huiswerk.lib;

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

//begin class HuisWerkWidget4x1HuisWerk
public class HuisWerkWidget4x1HuisWerk extends AppWidgetProvider
{
	public static HomeworkItemCursor mCursor;

	public static HomeworkDbHelper mDbHelper;


	/**
	 * This cursor is shared by the successive Row calls, and each call advances it past the record
	 * it shows. It is static because Android may use a new provider instance for each broadcast.
	 */
	public static HomeworkCursor mWidgetCursor;


	public static Calendar ms;
	public static Integer lastDate = 0;
	public static Integer showDate = 0;
	public static boolean transparent = false;
	public static boolean hideOldHuiswerk = false;
	public static String themeWidget;
	public static boolean themeWhiteWidget = false;
	public static int defaultTextColor = Color.WHITE;

	private long Row(Context context, RemoteViews wijzig, String action)
	{
		long id;
		// Construct the RemoteViews object

		RemoteViews lijn = new RemoteViews(context.getPackageName(), LayoutIds.widgethuiswerklinesmall);

		//deze variabelen geven de ID's weer
		//van de layout die in de regel voorkomt
		// widgethuiswerklinesmall
		int txtDone = ViewIds.imgDone, txtVak = ViewIds.lblVak, txtOmschrijving = ViewIds.lblOmschrijving, txtToets = ViewIds.imgToets;

		String url, tijd, beginTijd;
		int jaar, maand, dag;

		//initialize the test field
		lijn.setImageViewResource(txtToets, 0);

		//skip the homework records that are already done
		while (mWidgetCursor.isAfterLast() == false && mWidgetCursor.getKlaar() != 0)
		{
			mWidgetCursor.moveToNext();
		}

		//if an appropriate record is found
		if (mWidgetCursor.isAfterLast() == false)
		{

			//fill the fields
			Integer date = mWidgetCursor.getDatum();

			// The date is stored as 10000*year + 100*month + day, with the 0-based Calendar month
			// (see buildWidgetViews), so maand goes into new Date without adjustment.
			jaar = date / 10000;
			maand = (date % 10000) / 100;
			dag = (date % 100);
			url = HomeWorkUtils.formatDateWithPattern("EEEE dd MMMM", new Date(jaar - 1900, maand, dag));

			//if there are home work records for a new date
			if (date > showDate)
			{
				//save that date as the last shown date
				showDate = date;

				//add a date head to the widget
				RemoteViews kop = new RemoteViews(context.getPackageName(), LayoutIds.widgethuiswerkkop);

				int widgetDatum = ViewIds.lblDatum, widgetTeller = ViewIds.lblTeller;

				//put in the date in --EEEE dd MMMM--notation
				kop.setImageViewResource(ViewIds.widgetIcon, DrawableIds.icon);
				kop.setTextViewText(widgetDatum, new StringBuilder().append(url));
				kop.setTextColor(widgetDatum, defaultTextColor);

				// The header count adds unfinished non-tests and unfinished tests for that date.
				url = "(" + (mDbHelper.countUnfinishedNonTests(date) + mDbHelper.countUnfinishedTests(date)) + ")";
				kop.setTextViewText(widgetTeller, new StringBuilder().append(url));

				//add the header to the linearlayout
				wijzig.addView(ViewIds.llBody, kop);
			}

			//prefix chapter and page with their labels
			url = "";
			if (mWidgetCursor.getHoofdstuk().length() > 0) { url = new StringBuilder(String.valueOf(HomeWorkUtils.getChapterLabel(context))).append(mWidgetCursor.getHoofdstuk()).toString();}
			tijd = "";
			if (mWidgetCursor.getPagina().length() > 0) { tijd = new StringBuilder(String.valueOf(HomeWorkUtils.getPageLabel(context))).append(mWidgetCursor.getPagina()).toString();}

			if (mWidgetCursor.getToets() > 0)
			{
				lijn.setImageViewResource(txtToets, DrawableIds.examstab);
			}

			date = mWidgetCursor.getDatum();

			// The begin time comes from the lessons for the rooster day. If there are none, it
			// falls back to the lesson code for the date, and stays empty if that also finds
			// nothing.
			PeriodCursor vakxCursor = mDbHelper.getLessonsByRoosterDay(date, mWidgetCursor.getVakId());

			if (vakxCursor.getCount() > 0)
			{
				beginTijd = HomeWorkUtils.formatHourMinuteCode(vakxCursor.getBegin());
			}
			else
			{
				jaar = date / 10000;
				maand = (date % 10000) / 100;
				dag = (date % 100);

				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, jaar);
				calendar.set(Calendar.MONTH, maand);
				calendar.set(Calendar.DATE, dag);
				long lesCode = mDbHelper.getLessonCodeForDate(context.getApplicationContext(), date);
				PeriodCursor c = mDbHelper.getLessonsByRoosterDaySubject(date, lesCode, mWidgetCursor.getVakId());

				if (c.getCount() > 0)
				{
					beginTijd = HomeWorkUtils.formatHourMinuteCode(c.getBegin());
				}
				else
				{
					beginTijd = "";
				}

				c.close();
			}

			vakxCursor.close();
			lijn.setTextViewText(txtVak, new StringBuilder().append(beginTijd + " " + mWidgetCursor.getNaam() + " " + url + " " + tijd));

			url = mWidgetCursor.getOmschrijving();
			// Newlines are flattened so the description stays on one widget line.
			url = url.replace('\n', ' ');
			lijn.setTextViewText(txtOmschrijving, new StringBuilder().append(url));

			//set the color of the lines in the homework widget
			lijn.setTextColor(txtOmschrijving, defaultTextColor);
			// The subject colour is applied only when this code is at least 16. Otherwise the
			// subject text keeps the layout's colour.
			if (mDbHelper.getRelnoteCodeOnce() >= 16)
			{
				TeacherCursor teacherCursor = mDbHelper.getVakinfonewById(mWidgetCursor.getVakId());
				if (teacherCursor.getCount() > 0)
				{
					lijn.setTextColor(txtVak, teacherCursor.getColor());
				}
				teacherCursor.close();
			}

			id = (mWidgetCursor.getId());

			Intent intent = new Intent(context, HuisWerkWidget4x1HuisWerk.class);
			intent.setAction(action);
			// Each row passes a different DONE_n action, so the intents differ and every button
			// gets its own broadcast even with request code 0.
			PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent, 0);
			lijn.setOnClickPendingIntent(txtDone, pendingIntent1);
			wijzig.addView(ViewIds.llBody, lijn);

			mWidgetCursor.moveToNext();

		}
		else
		{
			id = 0;
			// 4 is View.INVISIBLE, so the row keeps its space but shows nothing.
			lijn.setViewVisibility(txtDone, 4);
			lijn.setViewVisibility(txtVak, 4);
			lijn.setViewVisibility(txtOmschrijving, 4);
			lijn.setViewVisibility(txtToets, 4);
		}

		// 0 means no row was added, and the build loop stops on it.
		return id;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		updateWidget(context);
	}

	//einde OnUpdate

	// Ids of the homework rows behind the done buttons
	public static long[] mDoneId = new long[10];

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.REFRESHHUISWERK".equals(intent.getAction()))
		{
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), HuisWerkWidget4x1HuisWerk.class.getName()));
			// A refresh broadcast redraws only when at least one instance of this widget exists.
			if (appWidgetIds.length > 0)
			{
				updateWidget(context);
			}
			return;
		}

		// Mogelijk aanpassen van de regels
		HomeworkDbHelper receiveDbHelper = new HomeworkDbHelper(context, false);
		mDbHelper = receiveDbHelper;
		boolean bDone = true;
		if ("example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_0".equals(intent.getAction()))
		{
			// mDoneId is static and filled during the last build. If the process restarted in
			// between, it holds 0 and markDone does nothing. It is reset after use so a repeated
			// tap is ignored.
			markDone(mDoneId[0]);
			mDoneId[0] = 0;
		}
		else if ("example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_1".equals(intent.getAction()))
		{
			markDone(mDoneId[1]);
			mDoneId[1] = 0;
		}
		else if ("example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_2".equals(intent.getAction()))
		{
			markDone(mDoneId[2]);
			mDoneId[2] = 0;
		}
		else if ("example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_3".equals(intent.getAction()))
		{
			markDone(mDoneId[3]);
			mDoneId[3] = 0;
		}
		else if ("example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_4".equals(intent.getAction()))
		{
			markDone(mDoneId[4]);
			mDoneId[4] = 0;
		}
		else if ("example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_5".equals(intent.getAction()))
		{
			markDone(mDoneId[5]);
			mDoneId[5] = 0;
		}
		else if ("example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_6".equals(intent.getAction()))
		{
			markDone(mDoneId[6]);
			mDoneId[6] = 0;
		}
		else if ("example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_7".equals(intent.getAction()))
		{
			markDone(mDoneId[7]);
			mDoneId[7] = 0;
		}
		else if ("example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_8".equals(intent.getAction()))
		{
			markDone(mDoneId[8]);
			mDoneId[8] = 0;
		}
		else if ("example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_9".equals(intent.getAction()))
		{
			markDone(mDoneId[9]);
			mDoneId[9] = 0;
		}
		else
		{
			bDone = false;
		}

		if (bDone)
		{
			HuisWerkMain.broadcastRefresh(context);
		}
		else
		{
			// Standard widget broadcasts such as APPWIDGET_UPDATE go to the base class, which
			// calls onUpdate.
			super.onReceive(context, intent);
		}

		receiveDbHelper.close();
	}

	//einde OnRecieve

	private void markDone(long lId)
	{
		// 0 marks an empty slot. The row is updated only when exactly one record matches.
		if (lId != 0)
		{

			// Retrieve cursor
			mCursor = mDbHelper.getHuiswerkById(lId);

			// If we have data
			if (mCursor.getCount() == 1)
			{
				// Send to the db
				mDbHelper.updateHuiswerkKlaar(mCursor.getId(), 1);
			}

			// Done with cursor
			mCursor.close();

		}
	}

	/**
	 * The caller must open mDbHelper first, and this method closes it before returning.
	 */
	private RemoteViews buildWidgetViews(Context context)
	{
		// Construct the RemoteViews object
		RemoteViews wijzig = new RemoteViews(context.getPackageName(), LayoutIds.widgetbase);

		//get the settings whether homework widget must be transparent
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		transparent = prefs.getBoolean("HW_PREF_TRANSPARANT", false);
		hideOldHuiswerk = prefs.getBoolean("HW_PREF_HIDEOLD", false);
		//get the theme of the homework widget
		themeWidget = prefs.getString("HW_PREF_THEME_WIDGET", "2");

		if (themeWidget.equalsIgnoreCase("1"))
		{
			themeWhiteWidget = true;
		}
		else
		{
			themeWhiteWidget = false;
		}

		wijzig.removeAllViews(ViewIds.llBody);
		if (themeWhiteWidget == true)
		{
			wijzig.setViewVisibility(ViewIds.backgroundwhite, View.VISIBLE);
			wijzig.setViewVisibility(ViewIds.llborderdark, View.VISIBLE);
			wijzig.setViewVisibility(ViewIds.backgroundgray, View.INVISIBLE);
			wijzig.setViewVisibility(ViewIds.llborderlight, View.INVISIBLE);
			defaultTextColor = Color.BLACK;

			int trans = HomeWorkUtils.getTransparencyAlpha(context);
			// The alpha from the transparency setting is applied to a white or a dark gray (34,
			// 34, 34) background, depending on the theme.
			int canvasz = Color.argb(trans, 255, 255, 255);
			wijzig.setInt(ViewIds.backgroundwhite, "setBackgroundColor", canvasz);

		}
		else
		{
			wijzig.setViewVisibility(ViewIds.backgroundgray, View.VISIBLE);
			wijzig.setViewVisibility(ViewIds.llborderlight, View.VISIBLE);
			wijzig.setViewVisibility(ViewIds.backgroundwhite, View.INVISIBLE);
			wijzig.setViewVisibility(ViewIds.llborderdark, View.INVISIBLE);
			defaultTextColor = Color.WHITE;

			int trans = HomeWorkUtils.getTransparencyAlpha(context);
			int canvas = Color.argb(trans, 34, 34, 34);
			wijzig.setInt(ViewIds.backgroundgray, "setBackgroundColor", canvas);
		}

		wijzig.setViewVisibility(ViewIds.backgroundtrans, View.INVISIBLE);

		//get the current date and format it
		//to ensure that only hw for today and further will be displayed
		ms = Calendar.getInstance();
		// This uses the same encoding as the stored dates, so plain integer comparison keeps date
		// order (month*100 + day stays below 10000).
		int huidigDateI = 10000 * ms.get(Calendar.YEAR);
		huidigDateI += 100 * ms.get(Calendar.MONTH);
		huidigDateI += ms.get(Calendar.DATE);

		// Retrieve hw ordered on date
		mWidgetCursor = mDbHelper.getHomeworkOrdered(DateColumn.datum);

		//als de homework oud mag worden ingekort
		if (hideOldHuiswerk)
		{
			//if the record exists
			//and the record date is before the current date move the cursor
			while (!mWidgetCursor.isAfterLast() && mWidgetCursor.getDatum() < huidigDateI)
			{
				mWidgetCursor.moveToNext();
			}
		}

		//ensure that the first homework will be added first
		showDate = 0;

		//fill maximum 10 lines with homework, if there is more
		int i = 0;
		// At most 10 rows are shown. This matches the length of mDoneId and the DONE_0 to DONE_9
		// actions handled in onReceive.
		for (; i < 10; i++)
		{
			String dbUntilString = String.valueOf(i);
			mDoneId[i] = Row(context, wijzig, "example.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_" + dbUntilString);
			if (mDoneId[i] == 0)
			{
				break;
			}
		}

		// Done with the cursor
		mWidgetCursor.close();

		//if there is no homework at all
		//add a special layout
		if (i == 0)
		{
			wijzig.removeAllViews(ViewIds.llBody);
			RemoteViews geenhw = new RemoteViews(context.getPackageName(), LayoutIds.widgethuiswerkgeen);
			geenhw.setTextViewText(ViewIds.lblGeenHuiswerk, new StringBuilder().append(context.getString(ResourceIds.geenhuiswerkpopup)));
			wijzig.addView(ViewIds.llBody, geenhw);
		}

		//add opening the application
		//open the app at the chosen start screen
		int soort = prefs.getInt("HW_PREF_STARTSCHERM_4X1HW", 1);

		Intent defineIntent = new Intent(context, HuisWerkMain.class);
		// Stored values 0, 1, 3 and 4 pick a start screen, and any other value opens the menu.
		switch (soort)
		{
			case 1:
			{
				defineIntent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
				break;
			}
			case 0:
			{
				defineIntent.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			}
			case 3:
			{
				defineIntent.setAction("HW_PREF_STARTSCHERM_DAG");
				break;
			}
			case 4:
			{
				defineIntent.setAction("HW_PREF_STARTSCHERM_WEEK");
				break;
			}
			default:
			{
				defineIntent.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			}
		}
		PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, defineIntent, 0);
		wijzig.setOnClickPendingIntent(ViewIds.llBody, pendingIntent2);

		// Done with the database
		mDbHelper.close();

		return wijzig;
	}

	public void updateWidget(Context context)
	{
		HomeWorkUtils.setContext(context);

		mDbHelper = new HomeworkDbHelper(context, false);
		int buildInVersionCode = mDbHelper.getRelnoteCodeOrInit();

		PackageManager manager = context.getApplicationContext().getPackageManager();
		int versionCode = 0;
		try
		{
			PackageInfo info = manager.getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0);
			versionCode = info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		RemoteViews appWidgetViews;

		// While the stored code is below the installed version code, the widget gets the bare base
		// layout and the database is not initialised or read.
		if (buildInVersionCode < versionCode)
		{
			appWidgetViews = new RemoteViews(context.getPackageName(), LayoutIds.widgetbase);
		}
		else
		{
			mDbHelper.ensureInitialised(context);
			appWidgetViews = buildWidgetViews(context);
		}

		mDbHelper.close();

		// Push the views to the appWidgetManager
		ComponentName widget = new ComponentName(context, HuisWerkWidget4x1HuisWerk.class);
		AppWidgetManager.getInstance(context).updateAppWidget(widget, appWidgetViews);

	}

} //end class HuisWerkWidget4x1HuisWerk
