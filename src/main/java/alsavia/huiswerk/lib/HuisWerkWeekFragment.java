/*
 * Shows one week of a school timetable as day columns of lesson cells, marking homework, tests,
 * cancellations, one-off changes and the lesson now running, and lets the user act on a lesson
 * through a context menu. onCreateView reads preferences and works out the first day of this
 * page's week. onResume redraws once the activity's pager is ready. refreshWeek builds
 * grid[day][hour] from the database helper, draws the headers, measures the lessons and then fills
 * each column. Every cell carries the tag day*100+hour, with 99 meaning a cell for the whole day,
 * and the menu and action methods decode that tag back to a grid entry. Actions that change data
 * write through the helper, trigger a sync, redraw and broadcast a refresh.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One pager page showing one week; which week depends on the section number that newInstance
 * stores in the arguments.
 */
public class HuisWerkWeekFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    public Context context;

    /**
     * Today's date key as year*10000 + zero-based month*100 + day, set in onResume and compared
     * with each lesson's date to colour today's header and frame the running lesson. It is static,
     * so every page shares it.
     */
    private static int todayKey = 0;
    /**
     * Current time as hour*100 + minute, the same code used for lesson start and end times; for
     * example 14:05 becomes 1405. Set in onResume.
     */
    private static int nowMinutes = 0;
    /**
     * Rows per day and number of visible day columns, both reloaded from preferences in
     * onCreateView and onResume. Columns at or beyond numDays are hidden by fillWeekViews.
     */
    private static int numHours = 10;
    private static int numDays = 7;
    /**
     * Shortest lesson length in minutes across the grid, which is the unit for proportional
     * heights. It stays 9999 after computeMinLessonMinutes if no lesson has both a start and an
     * end time.
     */
    private static int minLessonMinutes = 0;

    private LessonCursor cachedCursorA = null;
    private LessonCursor cachedCursorB = null;

    public Context activity = null;
    /**
     * Cell height in dp for one unit, replaced in onCreateView by the number parsed from a string
     * resource.
     */
    private float hourHeightDp = 55.0f;
    private LinearLayout mainLayout = null;
    private LinearLayout weekLayout = null;
    private ScrollView scrollView = null;
    /**
     * Earliest nonzero lesson start code in the week; every day column begins its gap tracking
     * here.
     */
    private int firstStartMinutes = 0;
    private int lastEndMinutes = 0;
    /**
     * End code of the last cell placed while fillDayColumns walks one day, used to detect a gap
     * before the next lesson.
     */
    private int runningMinutes = 0;
    /**
     * When true, cell heights scale with lesson length and gaps get their own cells; when false,
     * every cell is one fixed unit high.
     */
    private boolean proportional = false;
    /**
     * Read from preferences with a string-resource fallback, then given a trailing colon in
     * onCreateView.
     */
    public String chapterLabel = "";
    public String pageLabel = "";
    private ImageButton nextButton = null;
    private ImageButton prevButton = null;
    private TextView dateLabel = null;

    private View rootView = null;

    public Fragment fragment;

    /**
     * Page index read from the arguments. It sets the week offset in moveToWeekStart and hides the
     * arrows on the first and last page.
     */
    int sectionNumber = 0;

    /**
     * Runs refreshTask 50 ms after reloadWeek; onDestroy removes any post still pending.
     */
    private Handler refreshHandler;
    private Runnable refreshTask;
    /**
     * Preference flag that makes showDatePicker use a Holo dialog theme.
     */
    private boolean fixDatePicker = false;

    HuisWerkMain mainActivity;
    /**
     * Lessons indexed [day][hour] and replaced on every reload. Cells and menu actions reach
     * entries through the decoded view tag, so the tag is only valid for the grid that was current
     * when the cell was drawn.
     */
    HuisWerkLesson[][] grid;
    HomeworkDbHelper db;
    /**
     * First day of the displayed week, set by moveToWeekStart. It is cloned before being handed to
     * the grid builders, so they cannot move it.
     */
    private Calendar weekStart;
    AdView adView = null;

    /**
     * Handlers are built once per fragment and shared by all cells; each cell is told apart by its
     * view tag.
     */
    private final View.OnLongClickListener cellLongClick = new HomeworkLongClickListener2(this);
    private final View.OnClickListener headerClick = new DateTagClickListener(this);
    private final View.OnClickListener cellClick = new ContextMenuClickListener3(this);
    private final View.OnClickListener dateClick = new MenuFClickListener(this);
    private final View.OnClickListener nextClick = new MenuHClickListener(this);
    private final View.OnClickListener prevClick = new MenuGClickListener(this);
    private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener2(this);

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static HuisWerkWeekFragment newInstance(int sectionNumber) {
        HuisWerkWeekFragment fragment = new HuisWerkWeekFragment();
        Bundle args = new Bundle();
        // onCreateView reads this value back through getArguments, so the fragment expects to be
        // created here.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework calls an empty public constructor when it recreates the fragment; the section
     * number then comes back from the saved arguments.
     */
    public HuisWerkWeekFragment() {
    }

    /**
     * Rebuilds the grid from the database for the week at weekStart. The copy means the helper
     * never changes weekStart itself.
     */
    private void reloadGrid() {
        Calendar cal = (Calendar) weekStart.clone();
        grid = HomeWorkUtils.buildWeekGrid(context, db, cal);
    }

    /**
     * Applies one-off schedule changes on top of the current grid, so it has to run after
     * reloadGrid.
     */
    private void reloadGridWithChanges() {
        Calendar cal2 = (Calendar) weekStart.clone();
        grid = HomeWorkUtils.fillWeekGrid(context, db, cal2, grid);
    }

    /**
     * Finds the smallest nonzero start code among lessons, starting from 9999. Within a day, the
     * scan jumps to the next day as soon as an hour lowers the minimum. Example: a first lesson at
     * 830 on one day and 815 on another gives 815.
     */
    private void computeFirstStart() {
        firstStartMinutes = 9999;
        for (int di = 0; di < numDays; di++) {
            for (int hr = 0; hr < numHours; hr++) {
                if (grid[di][hr].hasLesson) {
                    if (grid[di][hr].startTime < firstStartMinutes) {
                        if (grid[di][hr].startTime != 0) {
                            firstStartMinutes = grid[di][hr].startTime;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Largest nonzero end code among lessons, or 0 when there are none.
     */
    private void computeLastEnd() {
        lastEndMinutes = 0;
        for (int di = 0; di < numDays; di++) {
            for (int hr = 0; hr < numHours; hr++) {
                if (grid[di][hr].hasLesson) {
                    if (grid[di][hr].endTime > lastEndMinutes) {
                        if (grid[di][hr].endTime != 0) {
                            lastEndMinutes = grid[di][hr].endTime;
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts each lesson's time codes to minutes and keeps the shortest positive length.
     * Example: 830 to 915 is 510 to 555 minutes, so 45. Lessons with a zero time, or an end not
     * after the start, are skipped.
     */
    private void computeMinLessonMinutes() {
        minLessonMinutes = 9999;
        for (int di = 0; di < numDays; di++) {
            for (int hr = 0; hr < numHours; hr++) {
                if (grid[di][hr].hasLesson) {
                    if ((grid[di][hr].startTime != 0) && (grid[di][hr].endTime != 0)) {
                        if (grid[di][hr].startTime < grid[di][hr].endTime) {
                            int start = (grid[di][hr].startTime / 100 * 60) + (grid[di][hr].startTime % 100);
                            int end = (grid[di][hr].endTime / 100 * 60) + (grid[di][hr].endTime % 100);
                            int diff = end - start;
                            if (diff < minLessonMinutes) {
                                minLessonMinutes = diff;
                            }
                        }
                    }
                }
            }
        }
    }

    /** Creates a vertical row of single-character TextViews for a holiday cell. */
    private View createHolidayCell(int day, String holText) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cell = inflater.inflate(R.layout.roosterweekcelvakantie, null);
        LinearLayout rl = (LinearLayout) cell.findViewById(R.id.rlcel);
        if (rl != null) {
            // Add one TextView per character so text reads top-to-bottom (vertical)
            for (int c = 0; c < holText.length(); c++) {
                TextView charTv = new TextView(context);
                charTv.setText(holText.substring(c, c + 1));
                charTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                charTv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                charTv.setGravity(Gravity.CENTER_HORIZONTAL);
                rl.addView(charTv);
            }
            rl.setOnClickListener(cellClick);
            // Hour 99 in the tag marks a day-level cell. For it, onCreateContextMenu offers only a
            // one-off schedule change, taken from the day's first row.
            rl.setTag(day * 100 + 99);
            registerForContextMenu(rl);
        }
        return cell;
    }

    /**
     * Builds the placeholder for an hour without a lesson. In proportional mode its height follows
     * the free span between the neighbouring hours.
     */
    private View createLessonCell(int day, int hr) {
        // Empty cell for an hour without a lesson
        LayoutInflater vi;
        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.roosterweekcelleeg, null);

        RelativeLayout rl = (RelativeLayout) v
                .findViewById(R.id.rlcel);

        HuisWerkLesson les;
        les = grid[day][hr];

        if (rl != null) {
            // Minutes since midnight from the time code; for example 1045 gives 10*60+45 = 645.
            int st = (les.startTime / 100 * 60) + (les.startTime % 100);

            // start no earlier than the end of the previous hour
            if (hr > 0) {
                // Example: this hour is 1000-1050, the previous hour ends at 1010 and the next
                // starts at 1040. The span becomes 610 to 640, so 30 minutes.
                HuisWerkLesson prev = grid[day][hr - 1];
                int prevEnd = (prev.endTime / 100 * 60) + (prev.endTime % 100);
                st = Math.max(prevEnd, st);
            }
            int end = (les.endTime / 100 * 60) + (les.endTime % 100);
            // end no later than the start of the next hour
            if (hr + 1 < numHours) {
                HuisWerkLesson next = grid[day][hr + 1];
                int nextStart = (next.startTime / 100 * 60) + (next.startTime % 100);
                end = Math.min(nextStart, end);
            }
            float hrs = end - st;

            // Proportional height is span / minLessonMinutes units of hourHeightDp, converted to
            // pixels with the screen density and rounded. Example: 30 minutes with a 45-minute
            // minimum, 55 dp and density 2 gives 30/45*55*2+0.5, which truncates to 73 px.
            float scale = getResources().getDisplayMetrics().density;
            int height = (int) (hourHeightDp * scale + 0.5f);
            if (proportional) {
                height = (int) ((hrs / minLessonMinutes) * hourHeightDp * scale + 0.5f);
            } else
                height = (int) (hourHeightDp * scale + 0.5f);

            // Sets only a minimum, so the cell can still grow with its content.
            rl.setMinimumHeight(height);

            rl.setOnClickListener(cellClick);
            rl.setTag(day * 100 + hr);
            registerForContextMenu(rl);
        }
        return v;
    }

    /**
     * Fills the time between two time codes in a day column when proportional mode shows a gap. It
     * is tagged with hour 99, like a whole-day cell. Example: first 830 and last 920 become 510
     * and 560 minutes, a 50-minute gap.
     */
    private View createGapCell(int day, int first, int last) {
        // Create an empty cell with height properly set based on last cells hour.
        LayoutInflater vi;
        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.roosterweekcelleeg, null);

        RelativeLayout rl = (RelativeLayout) v
                .findViewById(R.id.rlcel);

        if (rl != null) {
            int st = (first / 100 * 60) + (first % 100);
            int end = (last / 100 * 60) + (last % 100);
            float hrs = end - st;

            float scale = getResources().getDisplayMetrics().density;
            int height = (int) (hourHeightDp * scale + 0.5f);
            if (proportional) {
                height = (int) ((hrs / minLessonMinutes) * hourHeightDp * scale + 0.5f);
            } else
                height = (int) (hourHeightDp * scale + 0.5f);

            rl.setMinimumHeight(height);

            rl.setOnClickListener(cellClick);
            rl.setTag(day * 100 + 99);
            registerForContextMenu(rl);
        }
        return v;
    }

    /**
     * Builds the cell for an hour that has a lesson: coloured background, subject, room, times and
     * an icon for a test or homework.
     */
    private View createHomeworkCell(int day, int hr) {
        LayoutInflater vi;
        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.roosterweekcel, null);

        HuisWerkLesson les = grid[day][hr];

        RelativeLayout rl = (RelativeLayout) v
                .findViewById(R.id.rlcel);
        ImageView iv = (ImageView) v
                .findViewById(R.id.imagehuiswerk);

        TextView vak = (TextView) v.findViewById(R.id.vak);
        TextView lokaal = (TextView) v.findViewById(R.id.lokaal);
        TextView begin = (TextView) v.findViewById(R.id.begin);
        TextView einde = (TextView) v.findViewById(R.id.einde);

        if (rl != null) {
            getResources();
            int hrs = 1;
            // Gradient from the lesson colour at the top to a lighter shade at the bottom. A
            // cancelled lesson is filled plain white instead.
            int[] colors = {les.color,
                    HomeWorkUtils.lightenColor(les.color)};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            if (les.cancelled) {
                gradient.setColor(Color.WHITE);
            }

            // Mark the lesson that is currently in progress
            if (todayKey == (les.date) && nowMinutes >= (les.startTime)
                    && nowMinutes < (les.endTime)) {
                // Both sides use time codes, so the red frame shows from the start code up to, but
                // not including, the end code, and only on today's date key.
                gradient.setStroke(5, Color.RED);
            }
            rl.setBackgroundDrawable(gradient);

            int start = (les.startTime / 100 * 60) + (les.startTime % 100);
            // Length in minutes, raised to minLessonMinutes so no lesson is drawn shorter than one
            // unit in proportional mode.
            hrs = (les.endTime / 100 * 60) + (les.endTime % 100) - start;
            if (hrs < minLessonMinutes) {
                hrs = minLessonMinutes;
            }
            float scale = getResources().getDisplayMetrics().density;
            int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            if (proportional)
                height = (int) (((float) hrs / minLessonMinutes)
                        * hourHeightDp * scale + 0.5f);
            else
                height = (int) (hourHeightDp * scale + 0.5f);
            // Unlike the empty cells, the height is set exactly through layout params, not as a
            // minimum.
            rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

            rl.setOnClickListener(cellClick);
            rl.setOnLongClickListener(cellLongClick);
            // The long click is attached only to lesson cells; empty and gap cells get the plain
            // click and context menu.
            rl.setTag(day * 100 + hr);
            registerForContextMenu(rl);
        }

        if (vak != null && lokaal != null && iv != null) {
            int textColor = Color.BLACK;

            // Cancelled lessons keep black text on the white fill; other lessons get a text colour
            // that contrasts with the lesson colour.
            if (!les.cancelled)
                textColor = HomeWorkUtils.getContrastingTextColor(les.color);
            vak.setTextColor(textColor);
            lokaal.setTextColor(textColor);
            begin.setTextColor(textColor);
            einde.setTextColor(textColor);

            // A changed lesson shows a leading * on the subject, or the cancellation text if it is
            // also cancelled.
            if (les.changed)
                if (!les.cancelled)
                    vak.setText("*" + les.subjectShort);
                else
                    vak.setText(this.getString(R.string.uitval));
            else
                vak.setText(les.subjectShort);

            if (les.cancelled)
                lokaal.setText(":-)");
            else
                lokaal.setText(les.room);

            if (les.hasLesson) {
                if (begin != null)
                    begin.setText(HomeWorkUtils.formatHourMinuteCode(les.startTime));
                if (einde != null)
                    einde.setText(HomeWorkUtils.formatHourMinuteCode(les.endTime));

                // A test takes its icon before homework. The done variant is used once the item is
                // marked done, and the background is cleared when there is neither.
                if (les.test) {
                    if (!les.done)
                        iv.setBackgroundResource(R.drawable.grid_toets);
                    else
                        iv.setBackgroundResource(R.drawable.grid_toets_done);
                } else if (les.homeworkId != 0) {
                    if (!les.done)
                        iv.setBackgroundResource(R.drawable.grid_huiswerk);
                    else
                        iv.setBackgroundResource(R.drawable.grid_huiswerk_done);
                } else {
                    iv.setBackgroundResource(0);
                }

                // Blink cells with an open test
                if (les.test && !les.done) {
                    // Alpha goes from 0 to 1 in 100 ms and repeats 8 times in reverse, so the cell
                    // flashes for about 900 ms.
                    Animation anim = new AlphaAnimation(0.00f, 1.00f);
                    anim.setDuration(100);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(8);
                    anim.setRepeatMode(Animation.REVERSE);

                    rl.setAnimation(anim);
                }
            } else {
                iv.setBackgroundResource(0);
                if (begin != null)
                    begin.setText("");
                if (einde != null)
                    einde.setText("");
            }
        }

        return v;
    }

    /**
     * Header showing the weekday name of the day's first row and its day of month joined by a
     * dash; the text is red when the date key is today's. The tag holds the date key for
     * headerClick.
     */
    private View createDayHeader(int day) {
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vTop = vi.inflate(R.layout.roosterweekkop, null);
        TextView txt = (TextView) vTop.findViewById(R.id.dag);
        LinearLayout rl = (LinearLayout) vTop.findViewById(R.id.rlkop);

        if (txt != null) {
            txt.setText(HomeWorkUtils.getWeekdayName(context, grid[day][0].dayOfWeek)
                    + String.format("-%d", grid[day][0].dayOfMonth));

            if (todayKey == (grid[day][0].date))
                txt.setTextColor(Color.RED);
        }
        rl.setOnClickListener(headerClick);
        rl.setTag(grid[day][0].date);

        return vTop;
    }

    /**
     * Writes the week caption and rebuilds the day headers. Day columns are only emptied here;
     * fillDayColumns fills them later.
     */
    private void fillWeekViews() {
        // Set caption to requested week
        Date wc = new Date(weekStart.get(Calendar.YEAR) - 1900,
                weekStart.get(Calendar.MONTH), weekStart.get(Calendar.DATE));
        // The week number comes from Calendar's own week rules for the default locale.
        int weekNumber = weekStart.get(Calendar.WEEK_OF_YEAR);

        String label = this.getString(R.string.week)
                + String.format(" %d", weekNumber) + HomeWorkUtils.formatDateWithPattern(" (MMMM)", wc);

        // Date key in the same form as todayKey. findSlotIndex maps it to the schedule whose type
        // decides whether a cycle number is appended.
        int dateKey = weekStart.get(Calendar.YEAR) * 10000
                + weekStart.get(Calendar.MONTH) * 100
                + weekStart.get(Calendar.DATE);
        int roosterType = 0;
        ScheduleSettingsCursor roosterCursor = db.getRoosternaam(HomeWorkUtils
                .findSlotIndex(context, dateKey));
        if (roosterCursor.getCount() > 0) {
            roosterType = roosterCursor.getType();
        }
        roosterCursor.close();

        // For schedule types 1, 3, 4 and 5 the helper's zero-based cycle value is shown plus one;
        // a negative value adds nothing.
        if (roosterType == 1 || roosterType == 3 || roosterType == 4 || roosterType == 5) {
            int nr = db.getRotatingCycleCode(context, weekStart);
            if (nr >= 0)
                label += String.format(" #%d", nr + 1);
        }

        dateLabel.setText(label);

        Calendar viewCal = (Calendar) weekStart.clone();
        // All seven layout slots are visited, so columns beyond numDays are cleared and hidden
        // rather than left over from an earlier, wider week.
        for (int daynum = 0; daynum < 7; daynum++) {
            int colid = 0;
            int kopid = 0;
            switch (daynum) {
                case 0:
                    colid = R.id.coldag1;
                    kopid = R.id.kopdag1;
                    break;
                case 1:
                    colid = R.id.coldag2;
                    kopid = R.id.kopdag2;
                    break;
                case 2:
                    colid = R.id.coldag3;
                    kopid = R.id.kopdag3;
                    break;
                case 3:
                    colid = R.id.coldag4;
                    kopid = R.id.kopdag4;
                    break;
                case 4:
                    colid = R.id.coldag5;
                    kopid = R.id.kopdag5;
                    break;
                case 5:
                    colid = R.id.coldag6;
                    kopid = R.id.kopdag6;
                    break;
                case 6:
                    colid = R.id.coldag7;
                    kopid = R.id.kopdag7;
                    break;
            }
            LinearLayout viewDagKop = (LinearLayout) rootView
                    .findViewById(kopid);
            LinearLayout viewDagCol = (LinearLayout) rootView
                    .findViewById(colid);
            viewDagKop.removeAllViews();
            viewDagCol.removeAllViews();

            if (daynum < HuisWerkWeekFragment.numDays) {
                viewDagKop.setVisibility(View.VISIBLE);
                viewDagCol.setVisibility(View.VISIBLE);
                View uv = createDayHeader(daynum);
                viewDagKop.addView(uv);
            } else {
                viewDagKop.setVisibility(View.GONE);
                viewDagCol.setVisibility(View.GONE);
            }
            viewCal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Adds the cells of each visible day. It must run after the compute methods, because heights
     * and gap cells depend on minLessonMinutes and firstStartMinutes.
     */
    private void fillDayColumns() {
        for (int daynum = 0; daynum < 7; daynum++) {
            int colid = 0;
            switch (daynum) {
                case 0:
                    colid = R.id.coldag1;
                    break;
                case 1:
                    colid = R.id.coldag2;
                    break;
                case 2:
                    colid = R.id.coldag3;
                    break;
                case 3:
                    colid = R.id.coldag4;
                    break;
                case 4:
                    colid = R.id.coldag5;
                    break;
                case 5:
                    colid = R.id.coldag6;
                    break;
                case 6:
                    colid = R.id.coldag7;
                    break;
            }
            LinearLayout dag = (LinearLayout) rootView.findViewById(colid);

            if (daynum < numDays) {
                // Print columns for day daynum
                runningMinutes = firstStartMinutes;

                // A holiday flag on the first row replaces the whole day with a single cell, and
                // no hour cells are added.
                if (grid[daynum][0].holiday) {
                    // Whole-day holiday: render as a vertical letter-strip cell
                    View lv = createHolidayCell(daynum, grid[daynum][0].holidayText);
                    dag.addView(lv);
                } else
                    for (int hr = 0; hr < numHours; hr++) {
                        // A gap cell is added only in proportional mode, when the next start is
                        // past the last placed end. Example: the previous lesson ends at 930 and
                        // the next starts at 1015, giving a gap cell for 930 to 1015.
                        if (runningMinutes > 0 && grid[daynum][hr].startTime > runningMinutes && proportional) {
                            View lv = createGapCell(daynum, runningMinutes,
                                    grid[daynum][hr].startTime);
                            dag.addView(lv);
                        }
                        // After each hour, runningMinutes moves to that hour's end code. When the
                        // end is earlier, for example 0 on an empty hour, it is advanced by
                        // minLessonMinutes instead.
                        if (grid[daynum][hr].hasLesson) {
                            View lv = createHomeworkCell(daynum, hr);
                            dag.addView(lv);
                        } else {
                            View lv = createLessonCell(daynum, hr);
                            dag.addView(lv);
                        }
                        // Set runningMinutes to end time of the current les
                        if (grid[daynum][hr].endTime >= runningMinutes)
                            runningMinutes = grid[daynum][hr].endTime;
                        else
                            runningMinutes += minLessonMinutes;
                    }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Context-menu selections are offered to every fragment of the activity. Pages the user
        // cannot see pass the item on, so only the visible week acts on it.
        if (!getUserVisibleHint()) {
            return super.onContextItemSelected(item);
        }

        // The menu order chooses the action and the item id carries the cell tag. Orders match
        // onCreateContextMenu: 0 edit, 1 done, 2 cancel toggle, 3 one-off change, 4 contact, 5
        // share.
        switch (item.getOrder()) {
            case 0:
                openHomeworkEditor(item.getItemId());
                return true;
            case 1:
                markHomeworkDone(item.getItemId());
                return true;
            case 2:
                toggleCancelled(item.getItemId());
                return true;
            case 3:
                openChangeEditor(item.getItemId());
                return true;
            case 4:
                showContactDialog(item.getItemId());
                return true;
            case 5:
                shareLesson(item.getItemId());
                return true;
            default:
                return false;
        }
    }

    /**
     * Rebuilds the grid and headers at once, then posts refreshTask after 50 ms. Changes are not
     * applied and columns are not filled here.
     */
    private void reloadWeek() {
        // Herlaad de hele grid, en ververs dan de weekschermen.
        Calendar calBegin = (Calendar) weekStart.clone();
        grid = HomeWorkUtils.buildWeekGrid(context, db, calBegin);
        fillWeekViews();
        refreshHandler.postDelayed(refreshTask, 50);
    }

    /**
     * Full redraw in the order the steps need: base grid, changes on top, headers, then the three
     * measures, then the columns that depend on them.
     */
    final void refreshWeek() {
        reloadGrid();
        reloadGridWithChanges();

        fillWeekViews();

        computeMinLessonMinutes();
        computeFirstStart();

        computeLastEnd();

        logTimestamp("Before ToonRooster()");
        fillDayColumns();

        logTimestamp("After ToonRooster()");
    }

    public void handleSync() {
        Log.e("HwSync", "HuisWerkWeekFragment, calling HandleSync()");
        // Sync results can touch any lesson, so the whole week is rebuilt rather than single
        // cells.
        reloadWeek();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change can bring back the system locale, so the language preference is
        // applied again.
        applyLocale(context);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Decodes the tag into day and hour: tag 305 is day 3, hour 5, and tag 399 is a day-level
        // cell. Every item keeps the tag as its id, so onContextItemSelected can find the lesson
        // again.
        int position = (Integer) v.getTag();

        String str;
        HuisWerkLesson les;

        int day = position / 100;
        int hr = position - day * 100;

        // Day-level cell: the header shows the weekday and day/month, with only the one-off change
        // item, at order 3.
        if (hr == 99) {
            // Show context menu for a cell without an hour.
            les = grid[day][0];

            int dag = les.dayOfWeek;

            str = HomeWorkUtils.getWeekdayName(context, dag)
                    + String.format(" %d/%d\n", les.dayOfMonth, les.month);

            menu.setHeaderTitle(str);
            menu.add(0, position, 3, this.getString(R.string.roostereenmaligwijzigen));
        } else {
            les = grid[day][hr];
            if (les != null) {
                // Empty hour: the header adds the hour number and times, and again only a one-off
                // change is offered.
                if (!les.hasLesson) {
                    // toevoegen / wijzigen wijzigingen
                    les = grid[day][hr];

                    int dag = les.dayOfWeek;

                    str = HomeWorkUtils.getWeekdayName(context, dag)
                            + String.format(" %d/%d  [%s] %s~%s\n", les.dayOfMonth,
                            les.month, HomeWorkUtils.formatLessonNumber(les.hour, false),
                            HomeWorkUtils.formatHourMinuteCode(les.startTime),
                            HomeWorkUtils.formatHourMinuteCode(les.endTime));
                    menu.setHeaderTitle(str);
                    menu.add(0, position, 3, this.getString(R.string.roostereenmaligwijzigen));
                } else if (!les.cancelled) {
                    // normal lesson
                    str = HomeWorkUtils.getWeekdayName(context, (les.dayOfWeek))
                            + String.format(" %d/%d  [%s] %s~%s\n", les.dayOfMonth,
                            les.month, HomeWorkUtils.formatLessonNumber(les.hour, false),
                            HomeWorkUtils.formatHourMinuteCode(les.startTime), HomeWorkUtils.formatHourMinuteCode(les.endTime));
                    str = str + les.subjectName + " (" + les.teacher + ")";
                    menu.setHeaderTitle(str);

                    // The first item either adds homework or edits the existing homework or test,
                    // depending on homeworkId and the test flag.
                    if (les.homeworkId == 0)
                        menu.add(0, position, 0, this.getString(R.string.huiswerktoevoegen));
                    else if (!les.test)
                        menu.add(0, position, 0, this.getString(R.string.huiswerkwijzigen));
                    else
                        menu.add(0, position, 0, this.getString(R.string.toets) + " " + this.getString(R.string.wijzigen));
                    // The done item appears only while the homework or test is still open.
                    if (!les.done) {
                        if (!les.test)
                            menu.add(0, position, 1, this.getString(R.string.rooster_menu_huiswerk) + " " + this.getString(R.string.af));
                        else
                            menu.add(0, position, 1, this.getString(R.string.toets) + " " + this.getString(R.string.af));
                    }
                    menu.add(0, position, 2, this.getString(R.string.lesuitval));
                    menu.add(0, position, 3, this.getString(R.string.roostereenmaligwijzigen));

                    // Contact items appear only for a nonempty phone or email. Order 4 opens the
                    // contact dialog; order 5 shares the lesson by e-mail.
                    if (les.phone.length() > 0)
                        menu.add(0, position, 4, this.getString(R.string.contextdial) + les.phone);

                    if (les.email.length() > 0)
                        menu.add(0, position, 5, this.getString(R.string.contextmail) + les.email);
                } else {
                    // show context menu for cancelled lesson
                    les = grid[day][hr];

                    int dag = les.dayOfWeek;

                    str = HomeWorkUtils.getWeekdayName(context, dag)
                            + String.format(" %d/%d  [%s] %s~%s\n", les.dayOfMonth,
                            les.month, HomeWorkUtils.formatLessonNumber(les.hour, false),
                            HomeWorkUtils.formatHourMinuteCode(les.startTime), HomeWorkUtils.formatHourMinuteCode(les.endTime));
                    str = str + this.getString(R.string.uitval);
                    menu.setHeaderTitle(str);
                    // A cancelled lesson offers only the undo item, whose order 2 leads to the
                    // same toggleCancelled as cancelling.
                    menu.add(0, position, 2, this.getString(R.string.geenlesuitval));
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.homework_week, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Startup order: handler and task, context and activity, arguments, layout, language, ads,
        // preferences, views and listeners, database helper, and last the week start.
        setHasOptionsMenu(true);
        refreshHandler = new Handler();
        refreshTask = new RefreshRunnable(this);
        context = getActivity();
        mainActivity = (HuisWerkMain) getActivity();
        fragment = this;

        Bundle args = getArguments();
        // getArguments returns null when no arguments were set, so this line relies on newInstance
        // having been used.
        sectionNumber = args.getInt(ARG_SECTION_NUMBER);

        rootView = inflater.inflate(R.layout.roosterweek, container, false);

        applyLocale(context);

        // Free builds send the ad request after 3 s and animate the overlay layout; otherwise both
        // the ad view and the overlay are hidden.
        if (HomeWorkUtils.isNotProPackage(context)) {
            adView = (AdView) rootView.findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            // Delay the actual ad call:
            new Handler().postDelayed(new AdRefreshRunnable(this, adRequest), 3000);

            RelativeLayout fakeLayout = (RelativeLayout) rootView.findViewById(R.id.fakelayout);

            Animation myFadeInAnimation = AnimationUtils
                    .loadAnimation(context, R.anim.buypro);
            fakeLayout.startAnimation(myFadeInAnimation);
        } else {
            adView = (AdView) rootView.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
            RelativeLayout fakeLayout = (RelativeLayout) rootView.findViewById(R.id.fakelayout);
            fakeLayout.setVisibility(View.GONE);
        }

        activity = getActivity();

        // The unit height comes from a string resource, so it can differ per screen configuration.
        hourHeightDp = Float.parseFloat(this.getString(R.string.minlessonheight));

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        fixDatePicker = settings.getBoolean("HW_PREF_FIX_DATEPICKER_CRASH", false);
        // numHours and numDays are read again in onResume; the defaults here are 10 and 5.
        numHours = settings.getInt("HW_PREF_NUMHOURS",
                10);
        numDays = settings.getInt("HW_PREF_NUMDAYS",
                5);
        chapterLabel = settings.getString("HW_PREF_CHAPTER_STRING", "");
        if (chapterLabel.length() == 0) {
            chapterLabel = this.getString(R.string.hoofdstuk);
        }
        // The colon is added after the fallback, so both the stored and the default label end with
        // one.
        chapterLabel = chapterLabel + ":";
        pageLabel = settings.getString("HW_PREF_PAGE_STRING", "");
        if (pageLabel.length() == 0) {
            pageLabel = this.getString(R.string.pagina);
        }
        pageLabel = pageLabel + ":";

        nextButton = (ImageButton) rootView.findViewById(R.id.lblVooruit);
        prevButton = (ImageButton) rootView
                .findViewById(R.id.lblAchteruit);
        dateLabel = (TextView) rootView.findViewById(R.id.txtDatum);

        mainLayout = (LinearLayout) rootView.findViewById(R.id.roostermain);
        weekLayout = (LinearLayout) rootView.findViewById(R.id.week);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollweek);

        nextButton.setOnClickListener(nextClick);
        prevButton.setOnClickListener(prevClick);
        dateLabel.setOnClickListener(dateClick);

        // The first page has no earlier week and the last page, index HuisWerkMain.dbVersion - 1,
        // has no later one, so those arrows are hidden.
        if (this.sectionNumber == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        }

        if (this.sectionNumber == (HuisWerkMain.dbVersion - 1)) {
            nextButton.setVisibility(View.INVISIBLE);
        }

        // The helper must exist before moveToWeekStart, which asks it for the first day of the
        // week.
        db = new HomeworkDbHelper(context);

        moveToWeekStart();

        return rootView;
    }

    // Timing hook; the actual logging is disabled.
    private void logTimestamp(String string) {
        Calendar cal = Calendar.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the helper opened in onCreateView.
        if (db != null)
            db.close();

        try {
            // Removes a refreshTask still pending from reloadWeek, so it does not run after the
            // fragment is gone.
            refreshHandler.removeCallbacks(refreshTask);
        } catch (Exception e) {
            Log.e("alsavia.homework Error removing callbacks",
                    e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_calendar) {
            showDatePicker();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // adView stays null only until onCreateView has run; in both branches there it is set.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        // read in day/lesson background setting
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The background colour applies only when the flag is set; 0 otherwise gives a transparent
        // background.
        Boolean useMainBackground = settings.getBoolean("HW_PREF_USE_BACKGROUND", false);

        int mainBackground = settings.getInt("HW_PREF_BACKGROUND",
                -3355529);

        if (useMainBackground) {
            mainLayout.setBackgroundColor(mainBackground);
        } else {
            mainLayout.setBackgroundColor(0);
        }

        Calendar today = Calendar.getInstance();
        // Example: day 14 of the third month gives a key ending in 0214, because Calendar months
        // start at 0.
        todayKey = today.get(Calendar.YEAR) * 10000
                + today.get(Calendar.MONTH) * 100 + today.get(Calendar.DATE);
        nowMinutes = today.get(Calendar.HOUR_OF_DAY) * 100
                + today.get(Calendar.MINUTE);

        // Settings are reread on every resume, so changes made in another screen show up when the
        // user returns.
        numHours = settings.getInt("HW_PREF_NUMHOURS", 10);
        numDays = settings.getInt("HW_PREF_NUMDAYS", 5);
        // Show lessons with proportional length
        proportional = settings.getBoolean(
                "HW_PREF_PROPORTIONAL", true);

        // Redraws only once the activity reports its pager ready.
        if (mainActivity.pagerReady) {
            reloadWeek();
        }

        if (adView != null) {
            adView.resume();
        }

        super.onResume();
    }

    /**
     * Opens on today's date, not on the displayed week; the chosen date goes to dateSetListener.
     */
    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // optionally use the Holo theme to avoid a date picker crash
        if (!fixDatePicker)
            new DatePickerDialog(context, dateSetListener, year, month, day).show();
        else {
            new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog, dateSetListener, year, month, day).show();
        }
    }

    /**
     * An empty preference leaves the locale alone. Otherwise the process default locale and the
     * resources' configuration change, so later getString calls use that language.
     */
    private void applyLocale(Context ctxt) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        String lang = settings.getString("HW_PREF_LANGUAGE", "");
        Configuration config = ctxt.getResources().getConfiguration();
        if (lang.length() > 0) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            ctxt.getResources().updateConfiguration(config,
                    ctxt.getResources().getDisplayMetrics());
        }
    }

    // Opens the dialer with the given number
    void dialNumber(String number) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        startActivity(callIntent);
    }

    /**
     * Decodes the tag like the other actions. The content view is set on the dialog's window after
     * show(), and the three buttons are looked up there; each listener gets the lesson and the
     * dialog.
     */
    private void showContactDialog(int position) {
        int day = position / 100;
        int l = position - day * 100;
        final HuisWerkLesson les = grid[day][l];

        // open dialog with WhatsApp, SMS and CALL

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dial_or_whatsapp);

        ImageButton btnCall = (ImageButton) window.findViewById(R.id.dial);
        btnCall.setOnClickListener(new DialogOneClickListener(this, les, dialog));

        ImageButton btnSms = (ImageButton) window.findViewById(R.id.sms);
        btnSms.setOnClickListener(new DialogTwoClickListener(this, les, dialog));

        ImageButton btnWhatsApp = (ImageButton) window.findViewById(R.id.whatsapp);
        btnWhatsApp.setOnClickListener(new DialogThreeClickListener(this, les, dialog));
    }

    /**
     * The same smsto intent as sendSms, but limited to one package, so only that app can handle
     * it.
     */
    void sendWhatsApp(String number) {
        Uri uri = Uri.parse("smsto:" + number);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(i, ""));
    }

    // Opens an SMS app for the given number
    void sendSms(String number) {
        Uri uri = Uri.parse("smsto:" + number);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(Intent.createChooser(i, ""));
    }

    /**
     * Shares the lesson as an e-mail subject line addressed to the lesson's e-mail field.
     */
    private void shareLesson(int position) {
        // send lesson information by e-mail
        int day = position / 100;
        int l = position - day * 100;

        HuisWerkLesson les = grid[day][l];

        Intent intent2 = new Intent(Intent.ACTION_SEND);

        // Splits the date key back up. Example: a key ending in 0214 gives month index 2 and day
        // 14, which the Date constructor, with its year-1900 offset, reads as the 14th of the
        // third month.
        Integer jaar = les.date / 10000;
        Integer maand = ((les.date) % 10000) / 100;
        Integer dag = (les.date) % 100;

        String datum = HomeWorkUtils.formatDateWithPattern("EEEE dd MMMM", new Date(jaar - 1900,
                maand, dag));

        String str = datum + "  " + this.getString(R.string.lesuur)
                + ": " + HomeWorkUtils.formatLessonNumber(les.hour, false) + "  " + les.subjectName
                + "  " + this.getString(R.string.lokaal) + ": " + les.room;

        intent2.setType("text/*");
        intent2.putExtra(Intent.EXTRA_SUBJECT, str);
        String[] to = {les.email};
        // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped.
        intent2.putExtra(Intent.EXTRA_EMAIL, to);
        startActivity(Intent.createChooser(intent2, "Send Email"));
    }

    /**
     * Moves the activity's calendar to the nearest day numbered wb on Calendar's DAY_OF_WEEK
     * scale, at most two days forward or four days back. It then shifts by whole weeks for this
     * page.
     */
    private void moveToWeekStart() {
        weekStart = mainActivity.getCalendar();
        int wb = db.getFirstDayOfWeek(context);

        Calendar calTmp;
        calTmp = (Calendar) weekStart.clone();

        int weekday = weekStart.get(Calendar.DAY_OF_WEEK);

        // Example with wb 2: weekday 1 moves forward 1, weekday 7 moves forward 7-5 = 2, and
        // weekday 4 moves back 2.
        if (wb > weekday) {
            if (wb - weekday <= 2) {
                // advance
                calTmp.add(Calendar.DATE, wb - weekday);
            } else {
                // retard
                calTmp.add(Calendar.DATE, wb - weekday - 7);
            }
        }
        if (wb < weekday) {
            if (weekday - wb > 4) {
                calTmp.add(Calendar.DATE, 7 - (weekday - wb));
            } else {
                calTmp.add(Calendar.DATE, wb - weekday);
            }
        }
        // shift by whole weeks relative to the middle page
        calTmp.add(
                Calendar.DATE,
                7 * (this.sectionNumber - (HuisWerkMain.dbVersion - 1) / 2));
        // The shift above is 7 * (section - middle). With dbVersion 5 the middle is 2, so section
        // 0 starts two weeks earlier and section 4 two weeks later.
        weekStart = (Calendar) calTmp.clone();
    }

    private void openHomeworkEditor(int position) {
        // add/edit homework
        int day = position / 100;
        int l = position - day * 100;
        final HuisWerkLesson les = grid[day][l];

        // Existing homework opens by its id. Otherwise the editor gets the subject id and date for
        // a new entry. Hours without a lesson do nothing.
        if (les.hasLesson) {
            Intent intent = new Intent(context, EditHuiswerk.class);
            Bundle bundle = new Bundle();
            if (les.homeworkId != 0) {
                bundle.putInt("_id", (int) (les.homeworkId));
                intent.putExtras(bundle);
            } else {
                bundle.putInt("_vakid", (int) (les.subjectId));
                bundle.putInt("_datum", (int) (les.date));
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    private void markHomeworkDone(int position) {
        // mark homework done/finished
        int day = position / 100;
        int l = position - day * 100;
        final HuisWerkLesson les = grid[day][l];
        if (les.hasLesson) {
            ChapterCursor c;
            // Every homework row for this date and subject is checked, so several entries on the
            // same lesson are all marked done.
            c = db.getHomeworkByDateAndSubject(les.date,
                    les.subjectId);

            Boolean changed = false;
            // The cursor is walked from its current position until it passes the last row; only
            // rows with klaar 0 are written.
            while (!c.isAfterLast()) {
                if (c.getKlaar() == 0) {
                    db.updateHuiswerkKlaar(c.getId(), 1);
                    changed = true;
                }
                c.moveToNext();
            }
            c.close();

            // A sync is triggered only if at least one row actually changed.
            if (changed) {
                DriveSync.triggerSync();
            }

            // Redraws this page, then broadcasts so other screens and the notification refresh
            // too.
            refreshWeek();

            HuisWerkMain.broadcastRefresh(context);

            // Update notification bar
            HuisWerkMain.broadcastRingerRefresh(context);

        }
    }

    /**
     * Toggles the cancelled state of a lesson on its date.
     */
    private void toggleCancelled(int position) {
        // remove/add uitval
        int day = position / 100;
        int l = position - day * 100;
        final HuisWerkLesson les = grid[day][l];

        // Cancelling updates the stored lesson for this hour and date with -99 as its second
        // value, or inserts a new one under the date's slot index if none exists. Undoing deletes
        // that stored row.
        if (!les.cancelled) {
            // Insert a new cancelled lesson to db
            PeriodCursor c;
            c = db.getLessonsByDayRooster(les.hour,
                    les.date);
            if (c.getCount() > 0) {
                db.updateLesson(c.getId(), -99, les.hour,
                        les.startTime, les.endTime, les.subjectId,
                        les.room, les.date,
                        les.teacher, les.email, les.phone);
            } else {
                db.insertLesson(
                        HomeWorkUtils.findSlotIndex(context, les.date),
                        -99, les.hour, les.startTime, les.endTime,
                        les.subjectId, les.room, les.date,
                        les.teacher, les.email, les.phone);
            }
            c.close();

        } else {
            // Delete that cancelled lesson
            PeriodCursor c;
            c = db.getLessonsByDayRooster(les.hour,
                    les.date);
            if (c.getCount() > 0) {
                db.deleteRoosterlesById(c.getId());
            }
            c.close();
        }
        // A sync, redraw and broadcasts follow in both directions, even when no row was found to
        // delete.
        DriveSync.triggerSync();
        refreshWeek();

        HuisWerkMain.broadcastRefresh(context);

        // Update notification bar
        HuisWerkMain.broadcastRingerRefresh(context);

    }

    /**
     * Opens the editor for a one-off schedule change.
     */
    private void openChangeEditor(int position) {
        int day = position / 100;
        int l = position - day * 100;
        // For a day-level cell the date and hour come from the day's first row.
        if (l == 99) {
            // clicked a cell without an hour: add a new change for this date
            final HuisWerkLesson les = grid[day][0];

            Intent intent = new Intent(context,
                    EditRoosterWijzigingen.class);
            Bundle bundle = new Bundle();
            bundle.putInt("_datum", (int) (les.date));

            bundle.putInt("_uur", les.hour);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            final HuisWerkLesson les = grid[day][l];

            // A changed lesson opens its existing change by id. An unchanged lesson starts a new
            // change for its date and hour.
            if (les.changed) {
                // edit the existing change
                Intent intent = new Intent(context, EditRoosterWijzigingen.class);
                Bundle bundle = new Bundle();
                bundle.putInt("_id", (int) (les.changeId));
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, EditRoosterWijzigingen.class);
                Bundle bundle = new Bundle();
                bundle.putInt("_datum", (int) (les.date));
                bundle.putInt("_uur", les.hour);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }
}
