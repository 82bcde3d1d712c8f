/*
 * Works the timetable features through their screens and reads the database back after each
 * gesture: the week and day pages of HuisWerkMain, the menus of lesson cells, the timetable list
 * and editors, lesson hours, and one-off changes. seed() builds one subject with teacher details,
 * one timetable from 90 days before this week's Monday to 90 days after, and an hour-1 lesson on
 * each weekday; every test starts from that state. Dates are handled as integer keys made by key()
 * and anchored on monday(), so the checks follow the week in which the tests run. The helpers wrap
 * gestures: choose and hold open a menu and pick an item by its label prefix, open builds the next
 * started activity from its intent, and settle idles the main looper between steps.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimetableJobsTest {
    private Application app;
    private HomeworkDbHelper db;
    /**
     * Id of the one subject, read back in seed and compared with the subject ids of lesson rows.
     */
    private int subject;
    /**
     * Id of the timetable named Jaar that seed creates.
     */
    private int rooster;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        // Mode 1 is committed before any activity is built, so every page starts in that mode.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_APPMODE", 1).commit();
        db = new HomeworkDbHelper(app);
        db.insertSubject("Wiskunde", "wi");
        ShortNameCursor s = db.getSubjects(SortKey.naam);
        // This is the only subject, so the cursor's current row is the one just inserted.
        subject = (int) s.getId();
        s.close();
        // Contact details that the cell menus later dial, text and mail.
        db.insertVakinfo(subject, 0xff3366cc, "De Vries", "0612345678", "vries@school.nl");
        // Runs from 90 days before this week's Monday to 90 days after, which covers the weeks
        // before and after the current one.
        db.insertRoosternaam("Jaar", key(monday(0), -90), key(monday(0), 90), 0, "12", 0, 8, 0, 1);
        rooster = idOf("Jaar");
        for (int dag = Calendar.MONDAY; dag <= Calendar.FRIDAY; dag++)
            db.insertLesson(rooster, dag, 1, 830, 920, subject, "B12", 0, "", "", "");
    }

    /**
     * Monday of the school week. On a weekday it goes back to Monday: Wednesday is day 4, so it
     * moves 2 - 4 = -2 days. On Saturday it moves 2 days forward and on Sunday 1 day forward, to
     * the coming Monday. weeks then shifts the result by whole weeks, with -1 for the week before.
     */
    private static Calendar monday(int weeks) {
        Calendar c = Calendar.getInstance();
        int dow = c.get(Calendar.DAY_OF_WEEK);
        c.add(Calendar.DATE, dow == Calendar.SUNDAY ? 1 : dow == Calendar.SATURDAY ? 2 : Calendar.MONDAY - dow);
        c.add(Calendar.DATE, 7 * weeks);
        return c;
    }

    /**
     * Works on a clone so the caller's calendar stays as it was. It builds year*10000 + month*100
     * + day with the zero-based Calendar.MONTH, so day 1 of the twelfth month gives year*10000 +
     * 1101.
     */
    private static int key(Calendar c, int days) {
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DATE, days);
        return d.get(Calendar.YEAR) * 10000 + d.get(Calendar.MONTH) * 100 + d.get(Calendar.DATE);
    }

    /**
     * Walks the timetables from the cursor's current position without calling moveToFirst. The
     * last matching name wins, and -1 means that none matched.
     */
    private int idOf(String naam) {
        ScheduleSettingsCursor c = db.getRoosternamen();
        int id = -1;
        for (; !c.isAfterLast(); c.moveToNext())
            if (naam.equals(c.getNaam()))
                id = c.getId();
        c.close();
        return id;
    }

    /**
     * Runs the main-looper work that falls due within the next 100 ms, delayed posts included.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Builds HuisWerkMain, lets its setup work run, and switches to the week page before
     * returning.
     */
    private static HuisWerkMain startOnWeekPage() {
        HuisWerkMain main = Robolectric.buildActivity(HuisWerkMain.class).setup().get();
        settle();
        main.selectNavigationItem(main.pageWeek);
        settle();
        return main;
    }

    /**
     * Finds the pager's current page by the tag FragmentPagerAdapter gives its fragments,
     * android:switcher:<pager id>:<position>.
     */
    private static View shownPage(HuisWerkMain main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + main.viewPager.getId() + ":" + main.viewPager.getCurrentItem());
        return f.getView();
    }

    /**
     * column is the id of a day column. Its row-th child holds the cell as its own first child,
     * with row 0 being hour 1.
     */
    private static View cell(View page, int column, int row) {
        LinearLayout col = (LinearLayout) page.findViewById(column);
        return ((ViewGroup) col.getChildAt(row)).getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void weekPageShowsLessonsHomeworkTestsAndVacation() {
        // Homework on Monday and a test on Tuesday (sixth argument 1) of this week, plus a
        // vacation over all of next week from Monday to Friday.
        db.insertHomework(subject, "3", "12", "opgaven", 0, 0, key(monday(0), 0));
        db.insertHomework(subject, "4", "", "proefwerk", 0, 1, key(monday(0), 1));
        db.insertVacation(key(monday(1), 0), key(monday(1), 4), "Kerst");
        HuisWerkMain main = startOnWeekPage();

        View page = shownPage(main);
        // The page title begins with the week number that Calendar.WEEK_OF_YEAR gives in the
        // default locale.
        assertTrue(text(page, ViewIds.txtDatum).startsWith("Week " + monday(0).get(Calendar.WEEK_OF_YEAR)));
        View monday = cell(page, ViewIds.coldag1, 0);
        assertEquals("wi", text(monday, ViewIds.vak));
        assertEquals("B12", text(monday, ViewIds.lokaal));
        // The Monday cell's image background marks the homework; Tuesday's cell shows the test
        // drawable instead.
        assertEquals(DrawableIds.grid_huiswerk,
                shadowOf(((ImageView) monday.findViewById(ViewIds.imagehuiswerk)).getBackground()).getCreatedFromResId());
        assertEquals(DrawableIds.grid_toets, shadowOf(((ImageView) cell(page, ViewIds.coldag2, 0)
                .findViewById(ViewIds.imagehuiswerk)).getBackground()).getCreatedFromResId());

        page.findViewById(ViewIds.lblVooruit).performClick();
        settle();
        View next = shownPage(main);
        // Next week lies inside the vacation, so its Monday cell holds the first letter of the
        // vacation's name instead of a lesson.
        LinearLayout vacation = (LinearLayout) cell(next, ViewIds.coldag1, 0);
        assertEquals("K", ((TextView) vacation.getChildAt(0)).getText().toString());
        assertTrue(text(next, ViewIds.txtDatum).startsWith("Week " + monday(1).get(Calendar.WEEK_OF_YEAR)));

        // Two clicks before one settle move two weeks back, to the week before the current one.
        next.findViewById(ViewIds.lblAchteruit).performClick();
        next.findViewById(ViewIds.lblAchteruit).performClick();
        settle();
        assertTrue(text(shownPage(main), ViewIds.txtDatum).startsWith("Week " + monday(-1).get(Calendar.WEEK_OF_YEAR)));
    }

    /**
     * The long weekday name in the default locale followed by the two-digit day of the month; the
     * day page title is checked against this form.
     */
    private static String dayLabel(Calendar c) {
        return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + " "
                + String.format("%02d", c.get(Calendar.DATE));
    }

    @Test
    public void dayPageShowsOneSchoolDayAndStepsOverTheWeekend() {
        db.insertHomework(subject, "3", "12", "opgaven", 0, 0, key(monday(0), 4));
        HuisWerkMain main = startOnWeekPage();
        // Clicking the header of the fifth day column opens the day page for Friday.
        shownPage(main).findViewById(ViewIds.kopdag5).findViewById(ViewIds.rlkop).performClick();
        settle();

        View day = shownPage(main);
        Calendar friday = monday(0);
        friday.add(Calendar.DATE, 4);
        assertTrue(text(day, ViewIds.txtDatum).contains(dayLabel(friday)));
        assertTrue(text(day, ViewIds.txtDatum).contains("Jaar"));
        View first = ((ViewGroup) day.findViewById(ViewIds.lldag)).getChildAt(0);
        assertEquals("Wiskunde", text(first, ViewIds.tvVak));
        assertEquals("B12", text(first, ViewIds.tvLokaal));
        // The teacher line starts with the teacher from the subject info, then " / ", and ends
        // with the homework text.
        assertTrue(text(first, ViewIds.tvLeraar).startsWith("De Vries / "));
        assertTrue(text(first, ViewIds.tvLeraar).endsWith("opgaven"));
        // The Friday lesson row shows the homework indicator image.
        assertEquals(DrawableIds.roosterhuiswerk, shadowOf(((ImageView) first.findViewById(ViewIds.huiswerkindicator))
                .getDrawable()).getCreatedFromResId());

        // Forward from Friday skips the weekend to next Monday; two steps back from there land on
        // this Friday and then on Thursday.
        day.findViewById(ViewIds.lblVooruit).performClick();
        settle();
        assertTrue(text(shownPage(main), ViewIds.txtDatum).contains(dayLabel(monday(1))));
        shownPage(main).findViewById(ViewIds.lblAchteruit).performClick();
        shownPage(main).findViewById(ViewIds.lblAchteruit).performClick();
        settle();
        friday.add(Calendar.DATE, -1);
        assertTrue(text(shownPage(main), ViewIds.txtDatum).contains(dayLabel(friday)));
    }

    /**
     * Opens the cell's menu with a click and picks the item with the given title.
     */
    private void choose(View cell, int title) {
        cell.performClick();
        pick(title);
    }

    /**
     * Like choose, but the menu is opened with a long click.
     */
    private void hold(View row, int title) {
        row.performLongClick();
        pick(title);
    }

    /**
     * Picks the first item in the latest dialog's list whose label starts with the string,
     * clicking it by position with no row view. A menu without such an item fails the test.
     */
    private void pick(int title) {
        settle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().startsWith(app.getString(title))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        fail("no menu item " + app.getString(title));
    }

    /**
     * Counts the lessons the database returns for that date key. When there are any, it asserts
     * that the cursor's current row has dag -99.
     */
    private int changesOn(int date) {
        PeriodCursor c = db.getRoosterLessons(date);
        int n = c.getCount();
        if (n > 0)
            assertEquals(-99, c.getDag());
        c.close();
        return n;
    }

    @Test
    public void lessonIsCancelledOnTheWeekPageAndRestoredOnTheDayPage() {
        HuisWerkMain main = startOnWeekPage();
        // Cancelling Wednesday's first lesson from the week page (column 3) stores one change for
        // that date.
        choose(cell(shownPage(main), ViewIds.coldag3, 0), ResourceIds.lesuitval);
        assertEquals(1, changesOn(key(monday(0), 2)));
        View cancelled = cell(shownPage(main), ViewIds.coldag3, 0);
        assertEquals(app.getString(ResourceIds.uitval), text(cancelled, ViewIds.vak));

        // The day page opened from Wednesday's header shows the cancelled lesson. Choosing
        // geenlesuitval there removes the change, and the subject shows again.
        shownPage(main).findViewById(ViewIds.kopdag3).findViewById(ViewIds.rlkop).performClick();
        settle();
        View row = ((ViewGroup) shownPage(main).findViewById(ViewIds.lldag)).getChildAt(0);
        assertEquals(app.getString(ResourceIds.uitval), text(row, ViewIds.tvVak));
        choose(row.findViewById(ViewIds.rlrow), ResourceIds.geenlesuitval);
        assertEquals(0, changesOn(key(monday(0), 2)));
        row = ((ViewGroup) shownPage(main).findViewById(ViewIds.lldag)).getChildAt(0);
        assertEquals("Wiskunde", text(row, ViewIds.tvVak));
    }

    /**
     * Picks contextdial in the cell's menu, then presses one button in the dialog that opens. When
     * the started intent is a chooser, the intent wrapped in EXTRA_INTENT is returned instead.
     */
    private Intent contact(View cell, int button) {
        choose(cell, ResourceIds.contextdial);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(button).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void teacherIsDialledTextedAndMailedFromTheCellMenus() {
        HuisWerkMain main = startOnWeekPage();
        View monday = cell(shownPage(main), ViewIds.coldag1, 0);
        // Monday's first cell: dial and sms use the teacher's number. The sms intent names no
        // package, while the third contact button's intent is bound to one.
        Intent dial = contact(monday, ViewIds.dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0612345678", dial.getDataString());
        Intent sms = contact(monday, ViewIds.sms);
        assertEquals("smsto:0612345678", sms.getDataString());
        assertNull(sms.getPackage());
        assertEquals("com.whatsapp", contact(monday, ViewIds.whatsapp).getPackage());
        choose(monday, ResourceIds.contextmail);
        // Mail goes through a chooser, and the wrapped ACTION_SEND intent carries the teacher's
        // address.
        Intent mail = (Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"vries@school.nl"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The same menus on Monday's row in the day page must start the same intents.
        shownPage(main).findViewById(ViewIds.kopdag1).findViewById(ViewIds.rlkop).performClick();
        settle();
        View row = ((ViewGroup) shownPage(main).findViewById(ViewIds.lldag)).getChildAt(0).findViewById(ViewIds.rlrow);
        assertEquals("tel:0612345678", contact(row, ViewIds.dial).getDataString());
        sms = contact(row, ViewIds.sms);
        assertEquals("smsto:0612345678", sms.getDataString());
        assertNull(sms.getPackage());
        assertEquals("com.whatsapp", contact(row, ViewIds.whatsapp).getPackage());
        choose(row, ResourceIds.contextmail);
        mail = (Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"vries@school.nl"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /**
     * Takes the next started intent off the application's queue, checks that it targets type, and
     * builds the activity from it through setup.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Sets the picker through updateDate, which takes the zero-based month just as Calendar.MONTH
     * gives it, then confirms with the positive button.
     */
    private static void pickDate(View button, Calendar date) {
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Searches only the child views the list has laid out, matching lblNaam exactly, and returns
     * that row's rlRow view for clicks.
     */
    private static View row(ListView list, String naam) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (naam.equals(text(list.getChildAt(i), ViewIds.lblNaam)))
                return list.getChildAt(i).findViewById(ViewIds.rlRow);
        throw new AssertionError("no row " + naam);
    }

    private int lessonsOf(int id) {
        PeriodCursor c = db.getLessonsForRooster(id);
        int n = c.getCount();
        c.close();
        return n;
    }

    private Roosters timetables(HuisWerkMain main) {
        // Drawer position 4 opens Roosters.
        main.drawerList.performItemClick(null, 4, 4);
        return open(Roosters.class);
    }

    @Test
    public void timetablesAreMadeRenamedCopiedChosenAndDeleted() {
        HuisWerkMain main = startOnWeekPage();
        shadowOf(timetables(main)).clickMenuItem(ViewIds.action_new);
        EditRooster edit = open(EditRooster.class);
        ((TextView) edit.findViewById(ViewIds.txtNaam)).setText("Tweewekelijks");
        ((Spinner) edit.findViewById(ViewIds.spnType)).setSelection(1);
        settle();
        // Type position 1 makes txtVolgorde visible, so the order can be typed.
        assertEquals(View.VISIBLE, edit.findViewById(ViewIds.txtVolgorde).getVisibility());
        ((TextView) edit.findViewById(ViewIds.txtVolgorde)).setText("21");
        ((TextView) edit.findViewById(ViewIds.txtPrio)).setText("3");
        pickDate(edit.findViewById(ViewIds.btnRoosterBegin), monday(-2));
        pickDate(edit.findViewById(ViewIds.btnRoosterEinde), monday(20));
        // Saving closes the editor. The stored row then holds each field, with the begin and end
        // dates as keys.
        shadowOf(edit).clickMenuItem(ViewIds.action_edit_save);
        assertTrue(edit.isFinishing());
        int made = idOf("Tweewekelijks");
        ScheduleSettingsCursor r = db.getRoosternaam(made);
        assertEquals(1, r.getType());
        assertEquals("21", r.getVolgorde());
        assertEquals(key(monday(-2), 0), r.getRoosterbegin());
        assertEquals(key(monday(20), 0), r.getRoostereinde());
        assertEquals(3, r.getPrio());
        r.close();

        ListView rows = (ListView) timetables(main).findViewById(ViewIds.mList);
        // Renaming through the long-click menu keeps the timetable's id.
        hold(row(rows, "Tweewekelijks"), ResourceIds.wijzigen);
        edit = open(EditRooster.class);
        assertEquals("21", ((TextView) edit.findViewById(ViewIds.txtVolgorde)).getText().toString());
        ((TextView) edit.findViewById(ViewIds.txtNaam)).setText("Periode 2");
        shadowOf(edit).clickMenuItem(ViewIds.action_edit_save);
        assertEquals(made, idOf("Periode 2"));

        rows = (ListView) timetables(main).findViewById(ViewIds.mList);
        // Copying Jaar and pasting onto the new timetable gives it the five weekday lessons.
        hold(row(rows, "Jaar"), ResourceIds.kopieren);
        hold(row(rows, "Periode 2"), ResourceIds.plakken);
        assertEquals(5, lessonsOf(made));

        // For this Monday, findSlotIndex first returns Jaar. After the fifth item of Jaar's
        // priority dialog is chosen, it returns the new timetable instead.
        assertEquals(rooster, HomeWorkUtils.findSlotIndex(app, key(monday(0), 0)));
        row(rows, "Jaar").findViewById(ViewIds.btnPrio).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        assertEquals(made, HomeWorkUtils.findSlotIndex(app, key(monday(0), 0)));

        // Deleting a timetable removes its lessons along with it.
        hold(row(rows, "Jaar"), ResourceIds.verwijderen);
        assertEquals(-1, idOf("Jaar"));
        assertEquals(0, lessonsOf(rooster));
    }

    private PeriodCursor lesson(int dag, int uur) {
        return db.getLessonsByDayUur(rooster, dag, uur);
    }

    @Test
    public void weekGridIsFilledCopiedPastedAndCleared() {
        HuisWerkMain main = startOnWeekPage();
        // Clicking a timetable row opens its week grid.
        row((ListView) timetables(main).findViewById(ViewIds.mList), "Jaar").performClick();
        ActivityController<EditRoosterWeek> week =
                Robolectric.buildActivity(EditRoosterWeek.class, shadowOf(app).getNextStartedActivity()).setup();
        settle();
        // Grid positions follow 5 * hour + the weekday's offset from Monday: 5 is Monday hour 1,
        // 11 is Tuesday hour 2, 12 is Wednesday hour 2 and 20 is Monday hour 4.
        GridView grid = (GridView) week.get().findViewById(ViewIds.rGrid);
        assertEquals("wi", text(grid.getChildAt(5), ViewIds.vak));

        grid.performItemClick(grid.getChildAt(11), 11, 11);
        // The grid activity is paused while the hour editor is open and resumed afterwards; the
        // resume must redraw the cell with the new room.
        week.pause();
        EditRoosterUur hour = open(EditRoosterUur.class);
        ((Spinner) hour.findViewById(ViewIds.spnVak)).setSelection(1);
        ((TextView) hour.findViewById(ViewIds.txtLokaal)).setText("C3");
        ((TextView) hour.findViewById(ViewIds.txtLeraar)).setText("Jansen");
        ((TextView) hour.findViewById(ViewIds.txtTelefoon)).setText("0201234567");
        ((TextView) hour.findViewById(ViewIds.txtEmail)).setText("jansen@school.nl");
        shadowOf(hour).clickMenuItem(ViewIds.action_edit_save);
        assertTrue(hour.isFinishing());
        // Position 1 of the subject spinner is the only subject, so the saved row carries its id.
        // Begin and end come out as hour 2's times, although the form never set them.
        PeriodCursor saved = lesson(Calendar.TUESDAY, 2);
        assertEquals(1, saved.getCount());
        assertEquals(subject, saved.getVakId());
        assertEquals("C3", saved.getLokaal());
        assertEquals("Jansen", saved.getLeraar());
        assertEquals("0201234567", saved.getPhone());
        assertEquals("jansen@school.nl", saved.getEmail());
        assertEquals(920, saved.getBegin());
        assertEquals(1010, saved.getEinde());
        saved.close();
        week.resume();
        settle();
        assertEquals("C3", text(grid.getChildAt(11), ViewIds.lokaal));

        // Copying Monday hour 1 and pasting onto Wednesday hour 2 takes over the room and subject
        // but keeps hour 2's begin time of 920.
        hold(grid.getChildAt(5), ResourceIds.kopieren);
        hold(grid.getChildAt(12), ResourceIds.plakken);
        PeriodCursor pasted = lesson(Calendar.WEDNESDAY, 2);
        assertEquals("B12", pasted.getLokaal());
        assertEquals(920, pasted.getBegin());
        pasted.close();
        settle();
        assertEquals("wi", text(grid.getChildAt(12), ViewIds.vak));

        // Deleting through the long-click menu removes the Tuesday hour-2 lesson.
        hold(grid.getChildAt(11), ResourceIds.verwijderen);
        assertEquals(0, lesson(Calendar.TUESDAY, 2).getCount());
    }

    /**
     * updateTime takes a 24-hour hour and a minute, and the positive button confirms them.
     */
    private static void pickTime(View button, int hour, int minute) {
        button.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void lessonHoursAreSetAndAppliedToTheTimetable() {
        HuisWerkMain main = startOnWeekPage();
        // Drawer position 6 opens EditUren.
        main.drawerList.performItemClick(null, 6, 6);
        EditUren hours = open(EditUren.class);
        pickTime(hours.findViewById(ViewIds.btnBeginTijd1), 8, 15);
        pickTime(hours.findViewById(ViewIds.btnEindTijd1), 9, 5);
        assertEquals(HomeWorkUtils.formatHourMinute(8, 15), ((TextView) hours.findViewById(ViewIds.btnBeginTijd1)).getText());
        // Each picked time is stored at once as hour*100 + minute, so 8:15 gives 815.
        TimeRangeCursor first = db.getLesuren(1);
        assertEquals(815, first.getStart());
        assertEquals(905, first.getStop());
        first.close();

        // Apply, once confirmed, copies the new times onto the timetable's hour-1 lessons.
        hours.findViewById(ViewIds.btnApply).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        PeriodCursor monday = lesson(Calendar.MONDAY, 1);
        assertEquals(815, monday.getBegin());
        assertEquals(905, monday.getEinde());
        monday.close();
    }

    @Test
    public void oneOffChangesAreMadeFromACellAndFromTheDrawer() {
        HuisWerkMain main = startOnWeekPage();
        // Changing a lesson once from Monday's cell stores a dated lesson for that date, with hour
        // 1 and the cell's subject.
        choose(cell(shownPage(main), ViewIds.coldag1, 0), ResourceIds.roostereenmaligwijzigen);
        EditRoosterWijzigingen change = open(EditRoosterWijzigingen.class);
        ((TextView) change.findViewById(ViewIds.txtLokaal)).setText("Aula");
        shadowOf(change).clickMenuItem(ViewIds.action_edit_save);
        PeriodCursor c = db.getRoosterLessons(key(monday(0), 0));
        assertEquals(1, c.getCount());
        assertEquals(1, c.getUur());
        assertEquals(subject, c.getVakId());
        assertEquals("Aula", c.getLokaal());
        c.close();

        main.drawerList.performItemClick(null, 1, 1);
        RoosterWijzigingen changes = open(RoosterWijzigingen.class);
        View row = ((ListView) changes.findViewById(ViewIds.mList)).getChildAt(0);
        // The change list shows the room change as old -> new.
        assertEquals("B12 -> Aula", text(row, ViewIds.txtLokaal));

        shadowOf(changes).clickMenuItem(ViewIds.action_new);
        change = open(EditRoosterWijzigingen.class);
        Calendar thursday = monday(0);
        thursday.add(Calendar.DATE, 3);
        // A new change made from the list for Thursday. Spinner position 2 stores hour 3, and the
        // begin time 1030 is filled in for that hour.
        pickDate(change.findViewById(ViewIds.btnDatum), thursday);
        ((Spinner) change.findViewById(ViewIds.spnUur)).setSelection(2);
        settle();
        ((Spinner) change.findViewById(ViewIds.spnVak)).setSelection(1);
        ((TextView) change.findViewById(ViewIds.txtLokaal)).setText("Gym");
        shadowOf(change).clickMenuItem(ViewIds.action_edit_save);
        c = db.getRoosterLessons(key(thursday, 0));
        assertEquals(3, c.getUur());
        assertEquals(1030, c.getBegin());
        assertEquals("Gym", c.getLokaal());
        c.close();

        // The row view fetched before the new change was added still opens Monday's change;
        // deleting it leaves Thursday's change in place.
        row.findViewById(ViewIds.row).performClick();
        change = open(EditRoosterWijzigingen.class);
        assertEquals("Aula", ((TextView) change.findViewById(ViewIds.txtLokaal)).getText().toString());
        shadowOf(change).clickMenuItem(ViewIds.action_edit_delete);
        assertEquals(0, db.getRoosterLessons(key(monday(0), 0)).getCount());
        assertEquals(1, db.getRoosterLessons(key(thursday, 0)).getCount());
    }

    @Test
    public void twoWeekTimetableKeepsItsWeeksApart() {
        db.updatePriority(rooster, 5);
        db.insertRoosternaam("Even", 20240802, 20250530, 1, "12", 1, 8, 0, 1);
        int even = idOf("Even");
        HuisWerkMain main = startOnWeekPage();
        row((ListView) timetables(main).findViewById(ViewIds.mList), "Even").performClick();
        ActivityController<EditRoosterWeek> week =
                Robolectric.buildActivity(EditRoosterWeek.class, shadowOf(app).getNextStartedActivity()).setup();
        settle();
        // In the grid editor, the forward arrow moves to the timetable's second week.
        week.get().findViewById(ViewIds.lblVooruit).performClick();
        assertEquals("Week 2", ((TextView) week.get().findViewById(ViewIds.roosterdatum)).getText().toString());
        GridView grid = (GridView) week.get().findViewById(ViewIds.rGrid);
        // Position 10 is Monday hour 2 of the week shown, which here is week 2.
        grid.performItemClick(grid.getChildAt(10), 10, 10);
        EditRoosterUur hour = open(EditRoosterUur.class);
        ((Spinner) hour.findViewById(ViewIds.spnVak)).setSelection(1);
        ((TextView) hour.findViewById(ViewIds.txtLokaal)).setText("W2");
        shadowOf(hour).clickMenuItem(ViewIds.action_edit_save);
        // A lesson saved in week 2 is stored with its day plus 7, here Monday + 7, hour 2.
        assertEquals(1, db.getLessonsByDayUur(even, Calendar.MONDAY + 7, 2).getCount());
        week.pause().stop().destroy();

        row((ListView) timetables(main).findViewById(ViewIds.mList), "Jaar").performClick();
        grid = (GridView) open(EditRoosterWeek.class).findViewById(ViewIds.rGrid);
        assertEquals("wi", text(grid.getChildAt(5), ViewIds.vak));

        // The calendar action jumps to a picked date inside Even's range. There the title ends
        // with #1 and Monday hour 2 is empty; the next week, #2, shows the W2 room.
        shadowOf(main).clickMenuItem(ViewIds.action_calendar);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.SEPTEMBER, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        View page = shownPage(main);
        assertTrue(text(page, ViewIds.txtDatum).endsWith("#1"));
        assertNull(cell(page, ViewIds.coldag1, 1).findViewById(ViewIds.vak));
        page.findViewById(ViewIds.lblVooruit).performClick();
        settle();
        page = shownPage(main);
        assertTrue(text(page, ViewIds.txtDatum).endsWith("#2"));
        assertEquals("W2", text(cell(page, ViewIds.coldag1, 1), ViewIds.lokaal));
    }

    /**
     * Clears the field and appends one character at a time, so any input filter on it judges each
     * key in turn, as typing would. It returns what the field kept.
     */
    private static String typed(EditRooster edit, int field, String keys) {
        TextView view = (TextView) edit.findViewById(field);
        view.setText("");
        for (char key : keys.toCharArray())
            view.append(String.valueOf(key));
        return view.getText().toString();
    }

    @Test
    public void timetableFormTakesOnlyTheDigitsItsTypeAllows() {
        HuisWerkMain main = startOnWeekPage();
        shadowOf(timetables(main)).clickMenuItem(ViewIds.action_new);
        EditRooster edit = open(EditRooster.class);
        Spinner type = (Spinner) edit.findViewById(ViewIds.spnType);
        // With the default type, the order field is hidden.
        assertEquals(View.GONE, edit.findViewById(ViewIds.txtVolgorde).getVisibility());
        typed(edit, ViewIds.txtPrio, "");
        // With an empty priority the save is refused, and the editor stays open.
        shadowOf(edit).clickMenuItem(ViewIds.action_edit_save);
        assertFalse(edit.isFinishing());
        // Worked results: the priority keeps 9 of "0a9"; type 1 keeps 1221 of "1230x21"; type 3
        // keeps 1234 of "12345"; type 4 keeps 1234567890 of "12345-67890".
        assertEquals("9", typed(edit, ViewIds.txtPrio, "0a9"));
        type.setSelection(1);
        settle();
        assertEquals("1221", typed(edit, ViewIds.txtVolgorde, "1230x21"));
        type.setSelection(3);
        settle();
        assertEquals("1234", typed(edit, ViewIds.txtVolgorde, "12345"));
        type.setSelection(4);
        settle();
        assertEquals("1234567890", typed(edit, ViewIds.txtVolgorde, "12345-67890"));
        // Type position 5 hides the order field and shows spnRoterend. Its position 2 is saved as
        // 3 rotating days, and the row's stored type is 2.
        type.setSelection(5);
        settle();
        assertEquals(View.GONE, edit.findViewById(ViewIds.txtVolgorde).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(ViewIds.spnRoterend).getVisibility());
        ((Spinner) edit.findViewById(ViewIds.spnRoterend)).setSelection(2);
        settle();
        ((TextView) edit.findViewById(ViewIds.txtNaam)).setText("Roterend");
        shadowOf(edit).clickMenuItem(ViewIds.action_edit_save);
        ScheduleSettingsCursor r = db.getRoosternaam(idOf("Roterend"));
        assertEquals(2, r.getType());
        assertEquals(3, r.getDagenroterend());
        // The 9 typed into the priority earlier survives the type changes.
        assertEquals(9, r.getPrio());
        r.close();
    }

    @Test
    public void rotatingDaysCountSchoolDaysAndSkipVacations() {
        db.updatePriority(rooster, 5);
        // A three-day rotating timetable whose lessons use days 1 to 3 with rooms D1 to D3, plus a
        // one-day vacation.
        db.insertRoosternaam("Roterend", 20240804, 20250530, 2, "", 0, 3, 0, 1);
        int rotating = idOf("Roterend");
        for (int dag = 1; dag <= 3; dag++)
            db.insertLesson(rotating, dag, 1, 830, 920, subject, "D" + dag, 0, "", "", "");
        db.insertVacation(20240809, 20240809, "Studiedag");
        HuisWerkMain main = startOnWeekPage();
        shadowOf(main).clickMenuItem(ViewIds.action_calendar);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.SEPTEMBER, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        View page = shownPage(main);
        // In the picked week Tuesday has no lesson, and D1, D2 and D3 fall on Wednesday to Friday.
        // In the next week Monday shows the vacation letter S and the cycle resumes with D1 on
        // Tuesday, so the rotation counts school days and skips the vacation.
        assertNull(cell(page, ViewIds.coldag2, 0).findViewById(ViewIds.vak));
        assertEquals("D1", text(cell(page, ViewIds.coldag3, 0), ViewIds.lokaal));
        assertEquals("D2", text(cell(page, ViewIds.coldag4, 0), ViewIds.lokaal));
        assertEquals("D3", text(cell(page, ViewIds.coldag5, 0), ViewIds.lokaal));
        page.findViewById(ViewIds.lblVooruit).performClick();
        settle();
        page = shownPage(main);
        assertEquals("S", ((TextView) ((ViewGroup) cell(page, ViewIds.coldag1, 0)).getChildAt(0)).getText().toString());
        assertEquals("D1", text(cell(page, ViewIds.coldag2, 0), ViewIds.lokaal));
        assertEquals("D2", text(cell(page, ViewIds.coldag3, 0), ViewIds.lokaal));
    }

    @Test
    public void aLessonKeepsItsUnsavedEditsOverAPause() {
        HuisWerkMain main = startOnWeekPage();
        row((ListView) timetables(main).findViewById(ViewIds.mList), "Jaar").performClick();
        GridView grid = (GridView) open(EditRoosterWeek.class).findViewById(ViewIds.rGrid);
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        ActivityController<EditRoosterUur> hour =
                Robolectric.buildActivity(EditRoosterUur.class, shadowOf(app).getNextStartedActivity()).setup();
        ((TextView) hour.get().findViewById(ViewIds.txtLokaal)).setText("C7");
        // The room typed before the pause must survive pause and resume and be saved along with
        // the lesson's existing subject.
        hour.pause().resume();
        shadowOf(hour.get()).clickMenuItem(ViewIds.action_edit_save);
        PeriodCursor saved = lesson(Calendar.MONDAY, 1);
        assertEquals("C7", saved.getLokaal());
        assertEquals(subject, saved.getVakId());
        saved.close();
    }

    @Test
    public void savesWithoutASubjectAreRefused() {
        HuisWerkMain main = startOnWeekPage();
        row((ListView) timetables(main).findViewById(ViewIds.mList), "Jaar").performClick();
        GridView grid = (GridView) open(EditRoosterWeek.class).findViewById(ViewIds.rGrid);
        // Position 20 is Monday hour 4, an empty slot, so the form has no subject.
        grid.performItemClick(grid.getChildAt(20), 20, 20);
        EditRoosterUur hour = open(EditRoosterUur.class);
        ((TextView) hour.findViewById(ViewIds.txtLokaal)).setText("C3");
        shadowOf(hour).clickMenuItem(ViewIds.action_edit_save);
        assertFalse(hour.isFinishing());
        // Saving without a subject shows geenvakgekozen, keeps the editor open and stores nothing.
        assertEquals(app.getString(ResourceIds.geenvakgekozen), ShadowToast.getTextOfLatestToast());
        assertEquals(0, lesson(Calendar.MONDAY, 4).getCount());

        main.drawerList.performItemClick(null, 1, 1);
        shadowOf(open(RoosterWijzigingen.class)).clickMenuItem(ViewIds.action_new);
        EditRoosterWijzigingen change = open(EditRoosterWijzigingen.class);
        ((Spinner) change.findViewById(ViewIds.spnUur)).setSelection(4);
        settle();
        ((TextView) change.findViewById(ViewIds.txtLokaal)).setText("Aula");
        // A one-off change with a room but no subject is refused in the same way, and no dated
        // lesson appears.
        shadowOf(change).clickMenuItem(ViewIds.action_edit_save);
        assertFalse(change.isFinishing());
        assertEquals(0, db.getDatedLessons(rooster).getCount());
    }

    @Test
    public void clearingChangesRemovesOnlyTodayAndEarlier() {
        // Three dated changes, a week ago, today and a week ahead, each with its day offset in the
        // room name.
        Calendar today = Calendar.getInstance();
        for (int days : new int[] {-7, 0, 7})
            db.insertLesson(rooster, -1, 2, 920, 1010, subject, "X" + days, key(today, days), "", "", "");
        HuisWerkMain main = startOnWeekPage();
        main.drawerList.performItemClick(null, 1, 1);
        RoosterWijzigingen changes = open(RoosterWijzigingen.class);
        assertEquals(3, ((ListView) changes.findViewById(ViewIds.mList)).getCount());
        // The delete action, once confirmed, removes the changes up to today and keeps the future
        // one, both in the database and in the list.
        shadowOf(changes).clickMenuItem(ViewIds.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        PeriodCursor left = db.getDatedLessons(rooster);
        assertEquals(1, left.getCount());
        assertEquals("X7", left.getLokaal());
        left.close();
        assertEquals(1, ((ListView) changes.findViewById(ViewIds.mList)).getCount());
    }
}
