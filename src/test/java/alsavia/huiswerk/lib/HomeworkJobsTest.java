/*
 * UI tests for homework and tests: adding them from the drawer, the lists, a timetable cell and a
 * launcher shortcut, then editing, deleting, marking done and cleaning up. They also cover photos
 * from the camera or the gallery, attached books, reminders with their alarms, and reading
 * homework aloud. seed sets the app mode, one subject, a timetable running from last year to the
 * end of next year and, if asked, one lesson on every weekday. startMain builds HuisWerkMain, and
 * the helpers find the visible fragment, click rows to open context dialogs and take the started
 * intent to build EditHuiswerk. Dates are compared as keys built by key().
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private HomeworkDbHelper db;
    /**
     * Kept so tests can pause and resume the main activity around an editor, as the platform does
     * when a screen opens on top of it.
     */
    private ActivityController<HuisWerkMain> mainController;
    private HuisWerkMain main;

    /** The host's media provider: the scan that turns the camera's file: output into a media uri, and the gallery's query. */
    public static class MediaStand extends ContentProvider {
        /**
         * Shared by call, query and the tests: call or a test sets it, query returns it, and tests
         * write to or compare with it.
         */
        static String path;
        public boolean onCreate() { return true; }
        /**
         * Records the file path it is given and answers with one fixed media content uri in
         * EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            path = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        /**
         * Ignores uri and selection and returns one row holding path. MatrixCursor accepts a
         * one-value row only when exactly one column is asked for.
         */
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        public String getType(Uri uri) { return "image/jpeg"; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void seed(boolean lessons) {
        // App mode 1 is written before the activities start, so they read it on creation.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("HW_PREF_APPMODE", 1).commit();
        db = new HomeworkDbHelper(ctx);
        db.insertSubject("Wiskunde", "wi");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // For year Y, the keys run from (Y−1)×10000 to (Y+1)×10000 + 1131, which is month index
        // 11, day 31, in key()'s form.
        db.insertRoosternaam("Rooster", (year - 1) * 10000, (year + 1) * 10000 + 1131, 0, "", 0, 8, 1, 1);
        // lessons is part of the loop condition, so seed(false) inserts no lessons at all.
        for (int dag = Calendar.MONDAY; lessons && dag <= Calendar.FRIDAY; dag++)
            db.insertLesson(1, dag, 1, 830, 920, 1, "101", 0, "Jansen", "", "");
    }

    /**
     * Calendar.MONTH is zero-based, so the first day of the year gives year×10000 + 1. Keys from
     * this method match the app's stored dates.
     */
    private static int key(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Counts calendar days, weekends included.
     */
    private static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c;
    }

    /** The n-th school day (Monday to Friday) after today. */
    private static Calendar lessonDay(int n) {
        Calendar c = Calendar.getInstance();
        // Weekend days are stepped over without counting, so from a Friday, n = 1 gives the
        // Monday; n = 0 gives today unchanged.
        while (n > 0) {
            c.add(Calendar.DATE, 1);
            if (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
                n--;
        }
        return c;
    }

    private void startMain() {
        mainController = Robolectric.buildActivity(HuisWerkMain.class).setup();
        main = mainController.get();
        ShadowLooper.idleMainLooper();
    }

    private void page(int page) {
        main.selectNavigationItem(page);
        ShadowLooper.idleMainLooper();
    }

    private Fragment visible() {
        // The first fragment whose user-visible hint is set; null entries are skipped, and null is
        // returned when none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f != null && f.getUserVisibleHint())
                return f;
        return null;
    }

    private ListView list() {
        Fragment f = visible();
        // The two list fragment types keep their ListView in differently named fields. Other page
        // types are not expected here.
        return f instanceof HomeworkListFragment2 ? ((HomeworkListFragment2) f).listView : ((HomeworkListFragment) f).list;
    }

    private View row(int i) {
        return list().getChildAt(i);
    }

    private List<String> rowTexts() {
        List<String> texts = new ArrayList<String>();
        // Reads only the laid-out child rows, in screen order.
        for (int i = 0; i < list().getChildCount(); i++)
            texts.add(((TextView) row(i).findViewById(ViewIds.txtOmschrijving)).getText().toString());
        return texts;
    }

    /** A click on a list row or timetable cell opens its context menu; the entry with this title is chosen. */
    private void choose(View view, String title) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        // The newest dialog must be an AlertDialog with a list; the entry is matched on its exact
        // text.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++)
            if (menu.getAdapter().getItem(i).toString().equals(title)) {
                shadowOf(menu).performItemClick(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        fail("no menu entry " + title);
    }

    private void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private ActivityController<EditHuiswerk> editor(Intent intent) {
        ActivityController<EditHuiswerk> controller = Robolectric.buildActivity(EditHuiswerk.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private EditHuiswerk editorFromDrawer() {
        // Drawer entry 0 opens the editor for new homework.
        shadowOf(main.drawerList).performItemClick(0);
        return editor(started(main)).get();
    }

    private void chooseSubject(EditHuiswerk edit) {
        ((Spinner) edit.findViewById(ViewIds.spnVak)).setSelection(1);
        ShadowLooper.idleMainLooper();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void pickDueDate(EditHuiswerk edit, Calendar date) {
        edit.findViewById(ViewIds.btnDatum).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first timetable cell of the visible week that holds a lesson. */
    private View lessonCell(View view, HuisWerkWeekFragment week) {
        // A cell's tag encodes its grid position: tag 203 means grid[2][3]. Both indexes are
        // bounds-checked before the lesson is read.
        if (view.getTag() instanceof Integer && view.isClickable()) {
            int tag = (Integer) view.getTag();
            if (tag / 100 < week.grid.length && tag % 100 < week.grid[tag / 100].length
                    && week.grid[tag / 100][tag % 100] != null && week.grid[tag / 100][tag % 100].hasLesson)
                return view;
        }
        // Otherwise searches children depth-first and returns the first match in view order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View cell = lessonCell(((ViewGroup) view).getChildAt(i), week);
            if (cell != null)
                return cell;
        }
        return null;
    }

    private View lessonCell() {
        // The visible fragment has to be the week page here.
        HuisWerkWeekFragment week = (HuisWerkWeekFragment) visible();
        return lessonCell(week.getView(), week);
    }

    private HuisWerkLesson lessonOf(View cell) {
        int tag = (Integer) cell.getTag();
        return ((HuisWerkWeekFragment) visible()).grid[tag / 100][tag % 100];
    }

    private List<Long> receiverAlarmTimes() {
        List<Long> times = new ArrayList<Long>();
        // Keeps only alarms whose pending intent targets HuisWerkAlarmReceiver and returns their
        // trigger times in milliseconds.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(HuisWerkAlarmReceiver.class.getName()))
                times.add(alarm.triggerAtTime);
        return times;
    }

    @Test
    public void addHomeworkFromTheDrawer() {
        seed(true);
        startMain();
        EditHuiswerk edit = editorFromDrawer();
        assertEquals(ctx.getString(R.string.huiswerktoevoegen), edit.getTitle().toString());
        Spinner subjects = (Spinner) edit.findViewById(ViewIds.spnVak);
        // Choosing the last spinner entry starts EditVak to add a subject.
        subjects.setSelection(subjects.getCount() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals(EditVak.class.getName(), started(edit).getComponent().getClassName());
        chooseSubject(edit);
        pickDueDate(edit, day(0));
        // Next, next and back leave the due date one lesson after today. With a lesson every
        // weekday, that is the next school day, as asserted.
        edit.findViewById(ViewIds.btnNext).performClick();
        edit.findViewById(ViewIds.btnNext).performClick();
        edit.findViewById(ViewIds.btnPrev).performClick();
        type(edit, ViewIds.txtHoofdstuk, "3");
        type(edit, ViewIds.txtPagina, "12");
        type(edit, ViewIds.txtOmschrijving, "sommen");
        menu(edit, ViewIds.action_edit_save);

        assertTrue(edit.isFinishing());
        HomeworkItemCursor saved = db.getHuiswerkById(1);
        assertEquals("Wiskunde", saved.getNaam());
        assertEquals("3", saved.getHoofdstuk());
        assertEquals("12", saved.getPagina());
        assertEquals("sommen", saved.getOmschrijving());
        assertEquals(0, saved.getToets());
        assertEquals(key(lessonDay(1)), saved.getDatum());
    }

    @Test
    public void addFromTheListTheTimetableAndTheShortcut() {
        seed(true);
        startMain();
        page(main.pageTest);
        menu(main, ViewIds.action_new);
        EditHuiswerk edit = editor(started(main)).get();
        // New from the test page starts with the test box checked and the test title.
        assertTrue(((CheckBox) edit.findViewById(ViewIds.checkToets)).isChecked());
        assertEquals(ctx.getString(R.string.toets) + " " + ctx.getString(R.string.toevoegen), edit.getTitle().toString());

        page(main.pageWeek);
        View cell = lessonCell();
        HuisWerkLesson lesson = lessonOf(cell);
        // Adding from a lesson cell takes that lesson's subject and date.
        choose(cell, ctx.getString(R.string.huiswerktoevoegen));
        edit = editor(started(main)).get();
        type(edit, ViewIds.txtOmschrijving, "lezen");
        menu(edit, ViewIds.action_edit_save);
        HomeworkItemCursor saved = db.getHuiswerkById(1);
        assertEquals(lesson.subjectId, saved.getVakId());
        assertEquals(lesson.date, saved.getDatum());

        // Answering ACTION_CREATE_SHORTCUT returns RESULT_OK and a launch intent in
        // EXTRA_SHORTCUT_INTENT, which opens the editor in add mode.
        Activity shortcut = Robolectric.buildActivity(EditHuiswerkShortcut.class, new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(shortcut).getResultCode());
        Intent launch = shadowOf(shortcut).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        edit = editor(launch).get();
        assertEquals(ctx.getString(R.string.huiswerktoevoegen), edit.getTitle().toString());
    }

    @Test
    public void changeAndDeleteHomework() {
        seed(true);
        // Arguments: subject 1, chapter, page, description, done 0, test 0, due date.
        db.insertHomework(1, "3", "12", "sommen", 0, 0, key(lessonDay(1)));
        startMain();
        choose(row(0).findViewById(ViewIds.row), ctx.getString(R.string.wijzigen) + " " + ctx.getString(R.string.rooster_menu_huiswerk));
        Intent change = started(main);
        EditHuiswerk edit = editor(change).get();
        assertEquals("3", ((EditText) edit.findViewById(ViewIds.txtHoofdstuk)).getText().toString());
        type(edit, ViewIds.txtHoofdstuk, "5");
        // Ticking the test box turns the homework into a test, so reopening shows the test edit
        // title.
        edit.findViewById(ViewIds.checkToets).performClick();
        menu(edit, ViewIds.action_edit_save);
        HomeworkItemCursor saved = db.getHuiswerkById(1);
        assertEquals("5", saved.getHoofdstuk());
        assertEquals(1, saved.getToets());

        // Reopening the same change intent loads the edited row again.
        edit = editor(change).get();
        assertEquals(ctx.getString(R.string.toets) + " " + ctx.getString(R.string.wijzigen), edit.getTitle().toString());
        menu(edit, ViewIds.action_edit_delete);
        assertTrue(edit.isFinishing());
        assertEquals(0, db.getHuiswerkById(1).getCount());
    }

    @Test
    public void aSaveWithoutSubjectIsRefused() {
        // Without lessons the due date is not tied to one; the missing subject alone blocks the
        // save.
        seed(false);
        startMain();
        EditHuiswerk edit = editorFromDrawer();
        type(edit, ViewIds.txtOmschrijving, "sommen");
        menu(edit, ViewIds.action_edit_save);
        assertEquals(ctx.getString(R.string.geenvakgekozen), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(0, db.getHomeworkStatusOrdered(DateSortKey.datum).getCount());
    }

    @Test
    public void homeworkListShowsDoneItemsAsSet() {
        seed(true);
        db.insertHomework(1, "3", "", "sommen", 0, 0, key(day(1)));
        db.insertHomework(1, "", "", "klaar", 1, 0, key(day(2)));
        db.insertHomework(1, "", "", "proefwerk", 0, 1, key(day(3)));
        startMain();
        // Done homework is shown by default; the test (proefwerk) belongs to the other page.
        assertEquals(Arrays.asList("sommen", "klaar"), rowTexts());
        assertEquals("Wiskunde", ((TextView) row(0).findViewById(ViewIds.txtVak)).getText().toString());
        // The show-done action hides done items and stores false in HW_PREF_SHOWDONEHUISWERK.
        menu(main, ViewIds.action_showdone);
        assertEquals(Arrays.asList("sommen"), rowTexts());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("HW_PREF_SHOWDONEHUISWERK", true));
        menu(main, ViewIds.action_new);
        // New from the homework page asks for plain homework: _toets false.
        assertFalse(started(main).getBooleanExtra("_toets", true));
    }

    @Test
    public void testListShowsDoneTestsAsSet() {
        seed(true);
        db.insertHomework(1, "", "", "sommen", 0, 0, key(day(1)));
        db.insertHomework(1, "4", "", "proefwerk", 0, 1, key(day(2)));
        db.insertHomework(1, "", "", "gemaakt", 1, 1, key(day(3)));
        startMain();
        page(main.pageTest);
        assertEquals(Arrays.asList("proefwerk", "gemaakt"), rowTexts());
        // Rows on the test page show the test icon.
        assertEquals(View.VISIBLE, row(0).findViewById(ViewIds.imgToets).getVisibility());
        menu(main, ViewIds.action_showdone);
        assertEquals(Arrays.asList("proefwerk"), rowTexts());
        // The test page writes the same show-done preference as the homework page.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("HW_PREF_SHOWDONEHUISWERK", true));
    }

    @Test
    public void markDoneFromTheListsAndTheTimetable() {
        seed(true);
        // Due dates 30 and 31 days out keep these items away from today's edge cases.
        db.insertHomework(1, "", "", "sommen", 0, 0, key(day(30)));
        db.insertHomework(1, "", "", "proefwerk", 0, 1, key(day(31)));
        startMain();
        CheckBox tick = (CheckBox) row(0).findViewById(ViewIds.donebutton);
        // Ticking toggles the done flag in the database both ways.
        tick.performClick();
        assertEquals(1, db.getHuiswerkById(1).getKlaar());
        tick.performClick();
        assertEquals(0, db.getHuiswerkById(1).getKlaar());

        page(main.pageTest);
        choose(row(0).findViewById(ViewIds.row), ctx.getString(R.string.toets) + " " + ctx.getString(R.string.af));
        assertEquals(1, db.getHuiswerkById(2).getKlaar());

        page(main.pageWeek);
        db.insertHomework(1, "", "", "lezen", 0, 0, lessonOf(lessonCell()).date);
        // Selecting the week page again reloads it, so the homework just inserted shows in the
        // cell.
        page(main.pageWeek);
        choose(lessonCell(), ctx.getString(R.string.rooster_menu_huiswerk) + " " + ctx.getString(R.string.af));
        assertEquals(1, db.getHuiswerkById(3).getKlaar());
    }

    @Test
    public void cleanUpDoneAndOrphanedItems() {
        seed(true);
        db.insertHomework(1, "", "", "open", 0, 0, key(day(1)));
        db.insertHomework(1, "", "", "klaar", 1, 0, key(day(2)));
        // Subject 9 does not exist, so this homework has no subject.
        db.insertHomework(9, "", "", "zonder vak", 0, 0, key(day(3)));
        db.insertHomework(1, "", "", "toets", 0, 1, key(day(4)));
        startMain();
        // Cleanup on the homework page removes done and subjectless homework. The open homework
        // and the open test remain: 2 rows in total.
        menu(main, ViewIds.action_cleanup);
        confirm();
        assertEquals(Arrays.asList("open"), rowTexts());
        assertEquals(2, db.getHomeworkStatusOrdered(DateSortKey.datum).getCount());

        db.updateHuiswerkKlaar(4, 1);
        page(main.pageTest);
        // Cleanup on the test page removes the test now marked done and leaves the homework alone.
        menu(main, ViewIds.action_cleanup);
        confirm();
        assertEquals(0, list().getChildCount());
        assertEquals(0, db.getHuiswerkById(4).getCount());
        assertEquals(1, db.getHuiswerkById(1).getCount());
    }

    @Test
    public void attachAPhotoAndViewIt() throws Exception {
        seed(true);
        // Registers MediaStand under the authority "media", where the editor's scan and gallery
        // query go.
        Robolectric.buildContentProvider(MediaStand.class).create("media");
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startMain();
        menu(main, ViewIds.action_new);
        // Paused as it would be with the editor on top, so resuming later refreshes its list.
        mainController.pause();
        ActivityController<EditHuiswerk> controller = editor(started(main));
        EditHuiswerk edit = controller.get();
        chooseSubject(edit);
        edit.findViewById(ViewIds.btnTakePicture).performClick();
        Intent camera = started(edit);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        assertNotNull(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        // The editor pauses while the camera runs. The output path is already recorded by the
        // provider's call, so the test writes the photo there as the camera would.
        controller.pause();
        FileOutputStream photo = new FileOutputStream(MediaStand.path);
        photo.write(new byte[] {1, 2, 3});
        photo.close();
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
        controller.resume();
        assertEquals(View.VISIBLE, edit.findViewById(ViewIds.btnShowPicture).getVisibility());
        menu(edit, ViewIds.action_edit_save);
        // The stored photo is the recorded file path itself.
        assertEquals(MediaStand.path, db.getHuiswerkfotoById(1).getFoto());

        mainController.resume();
        ShadowLooper.idleMainLooper();
        // The photo marker opens HuiswerkFoto, titled with the subject, and its WebView loads HTML
        // pointing to the file.
        row(0).findViewById(ViewIds.fotoindicator).performClick();
        Intent view = started(main);
        assertEquals(HuiswerkFoto.class.getName(), view.getComponent().getClassName());
        HuiswerkFoto foto = Robolectric.buildActivity(HuiswerkFoto.class, view).setup().get();
        assertTrue(foto.getTitle().toString().startsWith("Wiskunde - "));
        WebView web = (WebView) foto.findViewById(ViewIds.wvFoto);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("file://" + MediaStand.path));
    }

    @Test
    public void withoutCameraThePhotoComesFromTheGallery() throws Exception {
        seed(true);
        Robolectric.buildContentProvider(MediaStand.class).create("media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(ctx.getCacheDir(), "IMG_1.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] {1, 2, 3});
        out.close();
        // The gallery query answers with this file's path.
        MediaStand.path = picture.getPath();
        startMain();
        EditHuiswerk edit = editorFromDrawer();
        chooseSubject(edit);
        // With no camera feature, the button asks first; confirming opens a chooser around
        // ACTION_GET_CONTENT.
        edit.findViewById(ViewIds.btnTakePicture).performClick();
        confirm();
        Intent chooser = started(edit);
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        menu(edit, ViewIds.action_edit_save);
        // A gallery picture is copied into schoolapp.huiswerk on external storage, and the copy
        // keeps all 3 bytes.
        File copy = new File(db.getHuiswerkfotoById(1).getFoto());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "schoolapp.huiswerk"), copy.getParentFile());
        assertEquals(3, copy.length());
    }

    @Test
    public void attachABookAndOpenIt() throws Exception {
        seed(true);
        File book = new File(Environment.getExternalStorageDirectory(), "boek.pdf");
        book.getParentFile().mkdirs();
        book.createNewFile();
        startMain();
        menu(main, ViewIds.action_new);
        mainController.pause();
        EditHuiswerk edit = editor(started(main)).get();
        chooseSubject(edit);
        edit.findViewById(ViewIds.btnSelectBook).performClick();
        Intent choose = started(edit);
        // FileDialog lists files as maps keyed by "key" (the file name); boek.pdf is selected
        // before the select action.
        FileDialog dialog = Robolectric.buildActivity(FileDialog.class, choose).setup().get();
        ListView files = (ListView) dialog.findViewById(ViewIds.rList);
        for (int i = 0; i < files.getCount(); i++)
            if (((Map<?, ?>) files.getAdapter().getItem(i)).get("key").equals("boek.pdf"))
                shadowOf(files).performItemClick(i);
        menu(dialog, ViewIds.action_file_select);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // Hands the dialog's result intent to the editor as the answer to its request.
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        edit.findViewById(ViewIds.btnShowBook).performClick();
        Intent open = started(edit);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // Showing the book opens it with ACTION_VIEW as application/pdf by file path.
        assertEquals(book.getPath(), open.getData().getPath());
        menu(edit, ViewIds.action_edit_save);
        assertEquals(book.getPath(), db.getHuiswerkboek(1).getBoek());

        mainController.resume();
        ShadowLooper.idleMainLooper();
        row(0).findViewById(ViewIds.bookindicator).performClick();
        open = started(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(book.getPath(), open.getData().getPath());

        // a book that is no PDF is handed on too
        File notes = new File(book.getParent(), "aantekeningen.txt");
        // Set directly in the database; the file itself is never created.
        db.updateHuiswerkboek(1, notes.getPath());
        row(0).findViewById(ViewIds.bookindicator).performClick();
        assertEquals(notes.getPath(), started(main).getData().getPath());
    }

    @Test
    public void aReminderIsStoredAndItsAlarmSet() {
        seed(true);
        startMain();
        EditHuiswerk edit = editorFromDrawer();
        chooseSubject(edit);
        // Due in 8 days; the reminder defaults to 18:00.
        pickDueDate(edit, day(8));
        edit.findViewById(ViewIds.checkNotification).performClick();
        assertEquals(HomeWorkUtils.formatHourMinute(18, 0), ((TextView) edit.findViewById(ViewIds.btnTijdNotification)).getText().toString());
        // Main is paused before the save, so its list shows the reminder after resume.
        mainController.pause();
        menu(edit, ViewIds.action_edit_save);

        Calendar remind = day(7);
        // Reminders are stored as key×10000 + hhmm, here 18:00 on the day before the due date (day
        // 7).
        assertEquals(key(remind) * 10000L + 1800, db.getNotify(1).getDatumtijd());
        remind.set(Calendar.HOUR_OF_DAY, 18);
        remind.set(Calendar.MINUTE, 0);
        remind.set(Calendar.SECOND, 0);
        remind.set(Calendar.MILLISECOND, 0);
        // The alarm fires at that same moment, in milliseconds.
        assertTrue(receiverAlarmTimes().contains(remind.getTimeInMillis()));

        mainController.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row(0).findViewById(ViewIds.txtNotification).getVisibility());
        choose(row(0).findViewById(ViewIds.row), ctx.getString(R.string.wijzigen) + " " + ctx.getString(R.string.rooster_menu_huiswerk));
        edit = editor(started(main)).get();
        CheckBox reminder = (CheckBox) edit.findViewById(ViewIds.checkNotification);
        assertTrue(reminder.isChecked());
        // Unticking the reminder and saving removes both the stored reminder and its alarm.
        reminder.performClick();
        menu(edit, ViewIds.action_edit_save);
        assertEquals(0, db.getNotify(1).getCount());
        assertFalse(receiverAlarmTimes().contains(remind.getTimeInMillis()));
    }

    // a reminder the user picked on new homework is the one saved, also after a pause (camera, book)
    @Test
    public void aPickedReminderSurvivesAPause() {
        seed(true);
        startMain();
        shadowOf(main.drawerList).performItemClick(0);
        ActivityController<EditHuiswerk> controller = editor(started(main));
        EditHuiswerk edit = controller.get();
        chooseSubject(edit);
        pickDueDate(edit, day(8));
        edit.findViewById(ViewIds.checkNotification).performClick();
        edit.findViewById(ViewIds.btnTijdNotification).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:15 is stored as + 715 on the key of the day before the due date.
        picker.updateTime(7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        controller.pause().resume();
        menu(edit, ViewIds.action_edit_save);
        assertEquals(key(day(7)) * 10000L + 715, db.getNotify(1).getDatumtijd());
    }

    @Test
    public void readHomeworkAloud() {
        seed(true);
        db.insertHomework(1, "3", "12", "sommen", 0, 0, key(day(1)));
        startMain();
        row(0).findViewById(ViewIds.row).performLongClick();
        // A long click on a row speaks the subject, chapter, page, description and a closing
        // space.
        assertEquals(Arrays.asList("Wiskunde", "Hoofdstuk:", "3", "Pagina:", "12", "sommen", " "),
                shadowOf(main.getTts()).getSpokenTextList());
        menu(main, ViewIds.action_tts);
        List<String> spoken = shadowOf(main.getTts()).getSpokenTextList();
        // The read-aloud action starts with the intro; the same homework's parts follow from index
        // 9.
        assertEquals(ctx.getString(R.string.ttsintro), spoken.get(7));
        assertEquals(Arrays.asList("Wiskunde", "Hoofdstuk:", "3", "Pagina:", "12", "sommen", " "), spoken.subList(9, 16));
    }

    @Test
    public void theBookOfOneHomeworkIsNotOfferedWithTheNext() {
        seed(true);
        startMain();
        EditHuiswerk edit = editorFromDrawer();
        chooseSubject(edit);
        edit.findViewById(ViewIds.btnSelectBook).performClick();
        // A result carrying RESULT_PATH attaches that book without the file dialog.
        shadowOf(edit).receiveResult(started(edit), Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", "/boeken/wiskunde.pdf"));
        menu(edit, ViewIds.action_edit_save);

        edit = editorFromDrawer();
        // A new editor starts without the previous homework's book, and saving stores none for
        // item 2.
        assertEquals(View.GONE, edit.findViewById(ViewIds.btnShowBook).getVisibility());
        chooseSubject(edit);
        menu(edit, ViewIds.action_edit_save);
        assertEquals(0, db.getHuiswerkboek(2).getCount());
    }

    @Test
    public void aPickedDueDateOutlivesAPauseOfTheEditor() {
        seed(true);
        db.insertHomework(1, "", "", "sommen", 0, 0, key(lessonDay(1)));
        startMain();
        choose(row(0).findViewById(ViewIds.row), ctx.getString(R.string.wijzigen) + " " + ctx.getString(R.string.rooster_menu_huiswerk));
        ActivityController<EditHuiswerk> controller = editor(started(main));
        pickDueDate(controller.get(), day(20));
        // The date picked before pause and resume is the one saved, not the date the editor was
        // opened with.
        controller.pause().resume();
        menu(controller.get(), ViewIds.action_edit_save);
        assertEquals(key(day(20)), db.getHuiswerkById(1).getDatum());
    }
}
