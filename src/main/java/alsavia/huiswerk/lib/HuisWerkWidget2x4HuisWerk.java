/*
 * Renders a taller home-screen widget with seven slots of unfinished homework under date headers,
 * each slot with a done image the user can tap. A redraw runs from updateWidget through
 * updateWidgetHuiswerk, which sets up preferences, theme colours and a date-ordered cursor, and
 * then calls addRow seven times on that one static cursor. Each addRow call consumes items and
 * records the shown id in rowId1..rowId7. A tap broadcasts the slot's action; onReceive opens the
 * database and lets refresh mark the recorded item done. Because the cursor, database, headerDate
 * and textColor are static and shared, their setup order inside a redraw matters.
 */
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
import android.view.ViewGroup;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

public class HuisWerkWidget2x4HuisWerk extends AppWidgetProvider
{
    /**
     * Shared helper that updateWidget and onReceive replace with a new instance. addRow and
     * refresh query through it.
     */
    public static HomeworkDbHelper database          = null;
    /**
     * One cursor walked by all seven addRow calls of a redraw. Its position after one slot is the
     * starting point of the next.
     */
    public static HomeworkCursor cursor              = null;
    public static HomeworkItemCursor itemCursor      = null;
    public static Integer previousDate               = 0;
    /**
     * Highest date that already has a header in the current redraw. It starts at 0 so the first
     * shown item gets its header.
     */
    public static Integer headerDate                 = 0;
    /**
     * Per-slot homework ids. A value of 0 means the slot is empty or its item was already marked
     * done.
     */
    public static long rowId1                        = 0;
    public static long rowId2                        = 0;
    public static long rowId3                        = 0;
    public static long rowId4                        = 0;
    public static long rowId5                        = 0;
    public static long rowId6                        = 0;
    public static long rowId7                        = 0;
    public static String theme;
    public static boolean transparent                = false;
    public static boolean hideOld                    = false;
    public static boolean lightTheme                 = false;
    /**
     * Colour used for header dates and descriptions. It is chosen by the theme before rows are
     * added.
     */
    public static int textColor                      = Color.WHITE;
    public static Calendar now;

    // Add row to the widget
    private long addRow(Context pContext, RemoteViews pViews, String pRefreshAction)
    {
        // Builds one slot and returns the id it shows, or 0 when no unfinished item remains. The
        // slot line is appended either way, so the body keeps one line per slot.
        long rowId = 0;
        
        RemoteViews row = new RemoteViews(pContext.getPackageName(), LayoutIds.widgethuiswerkline);

        int imgDone = ViewIds.imgDone;
        int lblVak = ViewIds.lblVak;
        int lblOmschrijving = ViewIds.lblOmschrijving;
        int imgToets = ViewIds.imgToets;

        // Clear toets image
        row.setImageViewResource(imgToets, 0);
        
        // Skip finished homework
        while (!cursor.isAfterLast() && cursor.getKlaar() != 0)
        {
            // Items whose klaar is nonzero are passed over. refresh sets klaar to 1 when a slot is
            // ticked, so those items drop out on the next redraw.
            cursor.moveToNext();
        }
        if (cursor.isAfterLast() == false)
        {
            // Check if we need to add a header
            Integer date = cursor.getDatum();
            // Splits the packed year*10000 + month*100 + day value. The month was stored with the
            // zero-based Calendar.MONTH, which matches the zero-based month the Date constructor
            // expects, along with its year minus 1900.
            int jaar = (date / 10000);
            int maand = ((date % 10000) / 100);
            int dag = (date % 100);
            String datum = HomeWorkUtils.formatDateWithPattern("EEEE dd MMMM", new Date(jaar - 1900, maand, dag));
            // Worked case: items A and B share one date and C has a later date. A gets a header, B
            // does not because its date is not greater, and C gets a second header. The body then
            // reads header, A, B, header, C.
            if (date > headerDate)
            {
                headerDate = date;
                RemoteViews rowKop = new RemoteViews(pContext.getPackageName(), LayoutIds.widgethuiswerkkop);
                int lblDatum = ViewIds.lblDatum;
                int lblTeller = ViewIds.lblTeller;
                rowKop.setImageViewResource(ViewIds.widgetIcon, DrawableIds.icon);
                rowKop.setTextViewText(lblDatum, "" + datum);
                rowKop.setTextColor(lblDatum, textColor);
                // Both counts are for the header's date and unfinished items only. Their sum can
                // be larger than the rows visible under it.
                int countAll = database.countUnfinishedNonTests(date) + database.countUnfinishedTests(date);
                rowKop.setTextViewText(lblTeller, "" + "(" + countAll + ")");
                
                pViews.addView(ViewIds.llBody, rowKop);
            }
            
            String sParagraaf = "";
            String sPagina = "";
            // A label prefix is added only when a value is present. getHoofdstuk and getPagina
            // must not return null, or length() throws.
            if (cursor.getHoofdstuk().length() > 0)
            {
                sParagraaf = "" + HomeWorkUtils.getChapterLabel(pContext) + cursor.getHoofdstuk();
            }
            if (cursor.getPagina().length() > 0)
            {
                sPagina = "" + HomeWorkUtils.getPageLabel(pContext) + cursor.getPagina();
            }
            
            // Check if we need an Exam Icon
            if (cursor.getToets() > 0)
            {
                row.setImageViewResource(imgToets, DrawableIds.examstab);
            }
            
            // Look up the lesson for this date and subject
            int waarde = cursor.getDatum();
            // The first query matches the item's date and subject. The fallback asks
            // getLessonCodeForDate for that date's lesson code and queries by it with the subject.
            // Both cursors are closed before the row text is filled in.
            PeriodCursor pc = database.getLessonsByRoosterDay(date, (long) cursor.getVakId());
            if (pc.getCount() > 0)
            {
                HomeWorkUtils.formatHourMinuteCode(pc.getBegin());
            }
            else
            {
                int jaar2 = (waarde / 10000);
                int maand2 = ((waarde % 10000) / 100);
                int dag2 = (waarde % 100);
                Calendar datumPlusDag = Calendar.getInstance();
                datumPlusDag.set(Calendar.YEAR, jaar2);
                datumPlusDag.set(Calendar.MONTH, maand2);
                datumPlusDag.set(Calendar.DAY_OF_MONTH, dag2);
                PeriodCursor pcNot = database.getLessonsByRoosterDaySubject(waarde, (long) database.getLessonCodeForDate(pContext.getApplicationContext(), waarde), (long) cursor.getVakId());
                if (pcNot.getCount() > 0)
                {
                    HomeWorkUtils.formatHourMinuteCode(pcNot.getBegin());
                }
                pcNot.close();
            }
            pc.close();

            // The three parts are joined with single spaces whether or not chapter and page are
            // present, so empty parts leave double spaces.
            row.setTextViewText(lblVak, "" + cursor.getNaam() + " " + sParagraaf + " " + sPagina);
            String omschr = cursor.getOmschrijving().replace('\n', ' ');
            row.setTextViewText(lblOmschrijving, "" + omschr);
            row.setTextColor(lblOmschrijving, textColor);
            
            //Set vak color
            if (database.getRelnoteCodeOnce() >= 16)
            {
                // Colouring by subject is gated on getRelnoteCodeOnce being at least 16. Below
                // that, the subject label is left at the layout's colour.
                TeacherCursor vnc = database.getVakinfonewById(cursor.getVakId());
                if (vnc.getCount() > 0)
                {
                    row.setTextColor(lblVak, vnc.getColor());
                }
                vnc.close();
            }

            // The id is captured while the cursor is still on this item; moveToNext follows below.
            rowId = cursor.getId();
            Intent refreshIntent = new Intent(pContext, HuisWerkWidget2x4HuisWerk.class);
            refreshIntent.setAction(pRefreshAction);
            // Every slot uses request code 0 and flags 0. The distinct action per slot keeps the
            // seven PendingIntents apart instead of collapsing them into one.
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(pContext, 0, refreshIntent, 0);
            row.setOnClickPendingIntent(imgDone, refreshPendingIntent);

            // Moving on here hands the next item to the following addRow call.
            cursor.moveToNext();
        }
        else
        {
            // Hide row
            row.setViewVisibility(imgDone, ViewGroup.INVISIBLE);
            row.setViewVisibility(lblVak, ViewGroup.INVISIBLE);
            row.setViewVisibility(lblOmschrijving, ViewGroup.INVISIBLE);
            row.setViewVisibility(imgToets, ViewGroup.INVISIBLE);
        }

        // The line is appended in both branches, keeping the body at one line per slot.
        pViews.addView(ViewIds.llBody, row);
        return rowId;
    }

    // Handle refresh on widget
    private boolean refresh(Context pContext, String pAction)
    {
        // true covers all seven slot actions, including a tap on a slot whose id was 0. false
        // hands the action back to the base class.
        boolean r = true;
        
        if (HuisWerkWidget2x4HuisWerk.REFRESH2x4_1.equals(pAction))
        {
            // Update row status to be done
            if (rowId1 != 0)
            {
                // Works on the helper onReceive assigned just before. rowId1 is whatever addRow
                // recorded in the most recent redraw in this process.
                itemCursor = database.getHuiswerkById(rowId1);
                if (itemCursor.getCount() == 1)
                {
                    database.updateHuiswerkKlaar(itemCursor.getId(), 1L);
                }
                itemCursor.close();
                // Resetting to 0 means a repeat tap on this slot is ignored until a redraw records
                // a new item.
                rowId1 = 0;
            }
        }
        else if (HuisWerkWidget2x4HuisWerk.REFRESH2x4_2.equals(pAction))
        {
            // Update row status to be done
            if (rowId2 != 0)
            {
                itemCursor = database.getHuiswerkById(rowId2);
                if (itemCursor.getCount() == 1)
                {
                    database.updateHuiswerkKlaar(itemCursor.getId(), 1L);
                }
                itemCursor.close();
                rowId2 = 0;
            }
        }
        else if (HuisWerkWidget2x4HuisWerk.REFRESH2x4_3.equals(pAction))
        {
            // Update row status to be done
            if (rowId3 != 0)
            {
                itemCursor = database.getHuiswerkById(rowId3);
                if (itemCursor.getCount() == 1)
                {
                    database.updateHuiswerkKlaar(itemCursor.getId(), 1L);
                }
                itemCursor.close();
                rowId3 = 0;
            }
        }
        else if (HuisWerkWidget2x4HuisWerk.REFRESH2x4_4.equals(pAction))
        {
            // Update row status to be done
            if (rowId4 != 0)
            {
                itemCursor = database.getHuiswerkById(rowId4);
                if (itemCursor.getCount() == 1)
                {
                    database.updateHuiswerkKlaar(itemCursor.getId(), 1L);
                }
                itemCursor.close();
                rowId4 = 0;
            }
        }
        else if (HuisWerkWidget2x4HuisWerk.REFRESH2x4_5.equals(pAction))
        {
            // Update row status to be done
            if (rowId5 != 0)
            {
                // Slot 5 follows the same steps: a lookup by the recorded id, a klaar write only
                // when exactly one row matches, then the cursor is closed and the id cleared.
                itemCursor = database.getHuiswerkById(rowId5);
                if (itemCursor.getCount() == 1)
                {
                    database.updateHuiswerkKlaar(itemCursor.getId(), 1L);
                }
                itemCursor.close();
                rowId5 = 0;
            }
        }
        else if (HuisWerkWidget2x4HuisWerk.REFRESH2x4_6.equals(pAction))
        {
            // Update row status to be done
            if (rowId6 != 0)
            {
                itemCursor = database.getHuiswerkById(rowId6);
                if (itemCursor.getCount() == 1)
                {
                    database.updateHuiswerkKlaar(itemCursor.getId(), 1L);
                }
                itemCursor.close();
                rowId6 = 0;
            }
        }
        else if (HuisWerkWidget2x4HuisWerk.REFRESH2x4_7.equals(pAction))
        {
            // Update row status to be done
            if (rowId7 != 0)
            {
                // Worked case for the last slot: a REFRESH2x4_7 tap looks up rowId7 and sets klaar
                // to 1 on a single match. On the next redraw that item is skipped and the later
                // items move up.
                itemCursor = database.getHuiswerkById(rowId7);
                if (itemCursor.getCount() == 1)
                {
                    database.updateHuiswerkKlaar(itemCursor.getId(), 1L);
                }
                itemCursor.close();
                rowId7 = 0;
            }
        }
        else
        {
            r = false;
        }
        
        return r;
    }

    // Update the widget
    private RemoteViews updateWidgetHuiswerk(Context pContext)
    {
        // Produces the full set of views: preferences, starting cursor position, theme, seven
        // slots, the empty-list fallback and the body click target. It closes the database before
        // returning.
        RemoteViews remoteViews = new RemoteViews(pContext.getPackageName(), LayoutIds.widgetbase);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(pContext.getApplicationContext());
        transparent = sharedPref.getBoolean("HW_PREF_TRANSPARANT", false);
        hideOld = sharedPref.getBoolean("HW_PREF_HIDEOLD", false);
        theme = sharedPref.getString("HW_PREF_THEME_WIDGET", "2");
        // The light theme is chosen only by "1". The default "2" and every other value give the
        // dark theme.
        if (theme.equalsIgnoreCase("1"))
        {
            lightTheme = true;
        }
        else
        {
            lightTheme = false;
        }

        now = Calendar.getInstance();
        // Today in the same packed form as the stored dates, with the zero-based Calendar.MONTH,
        // so today and stored dates compare as plain integers.
        int waardeDag = (now.get(Calendar.YEAR) * 10000);
        waardeDag += (now.get(Calendar.MONTH) * 100);
        waardeDag += (now.get(Calendar.DAY_OF_MONTH));
        cursor = database.getHomeworkOrdered(DateColumn.datum);
        if (hideOld)
        {
            // Skip old dates
            while (!cursor.isAfterLast() && cursor.getDatum() < waardeDag)
            {
                // Moves forward only, dropping the leading items whose date is before today.
                cursor.moveToNext();
            }
        }

        // clear body
        remoteViews.removeAllViews(ViewIds.llBody);

        // Setup background view
        if (lightTheme)
        {
            remoteViews.setViewVisibility(ViewIds.backgroundwhite, ViewGroup.VISIBLE);
            remoteViews.setViewVisibility(ViewIds.llborderdark, ViewGroup.VISIBLE);
            remoteViews.setViewVisibility(ViewIds.backgroundgray, ViewGroup.INVISIBLE);
            remoteViews.setViewVisibility(ViewIds.llborderlight, ViewGroup.INVISIBLE);
            // textColor is set ahead of the addRow calls because each row reads it while it is
            // built.
            textColor = Color.BLACK;

            // The background alpha comes from getTransparencyAlpha. Light uses white; dark uses
            // gray (34,34,34).
            int color = Color.argb(HomeWorkUtils.getTransparencyAlpha(pContext), 255, 255, 255);
            remoteViews.setInt(ViewIds.backgroundwhite, "setBackgroundColor", color);
        }
        else
        {
            remoteViews.setViewVisibility(ViewIds.backgroundgray, ViewGroup.VISIBLE);
            remoteViews.setViewVisibility(ViewIds.llborderlight, ViewGroup.VISIBLE);
            remoteViews.setViewVisibility(ViewIds.backgroundwhite, ViewGroup.INVISIBLE);
            remoteViews.setViewVisibility(ViewIds.llborderdark, ViewGroup.INVISIBLE);
            textColor = Color.WHITE;

            int color = Color.argb(HomeWorkUtils.getTransparencyAlpha(pContext), 34, 34, 34);
            remoteViews.setInt(ViewIds.backgroundgray, "setBackgroundColor", color);
        }

        // Hide transparent background view
        remoteViews.setViewVisibility(ViewIds.backgroundtrans, ViewGroup.INVISIBLE);

        // Add rows now
        headerDate = 0;
        // headerDate was reset just above so headers from an earlier redraw do not hide this
        // one's. The seven calls share the cursor, so each slot shows the next unfinished item.
        rowId1 = addRow(pContext, remoteViews, REFRESH2x4_1);
        rowId2 = addRow(pContext, remoteViews, REFRESH2x4_2);
        rowId3 = addRow(pContext, remoteViews, REFRESH2x4_3);
        rowId4 = addRow(pContext, remoteViews, REFRESH2x4_4);
        rowId5 = addRow(pContext, remoteViews, REFRESH2x4_5);
        rowId6 = addRow(pContext, remoteViews, REFRESH2x4_6);
        rowId7 = addRow(pContext, remoteViews, REFRESH2x4_7);
        cursor.close();

        // A 0 here means the cursor was already exhausted at slot 1, so every slot is empty. The
        // body is cleared and a single no-homework line is shown.
        if (rowId1 == 0)
        {
            // no rows, add no item row
            remoteViews.removeAllViews(ViewIds.llBody);
            RemoteViews row = new RemoteViews(pContext.getPackageName(), LayoutIds.widgethuiswerkgeen);
            row.setTextViewText(ViewIds.lblGeenHuiswerk, "" + pContext.getString(ResourceIds.geenhuiswerkpopup));
            remoteViews.addView(ViewIds.llBody, row);
        }

        cursor.close();

        // update the content intent
        int pos = sharedPref.getInt("HW_PREF_STARTSCHERM_2X4HW", 1);
        Intent actIntent = new Intent(pContext, HuisWerkMain.class);
        // 1 (the default) selects homework, 4 the week view, 3 the day view, and 0 or anything
        // else the menu. The choice travels as the intent action.
        switch (pos)
        {
            case 1:
                actIntent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
                break;
            case 4:
                actIntent.setAction("HW_PREF_STARTSCHERM_WEEK");
                break;
            case 3:
                actIntent.setAction("HW_PREF_STARTSCHERM_DAG");
                break;
            case 0:
                actIntent.setAction("HW_PREF_STARTSCHERM_MENU");
                break;
            default:
                actIntent.setAction("HW_PREF_STARTSCHERM_MENU");
                break;
        }
        // The whole body opens HuisWerkMain. Each done image has its own broadcast intent for
        // ticking a slot.
        PendingIntent piPrev = PendingIntent.getActivity(pContext, 0, actIntent, 0);
        remoteViews.setOnClickPendingIntent(ViewIds.llBody, piPrev);

        database.close();
        return remoteViews;
    }
    
    // Update the entire widget
    public void updateWidget(Context pContext)
    {
        // Runs every redraw: assigns a new helper to the shared field, decides between an empty
        // panel and the full list, and sends the result to the widget.
        HomeWorkUtils.setContext(pContext);
        database = new HomeworkDbHelper(pContext, false);
        
        RemoteViews remoteViews = null;
        
        int relnoteCode = database.getRelnoteCodeOrInit();
        int verCode = 0;
        PackageInfo pInfo = null;
        try
        {
            // On a failed package lookup, verCode falls back to 0. The full list is then drawn
            // whenever the stored code is 0 or more.
            pInfo = pContext.getApplicationContext().getPackageManager().getPackageInfo(pContext.getApplicationContext().getApplicationInfo().packageName, 0);
            verCode = pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e2)
        {
            e2.printStackTrace();
            verCode = 0;
        }
        if (relnoteCode < verCode)
        {
            // Stored version is older than the installed one: show an empty panel
            remoteViews = new RemoteViews(pContext.getPackageName(), LayoutIds.widgetbase);
        }
        else
        {
            // Initialisation runs before any query in updateWidgetHuiswerk.
            database.ensureInitialised(pContext);
            remoteViews = updateWidgetHuiswerk(pContext);
        }

        database.close();

        // update the widget
        ComponentName thisWidget = new ComponentName(pContext, HuisWerkWidget2x4HuisWerk.class);
        // Passing the ComponentName updates every placed instance of this provider with the same
        // views.
        AppWidgetManager manager = AppWidgetManager.getInstance(pContext);
        manager.updateAppWidget(thisWidget, remoteViews);
    }

    /************************************************************
     * base entry functions
     ************************************************************/
    @Override
    public void onReceive(final Context pContext, final Intent pIntent)
    {
        // REFRESH2x4 triggers a full redraw. Other actions are offered to refresh, and any it does
        // not claim go to AppWidgetProvider, which routes standard update broadcasts to onUpdate.
        if (HuisWerkWidget2x4HuisWerk.REFRESH2x4.equals(pIntent.getAction()))
        {
            // Only update when widgets of this type exist
            ComponentName cn = new ComponentName(pContext.getPackageName(), HuisWerkWidget2x4HuisWerk.class.getName());
            // When no instance of this provider is placed, the id array is empty and the redraw is
            // skipped.
            int[] ids = AppWidgetManager.getInstance(pContext).getAppWidgetIds(cn);
            if (ids.length > 0)
            {
                updateWidget(pContext);
            }
        }
        else
        {
            database = new HomeworkDbHelper(pContext, false);
            // A local reference is kept because super.onReceive can reach onUpdate, whose
            // updateWidget reassigns the static database. Closing through the local closes the
            // helper opened here.
            HomeworkDbHelper receiveDatabase = database;
            
            if (!refresh(pContext, pIntent.getAction()))
            {
                // Let the base handle it.
                super.onReceive(pContext, pIntent);
            }
            else
            {
                // Refresh of one of the items
                HuisWerkMain.broadcastRefresh(pContext);
            }
    
            receiveDatabase.close();
        }
    }

    /************************************************************
     * lifecycle functions
     ************************************************************/
    @Override
    public void onUpdate(Context pContext, AppWidgetManager pAppWidgetManager, int[] pAppWidgetIds)
    {
        // updateWidget updates all instances through the provider's ComponentName, so the ids
        // passed in are not consulted.
        updateWidget(pContext);
    }

    /**
     * Full-redraw action. The seven numbered actions below mark slots 1 to 7 and pair with
     * rowId1..rowId7 in refresh.
     */
    private static final String REFRESH2x4   = "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK";
    private static final String REFRESH2x4_1 = "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_1";
    private static final String REFRESH2x4_2 = "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_2";
    private static final String REFRESH2x4_3 = "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_3";
    private static final String REFRESH2x4_4 = "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_4";
    private static final String REFRESH2x4_5 = "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_5";
    private static final String REFRESH2x4_6 = "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_6";
    private static final String REFRESH2x4_7 = "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_7";
}
