/*
 * Drives calendar sync and cloud sync end to end through the settings screens, with a local
 * calendar provider and a local Drive server behind them. Static helpers act as the user (click,
 * openSettings) and keep idling the main looper, while waitFor polls for work that finishes on
 * other threads. setUp and tearDown reset process-wide state, static fields included, so one
 * test's activities and settings do not reach the next. Two devices are played in turn by saving
 * and restoring the database file and the default preferences through leave and enter. performSync
 * runs the sync adapter the way the framework would.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import localcalendar.LocalCalendarProvider;
import localdrive.LocalDrive;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    /**
     * Added in setUp as a com.google account; the pickers return it, and the summaries are
     * expected to show it.
     */
    private static final String ACCOUNT = "leerling@gmail.com";
    /**
     * Read back by events() to see which calendar events the sync wrote, changed or removed.
     */
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context ctx;
    /**
     * enter replaces this with a helper opened on the restored database file; leave and tearDown
     * close it.
     */
    private HomeworkDbHelper db;

    @Before
    public void setUp() throws Exception {
        // the support library's process-wide LocalBroadcastManager would still hold the receivers of
        // activities earlier tests left running
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        ctx = RuntimeEnvironment.getApplication();
        AccountManager.get(ctx).addAccountExplicitly(new Account(ACCOUNT, "com.google"), null, null);
        db = new HomeworkDbHelper(ctx);
        // Called both here and in tearDown, so whatever resetDriveService clears cannot carry over
        // between tests.
        DriveSync.resetDriveService(ctx);
    }

    @After
    public void tearDown() {
        db.close();
        // A static field, so without this its value would outlive the test that set it.
        HomeworkDbHelper.calendarId = -1;
        LocalDrive.stop();
        System.clearProperty("huiswerk.drive.rootUrl");
        DriveSync.resetDriveService(ctx);
    }

    /**
     * Polls done until it returns true. Before each check it idles the main looper, so callbacks
     * posted from background threads get to run. Between checks it sleeps 10 ms of real time, and
     * after 20 s of wall-clock time the assertion fails with "timed out".
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper.idleMainLooper();
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Finds pref in the root adapter by identity and clicks its row. The ListView position adds
     * the header count, because list positions count headers and adapter indices do not: item 2
     * below one header is position 3. A preference that is not in the root adapter fails the test.
     */
    static void click(PreferenceActivity screen, Preference pref) {
        ShadowLooper.idleMainLooper();
        ListView list = screen.getListView();
        ListAdapter adapter = screen.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == pref) {
                list.performItemClick(adapter.getView(i, null, list), i + list.getHeaderViewsCount(), i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("not shown: " + pref.getTitle());
    }

    /** The settings page with the given title, opened from Instellingen as the user does. */
    static <T extends PreferenceActivity> T openSettings(Class<T> page, int title) {
        // Scans only the top-level preferences of Instellingen for one titled with the given
        // string; if several match, the last one found is clicked.
        PreferenceActivity settings = Robolectric.buildActivity(Instellingen.class).setup().get();
        ShadowLooper.idleMainLooper();
        Preference item = null;
        for (int i = 0; i < settings.getPreferenceScreen().getPreferenceCount(); i++) {
            if (settings.getString(title).equals(settings.getPreferenceScreen().getPreference(i).getTitle())) {
                item = settings.getPreferenceScreen().getPreference(i);
            }
        }
        click(settings, item);
        // The page is built from the intent that the click started, so any extras Instellingen put
        // on it reach the page.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(page, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Key as year*10000 + month*100 + day with the zero-based Calendar.MONTH, so day 5 of the
     * first month gives year*10000 + 5. today() + 1 raises only the day part.
     */
    private static int today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns a new cursor ordered by _id, with _id, title and description at indices 0 to 2 as
     * the tests read them.
     */
    private Cursor events() {
        return ctx.getContentResolver().query(EVENTS, new String[]{"_id", "title", "description"},
                null, null, "_id");
    }

    /**
     * Expects the latest dialog to ask the googlesyncupdate question, confirms it, and then blocks
     * until the static progress dialog of InstellingenGoogle is no longer showing.
     */
    private void answerSyncDialog() throws Exception {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(ResourceIds.googlesyncupdate), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !InstellingenGoogle.progressDialog.isShowing());
    }

    /** Settings › Google: the account's calendar chosen, homework and tests synced, sync switched on. */
    private InstellingenGoogle switchOnCalendarSync() throws Exception {
        Robolectric.setupContentProvider(LocalCalendarProvider.class, LocalCalendarProvider.AUTHORITY);
        db.insertSubject("Wiskunde", "WI");
        // A homework item for today and one for the key one higher; the sixth argument 1 marks the
        // second as a test, which getToets reads back later.
        db.insertHomework(1, "H3", "p. 12", "opgave 1-5", 0, 0, today());
        db.insertHomework(1, "H4", "", "proefwerk", 0, 1, today() + 1);
        InstellingenGoogle google = openSettings(InstellingenGoogle.class, ResourceIds.prefscreentitgoogle);
        click(google, google.findPreference("HW_PREF_CALENDARSELECT"));
        // Picks the first calendar in the chooser; the summary must then show the account name
        // followed by the same name in brackets.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(ACCOUNT + " [" + ACCOUNT + "]", google.findPreference("HW_PREF_CALENDARSELECT").getSummary());
        click(google, google.findPreference("HW_PREF_SYNCHOMEWORK"));
        click(google, google.findPreference("HW_PREF_SYNCEXAMS"));
        // Sync is switched on last, after homework and tests have been chosen, and is then
        // confirmed in the dialog that follows.
        click(google, google.findPreference("HW_PREF_GOOGLESYNC"));
        answerSyncDialog();
        return google;
    }

    @Test
    public void calendarSyncWritesChangesAndRemovesEvents() throws Exception {
        InstellingenGoogle google = switchOnCalendarSync();
        Cursor ev = events();
        // One event for each homework row: the homework and the test.
        assertEquals(2, ev.getCount());
        HomeworkCursor hw = db.getHomeworkOrdered(DateColumn.datum);
        ev.moveToFirst();
        // Each homework row stores the _id of its event, which is checked by walking both cursors
        // in step.
        assertEquals(hw.getEventid(), ev.getLong(0));
        assertEquals(ctx.getString(ResourceIds.rooster_menu_huiswerk) + ":  Wiskunde [leerling]", ev.getString(1));
        assertTrue(ev.getString(2).endsWith("opgave 1-5"));
        long homeworkId = hw.getId();
        hw.moveToNext();
        ev.moveToNext();
        assertEquals(hw.getEventid(), ev.getLong(0));
        assertEquals(ctx.getString(ResourceIds.toets) + ":  Wiskunde [leerling]", ev.getString(1));
        ev.close();
        hw.close();

        // Saving new text updates the existing event in place: the count stays at two, and the
        // homework keeps the same event id.
        db.saveHomework(homeworkId, 1, "H3", "p. 14", "opgave 6-9", 0, 0, today());
        ev = events();
        assertEquals(2, ev.getCount());
        ev.moveToFirst();
        assertTrue(ev.getString(2).endsWith("opgave 6-9"));
        assertEquals(ev.getLong(0), db.getHuiswerkById(homeworkId).getEventid());
        ev.close();

        // Clicking the same switch again turns sync off. After the dialog every event is gone, and
        // each row's event id is back to -1.
        click(google, google.findPreference("HW_PREF_GOOGLESYNC"));
        answerSyncDialog();
        assertEquals(0, events().getCount());
        hw = db.getHomeworkOrdered(DateColumn.datum);
        assertEquals(-1, hw.getEventid());
        hw.moveToNext();
        assertEquals(-1, hw.getEventid());
        hw.close();
    }

    @Test
    public void newHomeworkGetsItsEventAndTestsLoseThemWhenExamSyncGoesOff() throws Exception {
        InstellingenGoogle google = switchOnCalendarSync();
        // Inserted while sync is on and without performSync, so the insert path itself must write
        // the third event.
        db.insertHomework(1, "H5", "", "leesboek", 0, 0, today() + 2);
        Cursor ev = events();
        assertEquals(3, ev.getCount());
        ev.moveToLast();
        assertTrue(ev.getString(2).endsWith("leesboek"));
        ev.close();

        // Turning test sync off removes only the test's event; the loop below pairs getToets() ==
        // 1 with an event id of -1.
        click(google, google.findPreference("HW_PREF_SYNCEXAMS"));
        answerSyncDialog();
        ev = events();
        assertEquals(2, ev.getCount());
        HomeworkCursor hw = db.getHomeworkOrdered(DateColumn.datum);
        for (; !hw.isAfterLast(); hw.moveToNext()) {
            assertEquals(hw.getToets() == 1, hw.getEventid() == -1);
        }
        hw.close();
        ev.close();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /** One device's own state: its database file and its settings. */
    private static final class Device {
        byte[] db;
        /**
         * Kept so that enter can give the restored file the timestamp the original had.
         */
        long modified;
        Map<String, ?> prefs;
    }

    /** Puts this device away and leaves a new, empty one. */
    private Device leave() throws Exception {
        // The helper is closed first so the whole database is on disk before it is read. The
        // preferences are copied into a HashMap before they are cleared, then the file is deleted,
        // which leaves an empty device.
        db.close();
        File file = ctx.getDatabasePath("huiswerk");
        Device d = new Device();
        d.db = Files.readAllBytes(file.toPath());
        d.modified = file.lastModified();
        d.prefs = new HashMap<>(prefs().getAll());
        file.delete();
        prefs().edit().clear().commit();
        return d;
    }

    @SuppressWarnings("unchecked")
    private void enter(Device d) throws Exception {
        File file = ctx.getDatabasePath("huiswerk");
        file.delete();
        Files.write(file.toPath(), d.db);
        file.setLastModified(d.modified);
        SharedPreferences.Editor edit = prefs().edit().clear();
        for (Map.Entry<String, ?> e : d.prefs.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) edit.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) edit.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) edit.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) edit.putFloat(e.getKey(), (Float) v);
            else if (v instanceof String) edit.putString(e.getKey(), (String) v);
            else edit.putStringSet(e.getKey(), (Set<String>) v);
        }
        edit.commit();
        db = new HomeworkDbHelper(ctx);
    }

    /**
     * Clicks the account preference and waits, idling, until an activity is started for result
     * with request code 41. The picker must allow only com.google accounts. Its result is fed back
     * with the account name, which the summary must then show.
     */
    private void chooseAccount(InstellingenBackup backup) throws Exception {
        click(backup, backup.findPreference("HW_PREF_DRIVE_ACCOUNT"));
        waitFor(() -> shadowOf(backup).peekNextStartedActivityForResult() != null
                && shadowOf(backup).peekNextStartedActivityForResult().requestCode == 41);
        ShadowActivity.IntentForResult picker = shadowOf(backup).getNextStartedActivityForResult();
        assertArrayEquals(new String[]{"com.google"}, picker.intent.getStringArrayExtra("allowableAccountTypes"));
        shadowOf(backup).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        assertEquals(ACCOUNT, backup.findPreference("HW_PREF_DRIVE_ACCOUNT").getSummary());
    }

    /** Settings › Backup: the account, then cloud sync switched on. */
    private void switchOnCloudSync() throws Exception {
        InstellingenBackup backup = openSettings(InstellingenBackup.class, ResourceIds.backupbutton);
        chooseAccount(backup);
        click(backup, backup.findPreference("HW_PREF_CLOUD_SYNC"));
    }

    /** The sync as the framework runs it: SyncService's adapter started over its binder, on the sync account. */
    private void performSync() throws Exception {
        // The static syncAdapter field is cleared first, so the service built below does not find
        // an adapter left there by an earlier call.
        Field cached = SyncService.class.getDeclaredField("syncAdapter");
        cached.setAccessible(true);
        cached.set(null, null);
        // onBind with the SyncAdapter action returns the adapter's binder, which is wrapped here
        // in the ISyncAdapter interface.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(SyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter")));
        // A one-element array, because the anonymous callback cannot assign a local variable.
        SyncResult[] done = new SyncResult[1];
        // The binder's calling uid is set to the system's, as it is when the framework itself
        // starts a sync.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            public void sendHeartbeat() {
            }

            public void onFinished(SyncResult result) {
                done[0] = result;
            }
        }, "alsavia.huiswerk", SyncAccountService.getSyncAccount(), new Bundle());
        // Blocks until onFinished has delivered a result, then fails the test if that result
        // carries an error.
        waitFor(() -> done[0] != null);
        assertFalse(done[0].hasError());
    }

    /**
     * Depth-first search for a TextView whose text contains the string. Unlike the print walk in
     * StartApp, it does not skip views that are not visible.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ActivityController<HuisWerkMain> openDayPage() {
        // Committed before the activity is built, so mode 1 and HW_PREF_NUMDAYS 7 are in place
        // while it is created.
        prefs().edit().putInt("HW_PREF_APPMODE", 1).putInt("HW_PREF_NUMDAYS", 7).commit();
        ActivityController<HuisWerkMain> main = Robolectric.buildActivity(HuisWerkMain.class).setup();
        // Idles 100 ms of looper time, so posted and delayed work from setup and from the page
        // switch has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.get().selectNavigationItem(main.get().pageDay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    @Test
    public void cloudSyncCarriesHomeworkBetweenTwoDevices() throws Exception {
        // Each run gets its own Drive folder under the temporary folder, and the URL goes in
        // through the system property that tearDown clears.
        System.setProperty("huiswerk.drive.rootUrl", LocalDrive.start(tmp.newFolder("drive")));
        db.insertSubject("Engels", "EN");
        db.insertSubject("Wiskunde", "WI");
        // The timetable runs from one year before today to one year after, since 10000 in the key
        // is one year.
        db.insertRoosternaam("Jaar", today() - 10000, today() + 10000, 0, "12", 0, 8, 0, 1);
        int rooster = db.getRoosternamen().getId();
        // Two lessons on every day of the week, so a lesson exists on whatever weekday the test
        // runs.
        for (int dag = Calendar.SUNDAY; dag <= Calendar.SATURDAY; dag++) {
            db.insertLesson(rooster, dag, 1, 830, 920, 2, "B12", 0, "De Vries", "", "");
            db.insertLesson(rooster, dag, 2, 920, 1010, 1, "B14", 0, "Smit", "", "");
        }
        // Homework for subject id 2, which the hour-1 lessons above use.
        db.insertHomework(2, "", "", "sommen 1-10", 0, 0, today());

        InstellingenBackup backup = openSettings(InstellingenBackup.class, ResourceIds.backupbutton);
        chooseAccount(backup);
        // The account is picked a second time; the picker must open again, and the summary must
        // show the same account.
        chooseAccount(backup);
        click(backup, backup.findPreference("HW_PREF_CLOUD_SYNC"));
        waitFor(() -> HomeWorkUtils.isCloudSyncEnabled(ctx));
        // The first upload leaves exactly one file, HuisWerk.sync, in appDataFolder. Its modified
        // time becomes the recorded time of the last sync.
        List<LocalDrive.Entry> synced = LocalDrive.get().files("appDataFolder");
        assertEquals(1, synced.size());
        assertEquals("HuisWerk.sync", synced.get(0).title);
        long firstUpload = synced.get(0).modified;
        assertEquals(firstUpload, HomeWorkUtils.getLastDriveSync(ctx));
        // Device A is put away; what follows runs on an empty second device.
        Device a = leave();

        switchOnCloudSync();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ctx.getString(ResourceIds.drivesyncfirsttime)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // On a device with no data of its own, the first-time dialog appears and its negative
        // button is chosen. The day-page check below shows that this choice brings device A's
        // homework over.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> HomeWorkUtils.isCloudSyncEnabled(ctx));
        ActivityController<HuisWerkMain> main = openDayPage();
        assertTrue(shows(main.get().getWindow().getDecorView(), "sommen 1-10"));
        assertTrue(new File(db.getBackupPath()).exists());
        // The activity goes through pause, stop and destroy before leave closes the database it
        // uses.
        main.pause().stop().destroy();
        Device b = leave();

        enter(a);
        db.insertHomework(1, "", "", "woordjes blz. 7", 0, 0, today());
        // Back on device A, one sync run uploads the new homework, so the Drive file's modified
        // time must be later than that of the first upload.
        performSync();
        assertTrue(LocalDrive.get().get(synced.get(0).id).modified > firstUpload);
        // Device A's new state is not needed again, so the snapshot is dropped.
        leave();

        enter(b);
        main = openDayPage();
        assertFalse(shows(main.get().getWindow().getDecorView(), "woordjes blz. 7"));
        // The sync on device B brings the new homework down, and the page that is already open
        // shows it once the looper idles.
        performSync();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shows(main.get().getWindow().getDecorView(), "woordjes blz. 7"));
    }

    @Test
    public void syncRunsOnlyWhenNeededAndFailsWithoutTheGoogleAccount() throws Exception {
        System.setProperty("huiswerk.drive.rootUrl", LocalDrive.start(tmp.newFolder("drive")));
        switchOnCloudSync();
        waitFor(() -> HomeWorkUtils.isCloudSyncEnabled(ctx));
        LocalDrive.Entry file = LocalDrive.get().files("appDataFolder").get(0);
        long uploaded = file.modified;
        // A sync right after the first upload, with nothing changed, must leave the Drive file
        // untouched and no restore pending.
        performSync();
        assertEquals(uploaded, LocalDrive.get().get(file.id).modified);
        assertFalse(HomeworkDbHelper.restorePending);

        InstellingenBackup backup = openSettings(InstellingenBackup.class, ResourceIds.backupbutton);
        // Clicking the checked cloud sync preference turns it off; after that, a local change
        // followed by a sync still leaves the Drive file as it was.
        click(backup, backup.findPreference("HW_PREF_CLOUD_SYNC"));
        assertFalse(HomeWorkUtils.isCloudSyncEnabled(ctx));
        db.insertHomework(1, "", "", "sommen", 0, 0, today());
        performSync();
        assertEquals(uploaded, LocalDrive.get().get(file.id).modified);

        // With the account gone, switching cloud sync on must fail with a toast and leave the
        // preference unchecked.
        AccountManager.get(ctx).removeAccountExplicitly(new Account(ACCOUNT, "com.google"));
        backup = openSettings(InstellingenBackup.class, ResourceIds.backupbutton);
        click(backup, backup.findPreference("HW_PREF_CLOUD_SYNC"));
        assertEquals("Failed to connect with Google Drive(1)", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBoxPreference) backup.findPreference("HW_PREF_CLOUD_SYNC")).isChecked());
        assertFalse(HomeWorkUtils.isCloudSyncEnabled(ctx));

        // An account picked, then its consent screen cancelled: backup and sync have no account to use.
        chooseAccount(backup);
        backup.onActivityResult(42, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(backup.findPreference("HW_PREF_BACKUP_DRIVE_AUTO").isEnabled());
        assertFalse(backup.findPreference("HW_PREF_CLOUD_SYNC").isEnabled());
    }
}
