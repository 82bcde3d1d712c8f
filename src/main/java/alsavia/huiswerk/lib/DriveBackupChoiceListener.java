/*
 * Handles the two buttons of the backup choice dialog once Drive is connected. The positive button
 * asks the shared Drive client for new empty contents and passes them to DriveCreateFileCallback
 * with a file name built from today's date. The negative button opens Drive's file picker and
 * starts it for a result with request code 40 on the owning screen.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;
import android.content.IntentSender;

import com.google.android.gms.drive.Drive;

import java.util.Calendar;

class DriveBackupChoiceListener implements DialogInterface.OnClickListener {
	final BackupRestore owner;
	
	DriveBackupChoiceListener(BackupRestore br) {
		owner = br;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		switch(item) {
		case DialogInterface.BUTTON_POSITIVE:
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based, hence the +1 below; on 5 March the name becomes
			// HomeWork_0503.backup.
			int month = c.get(Calendar.MONTH);
			String filename = String.format("HomeWork_%02d%02d.backup", c.get(Calendar.DAY_OF_MONTH), month + 1);
			
			DriveCreateFileCallback driveContentsCallback = new DriveCreateFileCallback(this, filename);
			Drive.DriveApi.newDriveContents(BackupRestore.driveClient).setResultCallback(driveContentsCallback);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			IntentSender intentSender = Drive.DriveApi
				.newOpenFileActivityBuilder()
				.setMimeType(new String[] { "application/hwbackup", "*/*" })
				.build(BackupRestore.driveClient);
			try {
				// If the picker cannot be started, only a stack trace is printed and the user sees
				// nothing.
				owner.startIntentSenderForResult(intentSender, 40, null, 0, 0, 0);
			}
			catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
