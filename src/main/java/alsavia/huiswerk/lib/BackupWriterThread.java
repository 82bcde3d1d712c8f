/*
 * Fills a Drive contents object with a copy of the app's database and creates a dated backup file
 * from it in the receiver's backup folder. It runs on its own thread, started by
 * DriveContentsCallback. It reads the receiver's context, the static Drive client and
 * mFolderDriveId, so the folder id must already be set when run starts. The create request's
 * result goes to the receiver's fileCallback, while a failed copy is reported through
 * NotifyBackupFailed instead.
 */
package alsavia.huiswerk.lib;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Writes the database backup into Drive contents and creates the backup file
 *
 */
class BackupWriterThread extends Thread {

    /**
     * Kept to reach the receiver that owns the shared Drive state and context.
     */
    final DriveContentsCallback callback;
    private final DriveContents contents;

    BackupWriterThread(DriveContentsCallback parent,
            DriveContents driveContents) {
        super();
        this.callback = parent;
        this.contents = driveContents;
    }

    @Override
    public void run() {
        // The file is still created when the stream is null. When the copy throws, the contents
        // are discarded, no file is created and the failure is reported.
        OutputStream outputStream = this.contents.getOutputStream();
        if (outputStream != null) {
            try {
                HomeworkDbHelper dbHelper = new HomeworkDbHelper(
                        this.callback.receiver.myReceiveContext);
                dbHelper.close();
                dbHelper.copyDbTo(outputStream);
            } catch (IOException e1) {
                e1.printStackTrace();
                this.contents.discard(HuisWerkAlarmReceiver.mDriveClient);
                this.callback.receiver.NotifyBackupFailed(this.callback.receiver.myReceiveContext,
                        "Error while writing backup file contents");
                return;
            }
        }
        int year;
        int month;
        int day;
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added: the third month comes back as 2 and
        // becomes 3.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        // The day is unpadded, the month is padded to two digits and the year is printed in full.
        // Day 5 and month 3 therefore yield HomeWork_5_03_ followed by the year and .backup, and
        // two backups made on the same day get the same title.
        String bf = String.format("HomeWork_%d_%02d_%02d.backup", day,
                month, year);

        MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                .setTitle(bf)
                .setMimeType("*/*")
                .build();

        // The folder is looked up by the id saved on the receiver, and the contents passed to
        // createFile become the new file's body.
        DriveFolder folder = Drive.DriveApi
                .getFolder(HuisWerkAlarmReceiver.mDriveClient,
                        this.callback.receiver.mFolderDriveId);
        folder.createFile(HuisWerkAlarmReceiver.mDriveClient,
                metadataChangeSet, this.contents).setResultCallback(
                this.callback.receiver.fileCallback);
    }
}
