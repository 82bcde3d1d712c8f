/*
 * Runs the app's setup screens end to end under Robolectric: the app mode, subjects or classes
 * with colour and teacher, vacations, and the old button menu with its dragged order. Each test
 * seeds preferences or database rows, starts HuisWerkMain and opens a screen from the drawer by
 * position. It follows every started intent into an activity that Robolectric builds, then checks
 * the outcome through HomeworkDbHelper, the default preferences, dialogs, toasts or the texts on
 * screen. Helpers idle the main looper after each step, so that dialogs and posted work have
 * settled before the next click or assertion reads them.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppSetupJobsTest {

    /**
     * The app's activities and the tests share this one default store, so a value written here is
     * what the next built activity reads.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * commit() writes synchronously, so the mode is stored before the activity is built. Idling
     * afterwards runs work that onCreate and onResume posted, such as the drawer setup the tests
     * use right away.
     */
    private static HuisWerkMain startMain(int mode) {
        prefs().edit().putInt("HW_PREF_APPMODE", mode).commit();
        HuisWerkMain main = Robolectric.buildActivity(HuisWerkMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Follows the activity the given one started, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be followed only once. Checking the component first makes a wrong screen fail
        // here, not in a later cast or findViewById.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands over its extras, such as the row a list click
        // chose, to the new activity.
        T a = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * The drawer position serves as both position and id, with no row view. The caller's class
     * then asserts which screen that position opens.
     */
    private static <T extends Activity> T openDrawer(HuisWerkMain main, int item, Class<T> type) {
        main.drawerList.performItemClick(null, item, item);
        return follow(main, type);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Sends a tap straight to the view, in its own coordinates: a down and an up at one point, 10
     * ms apart.
     */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Finds the row whose adapter item is the very Preference object for the key (an identity
     * compare) and clicks it, which opens the list preference's dialog. The entry index is then
     * clicked in that dialog's list. If no row matches, nothing is clicked, and the latest dialog
     * is whatever was shown before.
     */
    private static void chooseFromList(PreferenceActivity screen, String key, int entry) {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == screen.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, entry, entry);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Collects, depth first, the text of every visible TextView, subclasses such as buttons and
     * edit fields included. Visibility is checked only on the view itself, and groups are searched
     * whatever their own visibility. The same list is filled and returned, so callers can chain
     * the call.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void modeChosenOnFirstStartAndInGeneralSettings() {
        // No mode is stored here, unlike startMain, so the first start shows the mode dialog
        // checked below.
        ActivityController<HuisWerkMain> controller = Robolectric.buildActivity(HuisWerkMain.class).setup();
        HuisWerkMain main = controller.get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.docent), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button, labelled as the teacher choice, stores mode 2. In mode 2 drawer
        // position 5 is titled as the classes list, and its screens speak of classes.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, prefs().getInt("HW_PREF_APPMODE", 0));
        assertEquals(main.getString(R.string.rooster_menu_klassen), main.drawerTitles[5]);

        Vakken klassen = openDrawer(main, 5, Vakken.class);
        assertEquals(main.getString(R.string.klassen_name), klassen.getTitle().toString());
        assertEquals(main.getString(R.string.geenklassen), ((TextView) klassen.findViewById(R.id.empty)).getText().toString());
        shadowOf(klassen).clickMenuItem(R.id.action_new);
        EditVak klas = follow(klassen, EditVak.class);
        assertEquals(main.getString(R.string.klas) + " " + main.getString(R.string.toevoegen), klas.getTitle().toString());

        main.drawerList.performItemClick(null, 9, 9);
        Instellingen settings = follow(main, Instellingen.class);
        settings.getListView().performItemClick(null, 0, 0);
        InstellingenAlgemeen general = follow(settings, InstellingenAlgemeen.class);
        // Entry 0 of the mode list stores mode 1 and shows the student label in the preference
        // summary.
        chooseFromList(general, "HW_PREF_APPMODE_STRING", 0);
        assertEquals(1, prefs().getInt("HW_PREF_APPMODE", 0));
        assertTrue(general.findPreference("HW_PREF_APPMODE_STRING").getSummary().toString().contains(main.getString(R.string.student)));

        // The drawer title in the still-open main changes only after a pause and resume, so the
        // new mode takes effect in main there.
        controller.pause().resume();
        assertEquals(main.getString(R.string.rooster_menu_vakken), main.drawerTitles[5]);
    }

    @Test
    public void subjectAddedWithColourAndTeacherThenEditedAndDeleted() {
        HuisWerkMain main = startMain(1);
        Vakken vakken = openDrawer(main, 5, Vakken.class);
        assertEquals(main.getString(R.string.vakken_name), vakken.getTitle().toString());
        shadowOf(vakken).clickMenuItem(R.id.action_new);
        EditVak edit = follow(vakken, EditVak.class);
        assertEquals(main.getString(R.string.vak) + " " + main.getString(R.string.toevoegen), edit.getTitle().toString());
        // These five fields are checked again below, both in the database and in the list row.
        type(edit, R.id.txtNaam, "Aardrijkskunde");
        type(edit, R.id.txtKort, "ak");
        type(edit, R.id.txtLeraar, "De Vries");
        type(edit, R.id.txtTelefoon, "0201234567");
        type(edit, R.id.txtEmail, "devries@school.nl");

        edit.findViewById(R.id.btnKleur).performClick();
        // Idles 100 ms of looper time so the colour picker is shown and laid out. The height
        // assertion that follows depends on the picker views being measured.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        View satBri = picker.findViewById(R.id.ambilwarna_viewSatBri);
        assertTrue(hue.getMeasuredHeight() > 0);
        // A tap at mid-height on the hue bar, then one at the top-right corner of the saturation
        // and brightness square, gives the cyan that the positive button stores as the recent
        // colour.
        touch(hue, 1, hue.getMeasuredHeight() / 2f);
        touch(satBri, satBri.getMeasuredWidth(), 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        int cyan = 0xFF00FFFF;
        assertEquals(cyan, prefs().getInt("HW_PREF_RECENT_COLOR", 0));

        // Saving finishes the editor and writes the subject row together with its teacher details.
        // These are read back by id through a second query.
        shadowOf(edit).clickMenuItem(R.id.action_edit_save);
        assertTrue(edit.isFinishing());
        HomeworkDbHelper db = new HomeworkDbHelper(RuntimeEnvironment.getApplication());
        ShortNameCursor subjects = db.getSubjects(SortKey.naam);
        assertEquals(1, subjects.getCount());
        // The id is read before close, because the cursor is unusable afterwards.
        long id = subjects.getId();
        subjects.close();
        TeacherCursor info = db.getVakinfonewById(id);
        assertEquals(cyan, info.getColor().intValue());
        assertEquals("De Vries", info.getTeacher());
        assertEquals("0201234567", info.getPhone());
        assertEquals("devries@school.nl", info.getEmail());
        info.close();

        vakken = openDrawer(main, 5, Vakken.class);
        ListView list = (ListView) vakken.findViewById(R.id.mList);
        // Idles so the reopened list has laid out its rows before getChildAt(0) reads the first
        // one.
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(0).findViewById(R.id.rlRow);
        // The row shows the name with the short name in brackets, then the teacher and the phone
        // number.
        assertTrue(texts(row, new ArrayList<String>()).containsAll(Arrays.asList("Aardrijkskunde (ak)", "De Vries", "0201234567")));
        row.performClick();
        edit = follow(vakken, EditVak.class);
        assertEquals("De Vries", ((EditText) edit.findViewById(R.id.txtLeraar)).getText().toString());
        type(edit, R.id.txtNaam, "Geografie");
        shadowOf(edit).clickMenuItem(R.id.action_edit_save);
        SubjectCursor2 subject = db.getSubjectById(id);
        assertEquals("Geografie", subject.getNaam());
        subject.close();

        // The same row view, kept from before the rename, still opens the editor for this subject.
        row.performClick();
        edit = follow(vakken, EditVak.class);
        shadowOf(edit).clickMenuItem(R.id.action_edit_delete);
        subjects = db.getSubjects(SortKey.naam);
        assertEquals(0, subjects.getCount());
        subjects.close();
        // Deleting the subject also removes its teacher details, so the lookup by the old id comes
        // back empty.
        info = db.getVakinfonewById(id);
        assertEquals(0, info.getCount());
        info.close();
        db.close();
    }

    @Test
    public void vacationAddedShowsInTheWeekThenEditedAndDeleted() {
        HuisWerkMain main = startMain(1);
        VakantieList list = openDrawer(main, 7, VakantieList.class);
        shadowOf(list).clickMenuItem(R.id.action_new);
        EditVakantie edit = follow(list, EditVakantie.class);
        type(edit, R.id.txtNaam, "Herfst");
        // The vacation runs from a week back to a week ahead, so today falls inside it and the
        // current week view shows its name.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.DAY_OF_MONTH, -7);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 7);
        edit.findViewById(R.id.btnDatumBegin).performClick();
        pickDate(begin);
        edit.findViewById(R.id.chkTotEnMet).performClick();
        edit.findViewById(R.id.btnDatumEinde).performClick();
        pickDate(end);
        shadowOf(edit).clickMenuItem(R.id.action_edit_save);
        assertTrue(edit.isFinishing());

        HomeworkDbHelper db = new HomeworkDbHelper(RuntimeEnvironment.getApplication());
        // Vacations are looked up by their begin key (see key below). The stored end uses the same
        // encoding.
        PeriodSummaryCursor stored = db.getVacation(key(begin));
        assertEquals(1, stored.getCount());
        assertEquals(key(end), stored.getEndDate());
        assertEquals("Herfst", stored.getName());
        stored.close();

        // A second main is started so the week page is built with the new vacation in the
        // database. The texts of the whole pager are joined into one string, so the name can be
        // found on any page.
        HuisWerkMain week = startMain(1);
        week.selectNavigationItem(week.pageWeek);
        ShadowLooper.idleMainLooper();
        String shown = String.join("", texts(week.viewPager, new ArrayList<String>()));
        assertTrue(shown, shown.contains("Herfst"));

        list = openDrawer(main, 7, VakantieList.class);
        View row = ((ListView) list.findViewById(R.id.mList)).getChildAt(0).findViewById(R.id.row);
        row.performClick();
        edit = follow(list, EditVakantie.class);
        assertEquals("Herfst", ((EditText) edit.findViewById(R.id.txtNaam)).getText().toString());
        type(edit, R.id.txtNaam, "Herfstvakantie");
        shadowOf(edit).clickMenuItem(R.id.action_edit_save);
        stored = db.getVacation(key(begin));
        assertEquals("Herfstvakantie", stored.getName());
        stored.close();

        row.performClick();
        edit = follow(list, EditVakantie.class);
        shadowOf(edit).clickMenuItem(R.id.action_edit_delete);
        stored = db.getVacation(key(begin));
        assertEquals(0, stored.getCount());
        stored.close();
        // With the only vacation deleted, today is no longer a vacation day.
        assertFalse(VacationCalendar.isVacationDay(Calendar.getInstance()));
        db.close();
    }

    @Test
    public void vacationMovedToAnotherBeginDateIsKeptOnceAndDeletedThere() {
        Calendar begin = Calendar.getInstance();
        Calendar moved = Calendar.getInstance();
        moved.add(Calendar.DAY_OF_MONTH, 2);
        HomeworkDbHelper db = new HomeworkDbHelper(RuntimeEnvironment.getApplication());
        // Seeds a vacation that begins today with end 0. vacationEndDateRules shows that 0 is how
        // a one-day vacation is stored.
        db.insertVacation(key(begin), 0, "Studiedag");
        VakantieList list = openDrawer(startMain(1), 7, VakantieList.class);
        ((ListView) list.findViewById(R.id.mList)).getChildAt(0).findViewById(R.id.row).performClick();
        EditVakantie edit = follow(list, EditVakantie.class);
        edit.findViewById(R.id.btnDatumBegin).performClick();
        pickDate(moved);
        shadowOf(edit).clickMenuItem(R.id.action_edit_save);
        // Saving with a new begin date moves the row: nothing is left under the old key, and
        // exactly one row exists under the new one.
        assertEquals(0, vacations(db, begin));
        assertEquals(1, vacations(db, moved));

        // Opens the editor directly with the _begin extra, which the list click otherwise
        // supplies, for the moved vacation.
        edit = Robolectric.buildActivity(EditVakantie.class,
                new Intent(list, EditVakantie.class).putExtra("_begin", key(moved))).setup().get();
        edit.findViewById(R.id.btnDatumBegin).performClick();
        pickDate(begin);
        // The begin date is changed but not saved, and delete still removes the row the editor
        // opened with, under the moved key.
        shadowOf(edit).clickMenuItem(R.id.action_edit_delete);
        assertEquals(0, vacations(db, moved));
        db.close();
    }

    private static int vacations(HomeworkDbHelper db, Calendar begin) {
        PeriodSummaryCursor c = db.getVacation(key(begin));
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Encodes a date as year times 10000 plus the zero-based month times 100 plus the day. For
     * example, January (month 0) day 9 of year Y gives Y*10000 + 9, and December day 31 gives
     * Y*10000 + 1131. This matches the keys the app stores.
     */
    private static int key(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Idles so that the click's date dialog is the latest one. updateDate and then the positive
     * button deliver the date to the dialog's listener, as a user's choice would.
     */
    private static void pickDate(Calendar c) {
        ShadowLooper.idleMainLooper();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The activities that the old menu's buttons btn1 to btn12 start in their default order,
     * indexed from 0.
     */
    private static final Class<?>[] MENU = { EditHuiswerk.class, RoosterWijzigingen.class, CijferSets.class,
            SchoolUrl.class, Roosters.class, Vakken.class, EditUren.class, VakantieList.class, BackupRestore.class,
            Instellingen.class, WhatsNew.class, Handleiding.class };

    /**
     * Unlike touch, the events go through the window via injectInputEvent, as real touches do.
     * After the down, 2 s of looper time pass, so the press counts as long before the finger
     * moves. The finger then moves in four equal steps: from x 100 to x 300 it passes 150, 200,
     * 250 and 300.
     */
    private static void drag(View from, View to) {
        int[] f = new int[2];
        int[] t = new int[2];
        from.getLocationOnScreen(f);
        to.getLocationOnScreen(t);
        float fx = f[0] + from.getWidth() / 2f, fy = f[1] + from.getHeight() / 2f;
        float tx = t[0] + to.getWidth() / 2f, ty = t[1] + to.getHeight() / 2f;
        long d = SystemClock.uptimeMillis();
        finger(d, MotionEvent.ACTION_DOWN, fx, fy);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        for (int i = 1; i <= 4; i++) {
            finger(d, MotionEvent.ACTION_MOVE, fx + (tx - fx) * i / 4, fy + (ty - fy) * i / 4);
        }
        finger(d, MotionEvent.ACTION_UP, tx, ty);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Every event of one gesture carries the same down time, with its own event time, and is
     * marked as coming from a touchscreen.
     */
    private static void finger(long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        org.robolectric.shadows.ShadowUiAutomation.injectInputEvent(e);
    }

    @Test
    public void oldMenuOpensEachItemAndKeepsItsDraggedOrder() {
        // Both the old-menu flag and touch mode are set before main is built, so the button menu
        // is the one that appears.
        prefs().edit().putBoolean("HW_PREF_USE_OLD_MENU", true).putInt("HW_PREF_STARTSCHERM", 0).commit();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        HuisWerkMain main = startMain(1);
        int[] buttons = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8,
                R.id.btn9, R.id.btn10, R.id.btn11, R.id.btn12 };
        // Button i must start MENU[i]. Each check removes that intent from the queue, so the next
        // check sees only the next button's start.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(MENU[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Dragging button 1 onto button 3 swaps their slots. The stored positions become 3 and 1,
        // label 1 now shows the grades list, and label 2 stays as it was.
        drag(main.findViewById(R.id.btn1), main.findViewById(R.id.btn3));
        assertEquals(3, prefs().getInt("HW_PREF_MENU_BTN1", 0));
        assertEquals(1, prefs().getInt("HW_PREF_MENU_BTN3", 0));
        assertEquals(main.getString(R.string.cijferlist), ((TextView) main.findViewById(R.id.txt1)).getText().toString());
        assertEquals(main.getString(R.string.rooster_menu_tijdelijk), ((TextView) main.findViewById(R.id.txt2)).getText().toString());
        main.findViewById(R.id.btn2).performClick();
        assertEquals(RoosterWijzigingen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A new main reads the stored order: label 3 now shows the add-homework entry, and button
        // 1 starts CijferSets.
        HuisWerkMain again = startMain(1);
        assertEquals(main.getString(R.string.cijferlist), ((TextView) again.findViewById(R.id.txt1)).getText().toString());
        assertEquals(main.getString(R.string.huiswerk_menu_toevoegen), ((TextView) again.findViewById(R.id.txt3)).getText().toString());
        again.findViewById(R.id.btn1).performClick();
        assertEquals(CijferSets.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void classStillInTheTimetableIsNotDeleted() {
        HomeworkDbHelper db = new HomeworkDbHelper(RuntimeEnvironment.getApplication());
        db.insertSubject("4B", "4b");
        ShortNameCursor subjects = db.getSubjects(SortKey.naam);
        long id = subjects.getId();
        subjects.close();
        // A lesson that points at the new class keeps the class in use in the timetable.
        db.insertLesson(1, 1, 1, 830, 920, id, "12", 0, "", "", "");

        HuisWerkMain main = startMain(2);
        Vakken klassen = openDrawer(main, 5, Vakken.class);
        ((ListView) klassen.findViewById(R.id.mList)).getChildAt(0).findViewById(R.id.rlRow).performClick();
        EditVak edit = follow(klassen, EditVak.class);
        assertEquals(main.getString(R.string.klas) + " " + main.getString(R.string.wijzigen), edit.getTitle().toString());
        shadowOf(edit).clickMenuItem(R.id.action_edit_delete);
        // The delete is refused with the in-use toast, and the class row stays in the database.
        assertEquals(main.getString(R.string.klasingebruik), ShadowToast.getTextOfLatestToast());
        subjects = db.getSubjects(SortKey.naam);
        assertEquals(1, subjects.getCount());
        subjects.close();
        db.close();
    }

    @Test
    public void vacationEndDateRules() {
        HuisWerkMain main = startMain(1);
        Calendar start = Calendar.getInstance();
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -3);

        VakantieList list = openDrawer(main, 7, VakantieList.class);
        shadowOf(list).clickMenuItem(R.id.action_new);
        EditVakantie edit = follow(list, EditVakantie.class);
        // When no begin is picked, the begin is today, so choosing today as the end gives a
        // vacation with equal ends. It is stored with end 0 and covers only that day.
        edit.findViewById(R.id.chkTotEnMet).performClick();
        edit.findViewById(R.id.btnDatumEinde).performClick();
        pickDate(start);
        shadowOf(edit).clickMenuItem(R.id.action_edit_save);
        HomeworkDbHelper db = new HomeworkDbHelper(RuntimeEnvironment.getApplication());
        PeriodSummaryCursor stored = db.getVacation(key(start));
        assertEquals(0, stored.getEndDate());
        stored.close();
        assertTrue(VacationCalendar.isVacationDay(start));
        Calendar next = (Calendar) start.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(VacationCalendar.isVacationDay(next));

        shadowOf(list).clickMenuItem(R.id.action_new);
        edit = follow(list, EditVakantie.class);
        edit.findViewById(R.id.chkTotEnMet).performClick();
        edit.findViewById(R.id.btnDatumEinde).performClick();
        // An end before the begin pulls the begin back to that end date.
        pickDate(before);
        assertEquals(HomeWorkUtils.formatDateWithPattern("EEE dd MMMM yyyy", before.getTime()),
                ((TextView) edit.findViewById(R.id.btnDatumBegin)).getText().toString());
        Calendar after = Calendar.getInstance();
        after.add(Calendar.DAY_OF_MONTH, 3);
        edit.findViewById(R.id.btnDatumBegin).performClick();
        // A begin after the end pushes the end forward to that begin. Both ends are then equal, so
        // the row is saved under the new begin with end 0.
        pickDate(after);
        assertEquals(HomeWorkUtils.formatDateWithPattern("EEE dd MMMM yyyy", after.getTime()),
                ((TextView) edit.findViewById(R.id.btnDatumEinde)).getText().toString());
        shadowOf(edit).clickMenuItem(R.id.action_edit_save);
        stored = db.getVacation(key(after));
        assertEquals(1, stored.getCount());
        assertEquals(0, stored.getEndDate());
        stored.close();
        db.close();
    }
}
