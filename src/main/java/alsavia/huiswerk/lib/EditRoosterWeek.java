/*
 * An Android screen that edits one timetable as a grid with one column per day and 20 hour rows,
 * paged by week with arrow buttons or a horizontal swipe. onCreate reads the timetable type and
 * rotating-day count from the database and the day settings from preferences, then sizes the cell
 * array and grid. onResume and every edit call refreshGrid, which rebuilds all cells from database
 * queries and installs a fresh adapter. A long press opens a copy, paste and delete menu; copied
 * lesson fields sit in static fields, so they outlast this activity instance, and paste writes
 * them into the pressed cell's day and hour.
 */
package alsavia.huiswerk.lib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class EditRoosterWeek extends ActionBarActivity
    implements View.OnTouchListener
{

    /**
     * Created in onCreate and closed in onDestroy; every query and write in this class goes
     * through it.
     */
    private HomeworkDbHelper            database                            = null;
    static ProgressDialog               progressDialog;

    /**
     * Reassigned once per column in refreshGrid and closed before the next column is queried.
     */
    private PeriodCursor                cursor                              = null;

    private RelativeLayout              headerLayout;
    private TextView                    dateLabel;
    private ImageButton                 forwardButton;
    private ImageButton                 backButton;

    /**
     * Indexed [column][row], where row r holds hour r + 1; allocated once in onCreate as
     * numColumns by 20 and refilled in place by refreshGrid.
     */
    RoosterCell[][]                     cells;

    /**
     * X position recorded at ACTION_DOWN and compared with the ACTION_UP position in onTouch.
     */
    private float                       touchStartX;

    GridView                            gridView;

    /**
     * Set in onCreate and used for the widget and ringer broadcasts and for applyLanguage.
     */
    static Context                      context;

    private static RelativeLayout       weekLayout                          = null;

    /**
     * Never reassigned here, so every WeekCellAdapter built in refreshGrid receives the same
     * value.
     */
    private static int                  gridOffset                          = 0;

    /**
     * Read from the timetable record in onCreate and decides paging: 0 and 2 have a single page, 1
     * has two weeks, 3 three, 4 four and 5 ten; type 2 also lays columns out by plain day number.
     */
    static int                          roosterType                         = 0;
    static int                          numHours                            = 10;
    /**
     * Rotating day count from the timetable record; used as the column count only when the type is
     * 2.
     */
    private static int                  numWeeks                            = 8;
    private static int                  numDays                             = 5;
    /**
     * Day number of the first column, taken from a preference except for type 2, which starts at
     * 1.
     */
    private static int                  firstDayOfWeek                      = 2;

    /**
     * One-based week shown; static, so it survives recreation and is reset to 1 only on a fresh
     * start in onCreate.
     */
    static int                          weekIndex                           = 1;

    static int                          numColumns                          = 0;

    /**
     * Clipboard shared by copyItem, deleteItem and pasteItem; a copiedId above 0 means something
     * has been copied, and the context menu offers paste only then.
     */
    private static long                 copiedId                            = 0;
    private static long                 copiedLesson                        = 0;
    private static long                 copiedStart                         = 0;
    private static long                 copiedEnd                           = 0;
    private static String               copiedTitle                         = "";
    private static String               copiedDescription                   = "";
    private static String               copiedSubject                       = "";
    private static String               copiedLocation                      = "";
    private static String               copiedTeacher                       = "";
    private static String               copiedNote                          = "";

    /**
     * Taken from the "_roosterid" intent extra on a fresh start; on recreation the earlier static
     * value is reused.
     */
    static int                          roosterId                           = -1;

    private final View.OnClickListener  forwardClickListener                = new WeekNextClickListener( this );

    private final View.OnClickListener  backClickListener                   = new WeekPrevClickListener( this );

    private Handler                     handler                             = new WeekFinishHandler( this );

    /**
     * An empty language preference leaves the system locale alone; otherwise the chosen locale
     * becomes the default and is written into the resources of c so later getString calls use it.
     */
    private void applyLanguage( Context c )
    {

        String lang = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() )
            .getString( "HW_PREF_LANGUAGE", "" );
        Configuration config = c.getResources().getConfiguration();
        if ( lang.length() > 0 )
        {
            Locale locale = new Locale( lang );
            Locale.setDefault( locale );
            config.locale = locale;
            c.getResources().updateConfiguration( config,
                c.getResources().getDisplayMetrics() );
        }
    }

    /**
     * Hides the header first, then shows it only for paged types, so a type-0 or type-2 timetable
     * never shows the arrows.
     */
    private void refreshGrid()
    {

        headerLayout.setVisibility( View.GONE );
        if ( roosterType == 1
            || roosterType == 3
            || roosterType == 4
            || roosterType == 5 )
        {
            // The label reads as the week resource string followed by a space and the week number.
            String datestr = getString( ResourceIds.week )
                + String.format( " %d", weekIndex );
            dateLabel.setText( datestr );
            dateLabel.setVisibility( View.VISIBLE );
        }
        else
        {
            dateLabel.setVisibility( View.GONE );
        }

        if ( roosterType == 1 )
        {

            headerLayout.setVisibility( View.VISIBLE );
            // Two-week timetables: week 1 can only go forward and week 2 only back.
            if ( weekIndex == 1 )
            {
                forwardButton.setVisibility( View.VISIBLE );
                backButton.setVisibility( View.INVISIBLE );
            }
            if ( weekIndex == 2 )
            {
                forwardButton.setVisibility( View.INVISIBLE );
                backButton.setVisibility( View.VISIBLE );
            }
        }

        if ( roosterType == 3 )
        {

            headerLayout.setVisibility( View.VISIBLE );
            if ( weekIndex == 1 )
            {
                forwardButton.setVisibility( View.VISIBLE );
                backButton.setVisibility( View.INVISIBLE );
            }
            if ( weekIndex == 2 )
            {
                forwardButton.setVisibility( View.VISIBLE );
                backButton.setVisibility( View.VISIBLE );
            }
            if ( weekIndex == 3 )
            {
                forwardButton.setVisibility( View.INVISIBLE );
                backButton.setVisibility( View.VISIBLE );
            }
        }

        if ( roosterType == 4 )
        {

            headerLayout.setVisibility( View.VISIBLE );
            if ( weekIndex == 1 )
            {
                forwardButton.setVisibility( View.VISIBLE );
                backButton.setVisibility( View.INVISIBLE );
            }
            // Weeks 2 and 3 of a four-week timetable can go both ways.
            if ( weekIndex > 1 && weekIndex < 4 )
            {
                forwardButton.setVisibility( View.VISIBLE );
                backButton.setVisibility( View.VISIBLE );
            }
            if ( weekIndex == 4 )
            {
                forwardButton.setVisibility( View.INVISIBLE );
                backButton.setVisibility( View.VISIBLE );
            }
        }

        if ( roosterType == 5 )
        {

            headerLayout.setVisibility( View.VISIBLE );
            if ( weekIndex == 1 )
            {
                forwardButton.setVisibility( View.VISIBLE );
                backButton.setVisibility( View.INVISIBLE );
            }
            // Ten-week timetables show both arrows on weeks 2 to 9.
            if ( weekIndex > 1 && weekIndex < 10 )
            {
                forwardButton.setVisibility( View.VISIBLE );
                backButton.setVisibility( View.VISIBLE );
            }
            if ( weekIndex == 10 )
            {
                forwardButton.setVisibility( View.INVISIBLE );
                backButton.setVisibility( View.VISIBLE );
            }
        }

        // Column day numbers start at firstDayOfWeek, or at 1 for type 2, and are advanced after
        // each column.
        int day = firstDayOfWeek;
        if ( roosterType == 2 )
        {
            day = 1;
        }
        for ( int c = 0; c < numColumns; c++ )
        {
            // The row count stays 20 whatever numHours holds.
            for ( int r = 0; r < 20; r++ )
            {
                // Every row starts as an empty black cell that already carries its day and hour,
                // so an empty cell can still be pasted into.
                cells[c][r] = new RoosterCell( this, false, day, r + 1, 0, 0,
                    "", "", 0, Color.BLACK, 0 );
            }

            // Stored day numbers combine week and weekday as (weekIndex - 1) * 7 + day; week 3,
            // day 4 gives 18. pasteItem uses the same formula.
            cursor = database.getLessonsByDayDay( roosterId, ( ( weekIndex - 1 ) * 7 ) + day );

            while ( !cursor.isAfterLast() )
            {
                // Each lesson fills the row for its hour; an hour outside 1 to 20 would throw
                // ArrayIndexOutOfBoundsException on the cells array.
                int uur = cursor.getUur();
                cells[c][uur - 1].hasLesson = true;
                // Lessons start white and get their subject color in the second pass below.
                cells[c][uur - 1].color = Color.WHITE;
                cells[c][uur - 1].hour = uur;
                cells[c][uur - 1].startTime = cursor.getBegin();
                cells[c][uur - 1].endTime = cursor.getEinde();
                cells[c][uur - 1].title = cursor.getKort();
                cells[c][uur - 1].subjectId = (int) cursor.getVakId();
                cells[c][uur - 1].subject = cursor.getLokaal();
                cells[c][uur - 1].id = cursor.getId();

                cursor.moveToNext();
            }

            cursor.close();

            // Second pass over the column: a cell whose subject id is found takes that subject's
            // color, any other lesson stays white.
            for ( int r = 0; r < 20; r++ )
            {

                if ( cells[c][r].subjectId > 0 )
                {
                    TeacherCursor ccursor = database
                        .getVakinfonewById( cells[c][r].subjectId );
                    if ( ccursor.getCount() > 0 )
                    {
                        cells[c][r].color = ccursor.getColor();
                    }
                    ccursor.close();
                }

            }

            // a single-day rooster shows consecutive days, otherwise the week wraps around
            if ( roosterType == 2 )
            {
                day++;
            }
            else
            {
                // Other types wrap Sunday to day 1; with firstDayOfWeek 6 and five columns the
                // columns hold days 6, 7, 1, 2 and 3.
                if ( day == 7 )
                {
                    day = 1;
                }
                else
                {
                    day++;
                }
            }
        }

        // A new adapter each time makes the grid redraw from the freshly filled cells.
        gridView.setAdapter( new WeekCellAdapter( this, this, gridOffset ) );
    }

    /**
     * Types 0 and 2 never page, and each paged type stops at its last week; any other case falls
     * through to the increment.
     */
    public void nextWeek()
    {

        switch ( roosterType )
        {
            case 0:
            case 2:
                return;
            case 1:
                if ( weekIndex == 2 )
                {
                    return;
                }
                else
                {
                    break;
                }
            case 3:
                if ( weekIndex == 3 )
                {
                    return;
                }
                else
                {
                    break;
                }
            case 4:
                if ( weekIndex == 4 )
                {
                    return;
                }
                else
                {
                    break;
                }
            case 5:
                if ( weekIndex == 10 )
                {
                    return;
                }
                else
                {
                    break;
                }
        }

        weekIndex = weekIndex + 1;
        refreshGrid();

        // The slide runs after the grid has been refilled, so the new week is what animates in.
        Animation animation = AnimationUtils.loadAnimation( this,
            R.anim.right_to_left );
        gridView.startAnimation( animation );
    }

    /**
     * Only a cell holding a lesson is copied; the full record is re-read by id so fields not kept
     * in the cell also reach the clipboard.
     */
    public void copyItem( int position )
    {

        RoosterCell cell = (RoosterCell) ( (WeekCellAdapter) gridView
            .getAdapter() ).getItem( position );
        if ( cell != null && cell.hasLesson == true )
        {

            PeriodCursor cursor = database.getLessonByIdWithSubject( cell.id );
            if ( cursor.getCount() > 0 )
            {
                copiedId = cursor.getVakId();
                copiedLesson = cursor.getUur();
                copiedStart = cursor.getBegin();
                copiedEnd = cursor.getEinde();
                copiedSubject = cursor.getLokaal();
                copiedLocation = cursor.getLeraar();
                copiedTeacher = cursor.getEmail();
                copiedNote = cursor.getPhone();
                copiedTitle = cursor.getKort();
                copiedDescription = cursor.getNaam();
            }
            cursor.close();

        }

    }

    /**
     * The lower bound is week 1 for every type; types 0 and 2 stay there because nextWeek never
     * raises them.
     */
    public void previousWeek()
    {

        if ( weekIndex > 1 )
        {
            weekIndex = weekIndex - 1;
            refreshGrid();

            Animation animation = AnimationUtils.loadAnimation( this,
                R.anim.left_to_right );
            gridView.startAnimation( animation );
        }
    }

    /**
     * Needs a filled clipboard. An existing lesson at the target day and hour keeps its own start
     * and end and takes the copied fields; otherwise a new lesson is inserted.
     */
    public void pasteItem( int position )
    {

        RoosterCell cell = (RoosterCell) ( (WeekCellAdapter) gridView
            .getAdapter() ).getItem( position );
        if ( cell != null && copiedId > 0 )
        {
            int day = cell.day + ( ( weekIndex - 1 ) * 7 );
            int uur = cell.hour;
            PeriodCursor cursor = database
                .getLessonsByDayUur( roosterId, day, uur );
            if ( cursor.getCount() > 0 )
            {
                // update
                database.updateLesson( cursor.getId(), day,
                    uur, cursor.getBegin(), cursor.getEinde(),
                    copiedId, copiedSubject, 0, copiedLocation,
                    copiedTeacher, copiedNote );
            }
            else
            {
                // insert
                TimeRangeCursor hoursCursor = database.getLesuren( uur );
                // An inserted lesson defaults to the standard times of the target hour.
                long start = hoursCursor.getStart();
                long end = hoursCursor.getStop();
                hoursCursor.close();

                // Copied times are kept only when pasting into the same hour: a lesson copied from
                // hour 3 and pasted at hour 3 keeps its start and end, pasted at hour 5 it gets
                // hour 5's times.
                if ( copiedLesson == cell.hour )
                {
                    if ( copiedStart != start )
                    {
                        start = copiedStart;
                    }
                    if ( copiedEnd != end )
                    {
                        end = copiedEnd;
                    }
                }

                database.insertLesson( roosterId, day, uur, start,
                    end, copiedId, copiedSubject, 0, copiedLocation,
                    copiedTeacher, copiedNote );
            }
            cursor.close();
            // Reloads the grid so the pasted lesson shows, then tells the widget and ringer to
            // refresh.
            refreshGrid();
            // refresh widget
            HuisWerkMain.broadcastRefresh( context );
            HuisWerkMain.broadcastRingerRefresh( context );
        }

    }

    /**
     * Copies the lesson into the clipboard before deleting it, so a delete works as a cut that can
     * be pasted back.
     */
    public void deleteItem( int position )
    {

        RoosterCell cell = (RoosterCell) ( (WeekCellAdapter) gridView
            .getAdapter() ).getItem( position );
        if ( cell != null )
        {
            if ( cell.hasLesson == true )
            {

                PeriodCursor cursor = database
                    .getLessonByIdWithSubject( cell.id );
                if ( cursor.getCount() > 0 )
                {
                    copiedId = cursor.getVakId();
                    copiedLesson = cursor.getUur();
                    copiedStart = cursor.getBegin();
                    copiedEnd = cursor.getEinde();
                    copiedSubject = cursor.getLokaal();
                    copiedLocation = cursor.getLeraar();
                    copiedTeacher = cursor.getEmail();
                    copiedNote = cursor.getPhone();
                    copiedTitle = cursor.getKort();
                    copiedDescription = cursor.getNaam();
                }
                cursor.close();

                database.deleteRoosterlesById( cell.id );
                refreshGrid();
            }

            // house keeping
            HuisWerkMain.broadcastRefresh( context );
            HuisWerkMain.broadcastRingerRefresh( context );
        }

    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {

        super.onConfigurationChanged( newConfig );
        applyLanguage( context );
    }

    /**
     * The item order set in onCreateContextMenu selects the action: 0 copy, 1 paste, 2 delete; the
     * cell position comes from the menu info.
     */
    @Override
    public boolean onContextItemSelected( MenuItem item )
    {

        final AdapterView.AdapterContextMenuInfo contextMenu = (AdapterView.AdapterContextMenuInfo) item
            .getMenuInfo();

        if ( item.getOrder() == 0 )
        {
            copyItem( contextMenu.position );

        }
        else if ( item.getOrder() == 1 )
        {
            pasteItem( contextMenu.position );

        }
        else if ( item.getOrder() == 2 )
        {
            deleteItem( contextMenu.position );
        }
        else
        {
            return false;
        }
        return true;

    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {

        // The theme is applied before super.onCreate so the views are built with it.
        HomeWorkUtils.applyTheme( this );
        super.onCreate( savedInstanceState );
        HomeWorkUtils.applyActionBarColor( this );

        setContentView( LayoutIds.editroosterweek );

        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        context = this;
        applyLanguage( context );

        database = new HomeworkDbHelper( this );
        setTitle( getString( ResourceIds.roosterwijzigen ) );

        if ( savedInstanceState == null )
        {
            // A fresh start opens the timetable at its first week.
            weekIndex = 1;
            Bundle extras = getIntent().getExtras();
            if ( extras != null )
            {
                roosterId = extras.getInt( "_roosterid" );
            }
        }

        weekLayout = (RelativeLayout) findViewById(
            ViewIds.roosterweekmain );

        // If no timetable record is found, type and rotating-day count keep their previous static
        // values.
        ScheduleSettingsCursor rcursor = database.getRoosternaam( roosterId );
        if ( rcursor.getCount() > 0 )
        {
            roosterType = rcursor.getType();
            numWeeks = rcursor.getDagenroterend();
        }
        rcursor.close();

        SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences( getApplicationContext() );
        numHours = prefs.getInt( "HW_PREF_NUMHOURS", 10 );
        numDays = prefs.getInt( "HW_PREF_NUMDAYS", 5 );
        if ( roosterType == 2 )
        {
            firstDayOfWeek = 1;
        }
        else
        {
            firstDayOfWeek = prefs.getInt( "HW_PREF_FSDOW", 2 );
        }
        if ( roosterType == 2 )
        {
            // Type 2 shows one column per rotating day; other types show one per configured
            // weekday.
            numColumns = numWeeks;
        }
        else
        {
            numColumns = numDays;
        }

        headerLayout = (RelativeLayout) findViewById(
            ViewIds.rlHeader );
        dateLabel = (TextView) findViewById(
            ViewIds.roosterdatum );
        forwardButton = (ImageButton) findViewById(
            ViewIds.lblVooruit );
        backButton = (ImageButton) findViewById(
            ViewIds.lblAchteruit );
        forwardButton.setOnClickListener(
            forwardClickListener );
        backButton.setOnClickListener(
            backClickListener );

        // The column count is fixed here for the life of the activity, and refreshGrid relies on
        // cells matching numColumns.
        cells = new RoosterCell[numColumns][20];

        gridView = (GridView) findViewById(
            ViewIds.rGrid );
        gridView.setNumColumns( numColumns );

        gridView.setOnTouchListener( this );

        gridView.setOnItemClickListener(
            new WeekCellClickListener( this ) );

        // Makes a long press on a cell open the menu built in onCreateContextMenu.
        registerForContextMenu( gridView );

        // show toast
        Toast toast = Toast
            .makeText(
                this,
                getString( ResourceIds.toast_copypaste ),
                Toast.LENGTH_SHORT );
        toast.setGravity( Gravity.CENTER, 0, 0 );
        toast.show();
    }

    /**
     * Copy and delete appear only on cells with a lesson and paste only with a filled clipboard;
     * each item uses the cell position as its id and its action number as its order.
     */
    @Override
    public void onCreateContextMenu( ContextMenu menu, View v,
        ContextMenu.ContextMenuInfo menuInfo )
    {

        super.onCreateContextMenu( menu, v, menuInfo );

        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        RoosterCell cell = (RoosterCell) ( (WeekCellAdapter) gridView
            .getAdapter() ).getItem( info.position );
        if ( cell != null )
        {
            if ( cell.hasLesson == true )
            {
                String copy = getString(
                    ResourceIds.kopieren )
                    + " " + cell.title;
                menu.add( 0, info.position, 0, copy );
            }
            if ( copiedId > 0 )
            {
                String paste = getString(
                    ResourceIds.plakken )
                    + " " + copiedTitle;
                menu.add( 0, info.position, 1, paste );
            }
            if ( cell.hasLesson == true )
            {
                String del = getString(
                    ResourceIds.verwijderen )
                    + " " + cell.title;
                menu.add( 0, info.position, 2, del );
            }
        }
    }

    @Override
    public void onDestroy()
    {

        // Closes the helper opened in onCreate.
        database.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(
        MenuItem item )
    {

        boolean ret = true;
        switch ( item.getItemId() )
        {

            // The action bar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                ret = super.onOptionsItemSelected( item );
                break;
        }
        return ret;
    }

    @Override
    public void onPause()
    {

        super.onPause();
    }

    /**
     * Applies the background preference and reloads the grid, so returning to the screen shows
     * current data.
     */
    @Override
    public void onResume()
    {

        SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences( getApplicationContext() );
        boolean usebg = prefs.getBoolean( "HW_PREF_USE_BACKGROUND", false );
        int bgcol = prefs.getInt( "HW_PREF_BACKGROUND", -3355529 );

        if ( usebg )
        {
            weekLayout.setBackgroundColor( bgcol );
        }
        else
        {
            weekLayout.setBackgroundColor(
                Color.TRANSPARENT );
        }

        refreshGrid();

        super.onResume();
    }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {

        // a horizontal swipe of more than 100 pixels switches the week
        switch ( event.getAction() )
        {

            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float end_x = event.getX();
                float end_y = event.getY();
                long duration = event.getEventTime();

                // Swiping right goes back a week and swiping left goes forward: down at x 300 and
                // up at x 150 is a 150-pixel left move, which calls nextWeek.
                if ( touchStartX < end_x && end_x - touchStartX > 100 )
                {
                    previousWeek();
                }
                else if ( touchStartX > end_x && touchStartX - end_x > 100 )
                {
                    nextWeek();
                }

                break;
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the grid still handles taps and long
        // presses.
        return false;
    }
}
