/*
 * Exercises backup, restore and sharing in BackupRestore: to and from files picked in FileDialog,
 * the bundled demo and reset backups, files handed over by other apps, plain-text sending, and
 * Google Drive calls served by LocalDrive. LocalDrive is a local server, and its URL is put into
 * the huiswerk.drive.rootUrl system property. Before each test, seed() sets mode 1 and adds one
 * subject with one homework item. After each test the drive server is stopped. Screens started for
 * a result are built by Robolectric, and their results are passed back to BackupRestore by hand.
 * Outcomes are checked by opening backup files read-only with SQLiteDatabase, by reading the live
 * homework, and through dialogs, toasts, alarms and notifications.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localdrive.LocalDrive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    private Context app;
    /**
     * vakId is the seeded subject that all added homework belongs to. today is a date key with a
     * zero-based month, as AppSetupJobsTest.key builds it.
     */
    private long vakId;
    private int today;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_APPMODE", 1).commit();
        HomeworkDbHelper db = new HomeworkDbHelper(app);
        db.insertSubject("Aardrijkskunde", "ak");
        ShortNameCursor c = db.getSubjects(SortKey.naam);
        vakId = c.getId();
        c.close();
        db.close();
        Calendar cal = Calendar.getInstance();
        today = cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
        addHomework("kaart van Europa");
    }

    @After
    public void stopDrive() {
        // Stopping the server after every test means the next test starts with an empty drive.
        LocalDrive.stop();
    }

    /**
     * Adds an account of type com.google, then starts the drive server on a folder in the cache
     * directory and publishes its URL in the system property.
     */
    private void googleAccountAndDrive() throws Exception {
        AccountManager.get(app).addAccountExplicitly(new Account("leerling@gmail.com", "com.google"), null, null);
        File root = new File(app.getCacheDir(), "drive");
        root.mkdirs();
        System.setProperty("huiswerk.drive.rootUrl", LocalDrive.start(root));
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Copies a drive entry's bytes into a temporary .db file, so SQLiteDatabase can open it with
     * column().
     */
    private File fromDrive(LocalDrive.Entry e) throws Exception {
        File f = File.createTempFile("drive", ".db", app.getCacheDir());
        FileOutputStream out = new FileOutputStream(f);
        out.write(LocalDrive.get().read(e.id));
        out.close();
        return f;
    }

    private LocalDrive.Entry onDrive(String title, byte[] content) throws Exception {
        return LocalDrive.get().insert("root", title, "application/hwbackup", content);
    }

    private static byte[] bytes(File f) throws Exception {
        return java.nio.file.Files.readAllBytes(f.toPath());
    }

    /** Runs the Play-services screen (stand-in) the app started for a result and hands its result back. */
    private void playScreen(BackupRestore br, int requestCode, String pick) {
        // The app first asks for the screen through an intent sender with this request code. The
        // matching started activity is then built from its intent.
        assertEquals(requestCode, shadowOf(br).getLastIntentSenderRequest().requestCode);
        Intent started = shadowOf(br).getNextStartedActivity();
        Activity screen;
        // With no title to pick, the create screen is used, which finishes by itself. Otherwise
        // the row whose item equals the title is clicked.
        if (pick == null) {
            screen = Robolectric.buildActivity(com.google.android.gms.drive.CreateFileActivity.class, started).setup().get();
        } else {
            screen = Robolectric.buildActivity(com.google.android.gms.drive.PickFileActivity.class, started).setup().get();
            ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (pick.equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        }
        assertTrue(screen.isFinishing());
        // The screen must have finished. Its result is then handed to BackupRestore, and 1 s of
        // looper time lets the upload or download complete.
        br.onActivityResult(requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(1000);
    }

    private void addHomework(String omschrijving) {
        HomeworkDbHelper db = new HomeworkDbHelper(app);
        // Each added item belongs to the seeded subject and is dated today.
        db.insertHomework(vakId, "3", "12", omschrijving, 0, 0, today);
        db.close();
    }

    private List<String> homeworkInApp() {
        HomeworkDbHelper db = new HomeworkDbHelper(app);
        HomeworkCursor c = db.getHomeworkOrdered(DateColumn.datum);
        List<String> list = new ArrayList<>();
        // The loop reads before it moves, so it relies on the returned cursor already standing on
        // its first row.
        for (; !c.isAfterLast(); c.moveToNext()) {
            list.add(c.getOmschrijving());
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Returns the first column of every row as text. The file is opened read-only, so checking a
     * backup leaves it unchanged.
     */
    private static List<String> column(File dbFile, String query) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery(query, null);
        List<String> list = new ArrayList<>();
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        db.close();
        return list;
    }

    private static File backupDir() {
        return new File(Environment.getExternalStorageDirectory(), "alsavia.huiswerk");
    }

    /** A backup written by the app's own helper, as a pupil's earlier backup. */
    private File backupOfNow(File file) throws Exception {
        // savePreferences runs before backupDbTo, so the backup carries the current preferences.
        // The restore test gets the NUMDAYS value of 6 back from them.
        file.getParentFile().mkdirs();
        HomeworkDbHelper db = new HomeworkDbHelper(app);
        db.savePreferences(app);
        db.backupDbTo(file.getPath());
        return file;
    }

    private BackupRestore openBackupRestore() {
        HuisWerkMain main = Robolectric.buildActivity(HuisWerkMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView drawer = (ListView) main.findViewById(ViewIds.left_drawer);
        // Drawer position 8 opens BackupRestore. It is built from the intent main started, as the
        // system would build it.
        drawer.performItemClick(drawer.getAdapter().getView(8, null, drawer), 8, 8);
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(BackupRestore.class, started).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs FileDialog as started for a result by the button and hands its result back. */
    private static FileDialog fileDialogFor(BackupRestore br, int requestCode) {
        // This call removes the request from the queue. Callers that need the intent afterwards
        // peek at it first.
        ShadowActivity.IntentForResult request = shadowOf(br).getNextStartedActivityForResult();
        assertEquals(FileDialog.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        return Robolectric.buildActivity(FileDialog.class, request.intent).setup().get();
    }

    private static void returnResult(BackupRestore br, FileDialog dialog, Intent request) {
        // receiveResult matches the given request intent and delivers the dialog's result code and
        // data to BackupRestore's onActivityResult.
        shadowOf(br).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backupToFileChosenInFileDialog() throws Exception {
        // This value must turn up in the backup's preferences table, which the last assertion
        // checks.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_NUMDAYS", 6).commit();
        BackupRestore br = openBackupRestore();
        click(br, ViewIds.btnBackup);
        Intent request = shadowOf(br).peekNextStartedActivityForResult().intent;
        FileDialog dialog = fileDialogFor(br, BackupRestore.SAVE_REQUEST);
        shadowOf(dialog).clickMenuItem(ViewIds.action_file_new);
        ((EditText) dialog.findViewById(ViewIds.fdEditTextFile)).setText("week12");
        shadowOf(dialog).clickMenuItem(ViewIds.action_file_create);
        assertTrue(dialog.isFinishing());
        returnResult(br, dialog, request);

        File file = new File(backupDir(), "week12.backup");
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(file.getPath(), shadowOf(done).getMessage().toString());
        assertEquals(Arrays.asList("kaart van Europa"), column(file, "SELECT omschrijving FROM huiswerk"));
        assertEquals(Arrays.asList("6"), column(file, "SELECT ivalue FROM preferences WHERE key = 'HW_PREF_NUMDAYS'"));
    }

    @Test
    public void restoreFromFilePickedInFileDialog() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_NUMDAYS", 6).commit();
        // The backup holds one homework item and NUMDAYS 6. Both are then changed, so that the
        // restore can be seen to bring them back.
        backupOfNow(new File(backupDir(), "week12.backup"));
        addHomework("later werk");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_NUMDAYS", 5).commit();

        BackupRestore br = restoreWithButton("week12.backup");

        assertEquals(Arrays.asList("kaart van Europa"), homeworkInApp());
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app).getInt("HW_PREF_NUMDAYS", 0));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(br.getString(R.string.succes), shadowOf(done).getTitle().toString());
        // Confirming the success dialog finishes BackupRestore.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(br.isFinishing());
    }

    /** The restore button, the backup with this name picked in the backup folder. */
    private BackupRestore restoreWithButton(String name) {
        BackupRestore br = openBackupRestore();
        click(br, ViewIds.btnRestore);
        Intent request = shadowOf(br).peekNextStartedActivityForResult().intent;
        FileDialog dialog = fileDialogFor(br, BackupRestore.OPEN_REQUEST);
        ListView list = (ListView) dialog.findViewById(ViewIds.rList);
        // The row to click is the file's index in the dialog's path list, since rows follow that
        // list.
        int row = dialog.paths.indexOf(new File(backupDir(), name).getPath());
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(dialog).clickMenuItem(ViewIds.action_file_select);
        returnResult(br, dialog, request);
        return br;
    }

    @Test
    public void shippedDemoAndResetBackupsAreOfferedAndRestored() throws Exception {
        // The demo and reset backups are offered in the backup folder although this test never
        // writes them. The demo holds two homework items, three subjects and 18 lessons; the reset
        // backup empties those tables.
        restoreWithButton("Demo.backup");
        assertEquals(Arrays.asList("Opgaven 12 t/m 18", "Woordjes en grammatica hoofdstuk 3"), homeworkInApp());
        File live = app.getDatabasePath("huiswerk");
        assertEquals(Arrays.asList("Engels", "Nederlands", "Wiskunde"), column(live, "SELECT naam FROM vakken ORDER BY naam"));
        assertEquals(Arrays.asList("18"), column(live, "SELECT count(*) FROM roosterles"));

        restoreWithButton("Reset.backup");
        assertEquals(Arrays.asList(), homeworkInApp());
        assertEquals(Arrays.asList("0", "0"), column(live, "SELECT count(*) FROM vakken UNION ALL SELECT count(*) FROM roosterles"));
    }

    @Test
    public void backupHandedOverByAnotherAppIsRestoredAfterConfirm() throws Exception {
        // Both a file URI and a content URI for a .backup file resolve to BackupRestore.
        for (String path : new String[] {"file:///sdcard/alsavia.huiswerk/week12.backup", "content://mail.app/files/a.b/c.d/week12.backup"})
            assertEquals(BackupRestore.class.getName(), app.getPackageManager()
                    .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)), 0).activityInfo.name);
        File handed = backupOfNow(new File(app.getCacheDir(), "Mijn huiswerk.backup"));
        addHomework("later werk");

        // Opening a handed-over backup asks for confirmation first. Until the positive button is
        // pressed, both homework items remain.
        BackupRestore br = Robolectric.buildActivity(BackupRestore.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(handed), app, BackupRestore.class)).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(br.getString(R.string.askrestore), shadowOf(ask).getMessage().toString());
        assertEquals(2, homeworkInApp().size());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("kaart van Europa"), homeworkInApp());

        // The same backup picked in another app and handed back as its result: copied off the UI thread, restored on it.
        addHomework("later werk");
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        br.onActivityResult(BackupRestore.SHARE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(handed)));
        // The copy runs on another thread, so this polls at most 100 times, 50 ms apart, until a
        // new dialog replaces the old one.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == done; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotSame(done, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(br.getString(R.string.succes), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(Arrays.asList("kaart van Europa"), homeworkInApp());
    }

    @Test
    public void sendTimetableAndHomeworkAsText() {
        HomeworkDbHelper db = new HomeworkDbHelper(app);
        int year = today / 10000;
        // Adds a timetable whose range runs from the year before today's to the year after. It has
        // one lesson on every day from 1 to 7, in today's slot, so today always has a lesson to
        // send.
        db.insertRoosternaam("Rooster", (year - 1) * 10000, (year + 1) * 10000 + 1131, 0, "", 0, 8, 1, 1);
        for (int dag = 1; dag <= 7; dag++) {
            db.insertLesson(HomeWorkUtils.findSlotIndex(app, today), dag, 2, 920, 1010, vakId, "lokaal B12", 0, "Jansen", "", "");
        }
        db.close();

        BackupRestore br = openBackupRestore();
        click(br, ViewIds.btnSend);
        Intent chooser = shadowOf(br).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Aardrijkskunde lokaal B12 (Jansen)"));
        assertTrue(text, text.contains("kaart van Europa"));
        // The sent text puts the timetable section before the homework section.
        assertTrue(text, text.indexOf(br.getString(R.string.rooster_name)) < text.indexOf(br.getString(R.string.rooster_menu_huiswerk)));
    }

    @Test
    public void backupToDriveNewFileThenOverwrite() throws Exception {
        googleAccountAndDrive();
        BackupRestore br = openBackupRestore();
        click(br, ViewIds.btnBackupGDrive);
        // Two seconds let the drive connection come up. The positive button of the question that
        // follows chooses a new file, so playScreen runs the create screen.
        idle(2000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        playScreen(br, BackupRestore.GDRIVE_BACKUP_CODE, null);

        assertEquals(br.getString(R.string.succes), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        List<LocalDrive.Entry> files = LocalDrive.get().files("drive");
        assertEquals(1, files.size());
        Calendar cal = Calendar.getInstance();
        // The title holds the day and the one-based month, each padded to two digits.
        String title = String.format("HomeWork_%02d%02d.backup", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1);
        assertEquals(title, files.get(0).title);
        assertEquals("application/hwbackup", files.get(0).mimeType);
        assertEquals(Arrays.asList("kaart van Europa"), column(fromDrive(files.get(0)), "SELECT omschrijving FROM huiswerk"));

        addHomework("later werk");
        click(br, ViewIds.btnBackupGDrive);
        // The negative button chooses an existing file, so the picker overwrites the earlier
        // backup. One file stays, now holding both items.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        playScreen(br, BackupRestore.GDRIVE_BACKUP_CODE, title);

        files = LocalDrive.get().files("drive");
        assertEquals(1, files.size());
        assertEquals(Arrays.asList("kaart van Europa", "later werk"),
                column(fromDrive(files.get(0)), "SELECT omschrijving FROM huiswerk ORDER BY _id"));
    }

    @Test
    public void restoreFromDriveBackup() throws Exception {
        googleAccountAndDrive();
        // The drive backup is taken before the second item is added. Restoring it leaves only the
        // first item.
        onDrive("HomeWork_0103.backup", bytes(backupOfNow(new File(app.getCacheDir(), "x.backup"))));
        addHomework("later werk");

        BackupRestore br = openBackupRestore();
        click(br, ViewIds.btnRestoreGDrive);
        idle(2000);
        playScreen(br, BackupRestore.GDRIVE_RESTORE_CODE, "HomeWork_0103.backup");

        assertEquals(Arrays.asList("kaart van Europa"), homeworkInApp());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(br.getString(R.string.succes), shadowOf(done).getTitle().toString());
    }

    @Test
    public void shareDriveBackup() throws Exception {
        // A restore that could not connect, with no Google account yet, opens no picker when the share connects.
        BackupRestore br = openBackupRestore();
        // The restore is clicked while no account exists, and the account and the drive backup are
        // added only afterwards.
        click(br, ViewIds.btnRestoreGDrive);
        idle(2000);
        googleAccountAndDrive();
        byte[] backup = bytes(backupOfNow(new File(app.getCacheDir(), "x.backup")));
        onDrive("HomeWork_0103.backup", backup);

        click(br, ViewIds.btnSendGDrive);
        idle(2000);
        playScreen(br, BackupRestore.GDRIVE_SHARE_CODE, "HomeWork_0103.backup");

        // The chooser is the only started activity. The final null shows that connecting for the
        // share opened no picker for the earlier restore.
        Intent chooser = shadowOf(br).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File shared = new File(stream.getPath());
        // The picked file is copied to .homework.share on external storage, byte for byte, and
        // shared as a stream.
        assertEquals(new File(new File(Environment.getExternalStorageDirectory(), ".homework.share"), "HomeWork_0103.backup"), shared);
        assertArrayEquals(backup, bytes(shared));
        assertNull(shadowOf(br).getNextStartedActivity());
    }

    /**
     * Returns the scheduled alarm whose intent has the backup extra set to true, or null if there
     * is none.
     */
    private ShadowAlarmManager.ScheduledAlarm backupAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("backup", false)) {
                return alarm;
            }
        }
        return null;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        idle(0);
    }

    @Test
    public void automaticDriveBackupRunsWhenTheAlarmFires() throws Exception {
        googleAccountAndDrive();
        HomeWorkUtils.setDriveAccount(app, "leerling@gmail.com");
        InstellingenBackup settings = Robolectric.buildActivity(InstellingenBackup.class,
                new Intent(app, InstellingenBackup.class)).setup().get();
        // The option is enabled only because an account name was set just before. The failure test
        // shows it disabled without one.
        CheckBoxPreference auto = (CheckBoxPreference) settings.findPreference("HW_PREF_BACKUP_DRIVE_AUTO");
        assertTrue(auto.isEnabled());
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == auto) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Clicking the row turns the option on, and the settings screen then finishes.
        idle(500);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("HW_PREF_BACKUP_DRIVE_AUTO", false));
        assertTrue(settings.isFinishing());

        // The first automatic backup creates the HomeWork folder with one file, named with the
        // day, the padded month and the year.
        fire(backupAlarm());
        List<LocalDrive.Entry> inFolder = backupsAfterAlarm(1);
        Calendar cal = Calendar.getInstance();
        assertEquals(String.format("HomeWork_%d_%02d_%d.backup", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.YEAR)), inFolder.get(0).title);
        assertEquals(Arrays.asList("kaart van Europa"), column(fromDrive(inFolder.get(0)), "SELECT omschrijving FROM huiswerk"));

        addHomework("later werk");
        // The second alarm adds a second file instead of overwriting the first. The later one, by
        // modified time, holds both items.
        fire(backupAlarm());
        inFolder = backupsAfterAlarm(2);
        assertEquals(Arrays.asList("kaart van Europa", "later werk"),
                column(fromDrive(inFolder.get(0).modified > inFolder.get(1).modified ? inFolder.get(0) : inFolder.get(1)),
                        "SELECT omschrijving FROM huiswerk ORDER BY _id"));
    }

    /** Waits for the backup thread; the root holds the one folder "HomeWork" with the backups in it. */
    private List<LocalDrive.Entry> backupsAfterAlarm(int count) throws Exception {
        List<LocalDrive.Entry> root = LocalDrive.get().children("root");
        // Polls up to 100 times, 50 ms apart, while the folder is missing or holds fewer backups
        // than expected. Afterwards exactly one folder must exist.
        for (int i = 0; i < 100 && (root.isEmpty() || LocalDrive.get().children(root.get(0).id).size() < count); i++) {
            Thread.sleep(50);
            idle(0);
            root = LocalDrive.get().children("root");
        }
        assertEquals(1, root.size());
        assertTrue(root.get(0).isFolder());
        assertEquals("HomeWork", root.get(0).title);
        List<LocalDrive.Entry> backups = LocalDrive.get().children(root.get(0).id);
        assertEquals(count, backups.size());
        return backups;
    }

    @Test
    public void restoreOffersOnlyBackupsAndIsOffWhileCalendarSyncIsOn() throws Exception {
        backupOfNow(new File(backupDir(), "week12.backup"));
        // A file without the .backup extension must not be offered for restore.
        new FileOutputStream(new File(backupDir(), "notities.txt")).close();
        BackupRestore br = openBackupRestore();
        click(br, ViewIds.btnRestore);
        FileDialog dialog = fileDialogFor(br, BackupRestore.OPEN_REQUEST);
        assertTrue(dialog.paths.contains(new File(backupDir(), "week12.backup").getPath()));
        assertFalse(dialog.paths.contains(new File(backupDir(), "notities.txt").getPath()));

        // With calendar sync on, a new BackupRestore disables the restore button and shows the
        // sync notice.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("HW_PREF_GOOGLESYNC", true).commit();
        br = openBackupRestore();
        assertFalse(br.findViewById(ViewIds.btnRestore).isEnabled());
        assertEquals(android.view.View.VISIBLE, br.findViewById(ViewIds.txtSync).getVisibility());
    }

    @Test
    public void withoutGoogleAccountDriveBackupsFailAsTheCodeShows() throws Exception {
        File root = new File(app.getCacheDir(), "drive");
        root.mkdirs();
        System.setProperty("huiswerk.drive.rootUrl", LocalDrive.start(root));
        // The drive server runs, but no account exists. The backup fails with a toast, the
        // progress dialog is hidden, and no picker is requested.
        BackupRestore br = openBackupRestore();
        click(br, ViewIds.btnBackupGDrive);
        idle(2000);
        assertEquals("Failed to connect with Google Drive(1)", ShadowToast.getTextOfLatestToast());
        assertFalse(BackupRestore.progressDialog.isShowing());
        assertNull(shadowOf(br).getLastIntentSenderRequest());

        InstellingenBackup settings = Robolectric.buildActivity(InstellingenBackup.class,
                new Intent(app, InstellingenBackup.class)).setup().get();
        assertFalse(settings.findPreference("HW_PREF_BACKUP_DRIVE_AUTO").isEnabled());
        // The account name and the option are set directly, since the settings screen keeps the
        // option disabled. sendRefreshAlarm then schedules the backup alarm.
        HomeWorkUtils.setDriveAccount(app, "leerling@gmail.com");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("HW_PREF_BACKUP_DRIVE_AUTO", true).commit();
        HomeWorkUtils.sendRefreshAlarm(app);
        idle(0);
        fire(backupAlarm());
        // The failed automatic backup posts notification 4 with the failure text, and nothing is
        // uploaded to the drive.
        Notification failed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
        assertEquals(app.getString(ResourceIds.autodrivebackup), shadowOf(failed).getContentTitle().toString());
        assertTrue(shadowOf(failed).getContentText().toString().startsWith(app.getString(ResourceIds.backupfailed)));
        assertTrue(LocalDrive.get().children("root").isEmpty());
    }
}
