/*
 * Checks two ways of storing the app's database on Google Drive, against a LocalDrive server
 * running on a temporary folder. The REST sync uploads the database file into an entry in
 * appDataFolder and restores it from there. The scheduled backup, started through the alarm
 * receiver, puts copies into a folder in the drive root. setUp puts the server's URL into the
 * system property huiswerk.drive.rootUrl and selects a registered account. It resets DriveSync's
 * drive service last, after both are in place; tearDown stops the server, clears the property and
 * resets again.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localdrive.LocalDrive;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Registers the account under the name that setDriveAccount selects right after.
        AccountManager.get(ctx).addAccountExplicitly(new Account("leerling@gmail.com", "com.google"), null, null);
        // LocalDrive.start returns the server's root URL, which the Drive client reads from this
        // property.
        System.setProperty("huiswerk.drive.rootUrl", LocalDrive.start(tmp.newFolder("drive")));
        HomeWorkUtils.setDriveAccount(ctx, "leerling@gmail.com");
        DriveSync.resetDriveService(ctx);
    }

    @After
    public void tearDown() {
        LocalDrive.stop();
        // Clearing the property before the reset leaves DriveSync without the stopped server's
        // address.
        System.clearProperty("huiswerk.drive.rootUrl");
        DriveSync.resetDriveService(ctx);
    }

    @Test
    public void restPathWritesDatabaseToDriveAndReadsItBack() throws Exception {
        HomeworkDbHelper db = new HomeworkDbHelper(ctx);
        db.insertSubject("Wiskunde", "WI");
        db.close();
        // Creates the sync file beforehand with empty content, so the sync has to find and reuse
        // this entry; the id assertion that follows checks that.
        LocalDrive.Entry sync = LocalDrive.get().insert("appDataFolder", "HuisWerk.sync", "huiswerk/sync", new byte[0]);

        DriveSync.syncDbToDrive(ctx);
        assertEquals(sync.id, HomeWorkUtils.getRestDriveId(ctx));
        // The recorded last-sync time is the entry's modified time on the drive, not the local
        // clock.
        assertEquals(LocalDrive.get().get(sync.id).modified, HomeWorkUtils.getLastDriveSync(ctx));
        assertTrue(Arrays.equals(Files.readAllBytes(ctx.getDatabasePath("huiswerk").toPath()), LocalDrive.get().read(sync.id)));

        db = new HomeworkDbHelper(ctx);
        db.insertSubject("Engels", "EN");
        db.close();
        // Engels was added only locally after the upload, so restoring the drive copy leaves just
        // Wiskunde: one subject.
        assertTrue(DriveSync.syncDriveToDb(ctx));
        db = new HomeworkDbHelper(ctx);
        ShortNameCursor subjects = db.getSubjects(SortKey.naam);
        assertEquals(1, subjects.getCount());
        assertEquals("Wiskunde", subjects.getName());
        subjects.close();
        db.close();
    }

    @Test
    public void playServicesPathMakesBackupFolderAndFindsItAgain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("HW_PREF_BACKUP_DRIVE_AUTO", true).commit();
        List<LocalDrive.Entry> folders = new ArrayList<>();
        // The second run has to reuse the folder made by the first: one folder, holding run
        // backups after each pass.
        for (int run = 1; run <= 2; run++) {
            new HuisWerkAlarmReceiver().onReceive(ctx, new Intent("alsavia.huiswerk.REFRESH_ALARM").putExtra("backup", true));
            // The backup finishes asynchronously, so this polls about 4 s (400 × 10 ms), idling
            // the main looper, until the file count reaches run.
            for (int wait = 0; wait < 400 && backups(folders) < run; wait++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, folders.size());
            assertEquals(run, backups(folders));
        }
        assertEquals("HomeWork", folders.get(0).title);
        byte[] database = Files.readAllBytes(ctx.getDatabasePath("huiswerk").toPath());
        for (LocalDrive.Entry backup : LocalDrive.get().children(folders.get(0).id)) {
            assertTrue(Arrays.equals(database, LocalDrive.get().read(backup.id)));
        }
    }

    /** The folders in the Drive's root (into the list), and the number of files in them. */
    private static int backups(List<LocalDrive.Entry> folders) {
        // Cleared first so each poll gives a fresh snapshot, not an accumulating one.
        folders.clear();
        int files = 0;
        // Looks one level deep only: each root entry is taken as a folder, and the files directly
        // inside it are counted.
        for (LocalDrive.Entry e : LocalDrive.get().children("root")) {
            folders.add(e);
            files += LocalDrive.get().children(e.id).size();
        }
        return files;
    }
}
