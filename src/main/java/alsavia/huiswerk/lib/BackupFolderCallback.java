/*
 * Handles the result of creating the backup folder in Drive. Failure is logged and reported to the
 * receiver. Success stores the new folder's Drive id on the receiver, then asks the Drive API for
 * new file contents and hands that result to the receiver's driveContentsCallback.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFolder;

/**
 * Drive API folder Create
 *
 */
class BackupFolderCallback implements
		ResultCallback {

	final HuisWerkAlarmReceiver receiver;

	BackupFolderCallback(HuisWerkAlarmReceiver parent)
    {
		this.receiver = parent;
	}

	@Override
	public void onResult(Result result)
    {
		DriveFolder.DriveFolderResult folderResult = (DriveFolder.DriveFolderResult) result;
		if (!folderResult.getStatus().isSuccess())
        {
			Log.e("HuisWerkAlarmReceiver", "Problem while creating backup folder");
			this.receiver.NotifyBackupFailed(this.receiver.myReceiveContext, "Problem while creating backup folder");
			return;
		}
		Log.e("HuisWerkAlarmReceiver", "created a folder");
		// Stored before new contents are requested, because BackupWriterThread later reads
		// mFolderDriveId to find the folder that receives the file.
		this.receiver.mFolderDriveId = folderResult.getDriveFolder().getDriveId();
		Drive.DriveApi.newDriveContents(HuisWerkAlarmReceiver.mDriveClient).setResultCallback(this.receiver.driveContentsCallback);
	}
}
