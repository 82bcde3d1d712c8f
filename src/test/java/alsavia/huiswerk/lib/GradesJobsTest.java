/*
 * UI tests for grades. They cover grade sets (Cijfersets), a set's subjects with their averages, a
 * subject's grades, the grade editor, the wanted-average screen, sharing as text and bulk
 * deletion. seed writes two subjects through HomeworkDbHelper and keeps their ids. Each test then
 * walks the screens as a user would: it clicks a view, takes the intent the activity started and
 * builds the target activity from it with start. Grades and weights are stored times 100 (700 is a
 * 7, weight 100 is 1x), and dates as integer keys. Helpers idle the main looper after each action
 * so posted work has run before anything is asserted.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GradesJobsTest {
    private HomeworkDbHelper db;
    /**
     * Ids of Engels and Wiskunde, used as subject arguments to insertCijfer and the queries.
     */
    private long en, wi;

    @Before
    public void seed() {
        db = new HomeworkDbHelper(RuntimeEnvironment.getApplication());
        db.insertSubject("Engels", "EN");
        db.insertSubject("Wiskunde", "WI");
        // Name order puts Engels on the first row and Wiskunde on the second.
        ShortNameCursor s = db.getSubjects(SortKey.naam);
        en = s.getId();
        s.moveToNext();
        wi = s.getId();
        s.close();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Fails unless an activity was started and it is the expected class. setup takes the activity
     * through create, start and resume, and the looper is idled so adapters are filled before rows
     * are read.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    /**
     * Each call consumes one started intent, so it must come right after the click that started
     * it.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * getChildAt counts laid-out children, so pos is a visible row position, not an adapter
     * position.
     */
    private static View row(Activity a, int pos) {
        ListView list = (ListView) a.findViewById(ViewIds.mList);
        return list.getChildAt(pos);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static CijferSets openSets() {
        HuisWerkMain main = Robolectric.buildActivity(HuisWerkMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView drawer = (ListView) main.findViewById(ViewIds.left_drawer);
        // Drawer entry 2 opens the grade sets screen.
        shadowOf(drawer).performItemClick(2);
        return start(CijferSets.class, next(main)).get();
    }

    private static CijferList openSet(int pos) {
        CijferSets sets = openSets();
        row(sets, pos).performClick();
        return start(CijferList.class, next(sets)).get();
    }

    private static ActivityController<CijferVakList> openSubject(CijferList list, int pos) {
        // The click goes to the rlRow view inside the row, which carries the handler that opens
        // the subject.
        row(list, pos).findViewById(ViewIds.rlRow).performClick();
        return start(CijferVakList.class, next(list));
    }

    /**
     * The newest alert dialog's custom view is a single EditText. The name is typed into it and
     * the positive button is pressed, for both new and rename.
     */
    private static void nameDialog(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void fill(Activity edit, String grade, String factor) {
        ((EditText) edit.findViewById(ViewIds.txtCijfer)).setText(grade);
        ((EditText) edit.findViewById(ViewIds.txtFactor)).setText(factor);
    }

    // back from a screen on top: Robolectric's startManagingCursor keeps the cursors without the
    // platform's requery on restart, so it is done here as the platform does
    private static void back(ActivityController<?> c) {
        // Stopping before the requery follows the platform's order of steps when an activity comes
        // back from a screen on top.
        c.pause().stop();
        for (android.database.Cursor m : shadowOf(c.get()).getManagedCursors()) m.requery();
        c.restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    private static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gradeSetsAddRenameChooseAndDelete() {
        // A grade in set 1, named Cijfers, makes it the first row on the sets screen.
        db.insertCijfer(1, wi, "toets H1", 20240110, 700, 100);
        CijferSets sets = openSets();
        assertEquals("Cijfers", text(row(sets, 0), ViewIds.lblName));

        menu(sets, ViewIds.action_new);
        nameDialog("Periode 2");
        // The new set is the last row, ordered after set 1.
        IdNameCursor c = db.getCijfersets();
        assertEquals(2, c.getCount());
        c.moveToLast();
        long p2 = c.getId();
        assertEquals("Periode 2", c.getName());
        c.close();
        assertEquals("Periode 2", text(row(sets, 1), ViewIds.lblName));

        // A long click opens the same name dialog, prefilled with the current name, and saving it
        // renames the set.
        row(sets, 1).performLongClick();
        EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Periode 2", input.getText().toString());
        nameDialog("Periode 3");
        assertEquals("Periode 3", db.getCijferset(p2).getName());

        row(sets, 1).performClick();
        Intent chosen = next(sets);
        assertEquals(CijferList.class.getName(), chosen.getComponent().getClassName());
        // The chosen set's id goes to CijferList as the long extra "_id"; the list takes its title
        // from that set.
        assertEquals(p2, chosen.getLongExtra("_id", 0));
        CijferList list = start(CijferList.class, chosen).get();
        assertEquals("Periode 3", list.getTitle().toString());

        // Delete on the sets screen removes Periode 3, the set opened last from it; set 1 stays
        // and the list drops to one row.
        menu(sets, ViewIds.action_delete);
        assertEquals(0, db.getCijferset(p2).getCount());
        assertEquals(1, db.getCijferset(1).getCount());
        assertEquals(1, ((ListView) sets.findViewById(ViewIds.mList)).getAdapter().getCount());
    }

    @Test
    public void subjectsOfASetWithTheirAverage() {
        // Wiskunde: (500×200 + 700×100 + 100×0) / 300 = 566.67, shown truncated as 5.66. The
        // zero-weight grade is listed but adds nothing.
        db.insertCijfer(1, wi, "toets H2", 20240210, 500, 200);
        db.insertCijfer(1, wi, "toets H1", 20240110, 700, 100);
        db.insertCijfer(1, wi, "oefentoets", 20240111, 100, 0);
        db.insertCijfer(1, en, "woordjes", 20240110, 800, 100);
        CijferList list = openSet(0);
        assertEquals("Cijfers", list.getTitle().toString());
        // Matches the mean of the subject averages, (800 + 566) / 2 = 683, shown with one decimal.
        assertEquals("( Gemiddelde:  6.8 )", text(list.getWindow().getDecorView(), ViewIds.lblAverage));
        View engels = row(list, 0);
        assertEquals("Engels", text(engels, ViewIds.txtVak));
        // A whole average is shown without decimals.
        assertEquals("8", text(engels, ViewIds.txtGemiddelde));
        View wiskunde = row(list, 1);
        assertEquals("Wiskunde", text(wiskunde, ViewIds.txtVak));
        // Grades in date order (H1, oefentoets, H2), each followed by one space.
        assertEquals("7 1 5 ", text(wiskunde, ViewIds.txtCijfers));
        assertEquals("5.66", text(wiskunde, ViewIds.txtGemiddelde));

        CijferVakList vak = openSubject(list, 1).get();
        assertEquals("Wiskunde", vak.getTitle().toString());
        assertEquals(3, ((ListView) vak.findViewById(ViewIds.mList)).getAdapter().getCount());
        assertEquals("toets H1", text(row(vak, 0), ViewIds.txtOmschrijving));
        // Row 1 is the zero-weight oefentoets, so its weight reads "(0x)".
        assertEquals("(0x)", text(row(vak, 1), ViewIds.txtFactor));
        assertEquals("( Gemiddelde vak:  5.66 )", text(vak.getWindow().getDecorView(), ViewIds.lblAverage));
    }

    @Test
    public void gradeAddedEditedAndDeletedFromTheList() {
        db.insertCijfer(1, wi, "toets H1", 20240110, 700, 100);
        CijferList list = openSet(0);
        ActivityController<CijferVakList> vakc = openSubject(list, 0);
        CijferVakList vak = vakc.get();

        // A new grade started from a subject's list comes with that subject and set preselected.
        menu(vak, ViewIds.action_new);
        EditCijfer edit = start(EditCijfer.class, next(vak)).get();
        assertEquals("Wiskunde", ((Spinner) edit.findViewById(ViewIds.spnVak)).getSelectedItem().toString());
        assertEquals("Cijfers", ((Spinner) edit.findViewById(ViewIds.spnSet)).getSelectedItem().toString());
        ((EditText) edit.findViewById(ViewIds.txtOmschrijving)).setText("SO H2");
        edit.findViewById(ViewIds.btnDatum).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month passed to the picker is zero-based. The stored key is year×10000 + month
        // index×100 + day, so index 2, day 15 gives the asserted 20240215.
        picker.updateDate(2024, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A decimal comma is accepted: "5,5" becomes 550 and "2" becomes a weight of 200.
        fill(edit, "5,5", "2");
        menu(edit, ViewIds.action_edit_save);
        assertTrue(edit.isFinishing());
        ExamCursor g = db.getCijfersBySetAndSubject(1, wi);
        assertEquals(2, g.getCount());
        g.moveToLast();
        long id = g.getId();
        assertEquals("SO H2", g.getDescription());
        assertEquals(550, g.getCijfer());
        assertEquals(200, g.getFactor());
        assertEquals(20240215, g.getDatum());
        g.close();

        back(vakc);
        // (700 * 100 + 550 * 200) / 300 = 600
        assertEquals("( Gemiddelde vak:  6 )", text(vak.getWindow().getDecorView(), ViewIds.lblAverage));

        row(vak, 1).performClick();
        Intent open = next(vak);
        // The grade id travels as an int extra, so it is read with getIntExtra.
        assertEquals(id, open.getIntExtra("_id", 0));
        edit = start(EditCijfer.class, open).get();
        // The editor shows a stored 550 as "5.5" and a weight of 200 as "2".
        assertEquals("5.5", ((EditText) edit.findViewById(ViewIds.txtCijfer)).getText().toString());
        assertEquals("2", ((EditText) edit.findViewById(ViewIds.txtFactor)).getText().toString());
        assertEquals("SO H2", ((EditText) edit.findViewById(ViewIds.txtOmschrijving)).getText().toString());
        fill(edit, "8.25", "1");
        menu(edit, ViewIds.action_edit_save);
        GradeSetCursor changed = db.getCijfer(id);
        // Changing the grade and weight leaves the stored date untouched.
        assertEquals(825, changed.getCijfer());
        assertEquals(100, changed.getFactor());
        assertEquals(20240215, changed.getDatum());
        changed.close();

        // Reopening the same intent edits the same grade; deleting it leaves the other Wiskunde
        // grade.
        edit = start(EditCijfer.class, open).get();
        menu(edit, ViewIds.action_edit_delete);
        assertTrue(edit.isFinishing());
        assertEquals(0, db.getCijfer(id).getCount());
        assertEquals(1, db.getCijfersBySetAndSubject(1, wi).getCount());
    }

    @Test
    public void aGradeEditedOnARebuiltScreenIsUpdatedNotAdded() {
        db.insertCijfer(1, wi, "toets H1", 20240110, 700, 100);
        CijferVakList vak = openSubject(openSet(0), 0).get();
        row(vak, 0).performClick();
        // recreate() tears the editor down and builds it again before the save. The grade id has
        // to survive that, so the row is updated in place (count 1) and keeps its date.
        EditCijfer edit = start(EditCijfer.class, next(vak)).recreate().get();
        fill(edit, "8", "1");
        menu(edit, ViewIds.action_edit_save);
        ExamCursor g = db.getCijfersBySetAndSubject(1, wi);
        assertEquals(1, g.getCount());
        assertEquals(800, g.getCijfer());
        assertEquals(20240110, g.getDatum());
        g.close();
    }

    private static HomeworkListFragment testList() {
        HuisWerkMain main = Robolectric.buildActivity(HuisWerkMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Opens the test list page and finds its list fragment among the main activity's
        // fragments.
        main.selectNavigationItem(main.pageTest);
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeworkListFragment) return (HomeworkListFragment) f;
        }
        throw new AssertionError("no test list");
    }

    private static Intent gradeOfTest(HomeworkListFragment tests) {
        // A click on the first test row opens a context menu; entry 1 must be the edit-grade item.
        tests.list.getChildAt(0).findViewById(ViewIds.row).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(ResourceIds.editcijfer),
                menu.getListView().getAdapter().getItem(1).toString());
        shadowOf(menu).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        return next(tests.getActivity());
    }

    @Test
    public void gradeOfATestFromTheTestList() {
        db.insertCijferset("Periode 2");
        // Argument 6 set to 1 marks this homework as a test, so it is listed on the test page.
        db.insertHomework(wi, "H4", "", "proefwerk H4", 0, 1, 20240220);
        // a grade saved earlier in set 2 made it the current set (EditCijfer.save)
        HomeWorkUtils.setCurrentGradeSet(RuntimeEnvironment.getApplication(), 2);
        HomeworkListFragment tests = testList();

        // With no grade yet, the intent carries the test's subject and due date instead of a grade
        // id.
        Intent open = gradeOfTest(tests);
        assertEquals(wi, open.getIntExtra("_vakid", 0));
        assertEquals(20240220, open.getIntExtra("_datum", 0));
        EditCijfer edit = start(EditCijfer.class, open).get();
        // The set spinner follows the current grade set (2), not set 1.
        assertEquals("Periode 2", ((Spinner) edit.findViewById(ViewIds.spnSet)).getSelectedItem().toString());
        assertEquals("Wiskunde", ((Spinner) edit.findViewById(ViewIds.spnVak)).getSelectedItem().toString());
        assertEquals("proefwerk H4", ((EditText) edit.findViewById(ViewIds.txtOmschrijving)).getText().toString());
        // A new grade from a test starts with weight 1 and the test's description.
        assertEquals("1", ((EditText) edit.findViewById(ViewIds.txtFactor)).getText().toString());
        fill(edit, "6.8", "1");
        menu(edit, ViewIds.action_edit_save);
        ExamCursor g = db.getCijfersBySetAndSubject(2, wi);
        assertEquals(1, g.getCount());
        assertEquals(680, g.getCijfer());
        assertEquals(20240220, g.getDatum());
        assertEquals("proefwerk H4", g.getDescription());
        long id = g.getId();
        g.close();

        // The same test now has its grade, so the menu opens it by id and the editor edits it
        // instead of adding one.
        open = gradeOfTest(tests);
        assertEquals(id, open.getIntExtra("_id", 0));
        edit = start(EditCijfer.class, open).get();
        assertEquals("6.8", ((EditText) edit.findViewById(ViewIds.txtCijfer)).getText().toString());
        menu(edit, ViewIds.action_edit_delete);
        assertEquals(0, db.getCijfer(id).getCount());
    }

    @Test
    public void gradeThatIsNoNumberOrHasNoSubjectIsRefused() {
        CijferList list = openSet(0);
        // Started from the set list, the editor has no subject preselected, so saving gives the
        // no-subject toast and the screen stays open.
        menu(list, ViewIds.action_new);
        Intent add = next(list);
        EditCijfer edit = start(EditCijfer.class, add).get();
        fill(edit, "7", "1");
        menu(edit, ViewIds.action_edit_save);
        assertEquals(RuntimeEnvironment.getApplication().getString(ResourceIds.geenvakgekozen), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((Spinner) edit.findViewById(ViewIds.spnVak)).setSelection(2);
        // A lone dot or an empty field, in either grade or weight, is refused; nothing is stored
        // for set 1.
        for (String[] wrong : new String[][]{{".", "1"}, {"", "1"}, {"7", "."}, {"7", ""}}) {
            fill(edit, wrong[0], wrong[1]);
            menu(edit, ViewIds.action_edit_save);
            assertFalse(edit.isFinishing());
        }
        assertEquals(0, db.getCijfersetSubjects(1).getCount());

        // Commas in both fields: 7,5 becomes 750 and 0,5 becomes a weight of 50.
        fill(edit, "7,5", "0,5");
        menu(edit, ViewIds.action_edit_save);
        assertTrue(edit.isFinishing());
        ExamCursor g = db.getCijfersBySetAndSubject(1, wi);
        assertEquals(750, g.getCijfer());
        assertEquals(50, g.getFactor());
        g.close();
    }

    @Test
    public void wantedAverageAndTheGradeStillNeeded() {
        db.insertCijfer(1, wi, "toets H1", 20240110, 700, 100);
        db.insertCijfer(1, wi, "toets H2", 20240210, 500, 200);
        ActivityController<CijferVakList> vakc = openSubject(openSet(0), 0);
        CijferVakList vak = vakc.get();
        // no wanted average yet: 6 at weight 1; (400 * 600 - 170000) / 100 = 700
        assertEquals("Gewenst gemiddelde: 6", text(vak.getWindow().getDecorView(), ViewIds.lblRequired));
        assertEquals("7", text(vak.getWindow().getDecorView(), ViewIds.lblGradeRequired));
        assertEquals("(1x)", text(vak.getWindow().getDecorView(), ViewIds.lblFactorRequired));

        // The wanted-average row opens EditCijferGewenst, showing the subject name and the default
        // wanted average of 6.
        vak.findViewById(ViewIds.rlRequired).performClick();
        EditCijferGewenst wanted = start(EditCijferGewenst.class, next(vak)).get();
        assertEquals("Wiskunde", text(wanted.getWindow().getDecorView(), ViewIds.lblVakNaam));
        assertEquals("6", ((EditText) wanted.findViewById(ViewIds.txtCijfer)).getText().toString());
        // A wanted average of 6.5 at weight 2 is stored for this set and subject as 650 and 200.
        fill(wanted, "6,5", "2");
        menu(wanted, ViewIds.action_edit_save);
        assertTrue(wanted.isFinishing());

        back(vakc);
        // (500 * 650 - 170000) / 200 = 775
        assertEquals("Gewenst gemiddelde: 6.5", text(vak.getWindow().getDecorView(), ViewIds.lblRequired));
        assertEquals("7.75", text(vak.getWindow().getDecorView(), ViewIds.lblGradeRequired));
        assertEquals("(2x)", text(vak.getWindow().getDecorView(), ViewIds.lblFactorRequired));
        // One wanted-average row per set and subject.
        MarkCursor m = db.getMarkWantedBySubject(1, wi);
        assertEquals(1, m.getCount());
        assertEquals(650, m.getMark());
        assertEquals(200, m.getFactor());
        m.close();
    }

    @Test
    public void gradeListSharedAsText() {
        db.insertCijfer(1, wi, "toets H1", 20240110, 700, 100);
        db.insertCijfer(1, wi, "toets H2", 20240210, 500, 200);
        db.insertCijfer(1, en, "woordjes", 20240110, 800, 100);
        CijferList list = openSet(0);
        // Sharing wraps an ACTION_SEND intent in a chooser; the text is in EXTRA_TEXT.
        menu(list, ViewIds.action_share);
        Intent chooser = next(list);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Cijferset: Cijfers"));
        assertTrue(text, text.contains("Engels:. . . "));
        // A grade of weight 1 is shared without a weight; its date follows in parentheses.
        assertTrue(text, text.contains(". . . 7 toets H1 (10 "));
        assertTrue(text, text.contains(". . . 5 (2x) toets H2 (10 "));
        // The set's text closes each subject's line with its average.
        assertTrue(text, text.contains(". 5.66\n"));

        CijferVakList vak = openSubject(list, 1).get();
        menu(vak, ViewIds.action_share);
        send = next(vak).getParcelableExtra(Intent.EXTRA_INTENT);
        text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Vak: Wiskunde\nGemiddelde: 5.66"));
        assertTrue(text, text.contains(". . . 5 (2x) toets H2"));
        // Sharing from a subject's screen covers only that subject's grades, and the subject name
        // ends the share subject.
        assertFalse(text, text.contains("woordjes"));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Wiskunde"));
    }

    @Test
    public void allGradesOfASubjectOrASetDeletedAfterYes() {
        db.insertCijfer(1, wi, "toets H1", 20240110, 700, 100);
        db.insertCijfer(1, en, "woordjes", 20240110, 800, 100);
        CijferList list = openSet(0);
        CijferVakList vak = openSubject(list, 1).get();
        menu(vak, ViewIds.action_delete);
        // The negative button keeps the grades; only the positive button deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, db.getCijfersBySetAndSubject(1, wi).getCount());
        menu(vak, ViewIds.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting from a subject's screen removes only that subject's grades in this set, and the
        // average label is emptied.
        assertEquals(0, db.getCijfersBySetAndSubject(1, wi).getCount());
        assertEquals(1, db.getCijfersBySetAndSubject(1, en).getCount());
        assertEquals("", text(vak.getWindow().getDecorView(), ViewIds.lblAverage));

        // Delete on the set's list, confirmed, removes the grades of every subject in the set and
        // empties the list.
        menu(list, ViewIds.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.getCijfersetSubjects(1).getCount());
        assertEquals(0, ((ListView) list.findViewById(ViewIds.mList)).getAdapter().getCount());
    }
}
