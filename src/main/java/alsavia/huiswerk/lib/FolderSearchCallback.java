/*
 * Handles the Drive search result during the alarm receiver's backup by looking for a non-trashed
 * folder whose title equals the receiver's backup folder name. When it finds one, it stores that
 * folder's DriveId on the receiver. If mFolderDriveId is still null after the search, it asks
 * Drive to create the folder under the root and passes the reply to the receiver's
 * folderCreatedCallback. Otherwise it requests new Drive contents for the receiver's
 * driveContentsCallback. A failed search is reported through NotifyBackupFailed and ends the step.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;

class FolderSearchCallback
        implements ResultCallback
{
    final HuisWerkAlarmReceiver alarmReceiver;

    FolderSearchCallback(HuisWerkAlarmReceiver receiver)
    {alarmReceiver = receiver;}

    public void handleFolderResult(DriveApi.MetadataBufferResult result)
    {
        if (!result.getStatus().isSuccess())
        {
            Log.e("HuisWerkAlarmReceiver", "Problem while retrieving files");
            alarmReceiver.NotifyBackupFailed(alarmReceiver.myReceiveContext, "Error while searching for backup folder");
            return;
        }
        MetadataBuffer metadataBuffer = result.getMetadataBuffer();
        Log.e("HuisWerkAlarmReceiver", "Buffer count  " + metadataBuffer.getCount());
        for (Metadata metadata : metadataBuffer)
        {
            // All three tests must hold; the first match wins and stops the loop.
            if (metadata.isFolder() && metadata.getTitle().equals(alarmReceiver.DRIVE_BACKUP_FOLDER_NAME)
                    && !metadata.isTrashed())
            {
                alarmReceiver.mFolderDriveId = metadata.getDriveId();
                Log.e("HuisWerkAlarmReceiver", "backup folder found.");
                break;
            }
        }
        // The buffer is released after the loop; only the DriveId is kept on the receiver.
        result.release();
        // Creation depends on mFolderDriveId being null here, so a value already set on the
        // receiver skips it.
        if (alarmReceiver.mFolderDriveId == null)
        {
            Log.e("HuisWerkAlarmReceiver", "backup folder not found.");
            MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder().setTitle(alarmReceiver.DRIVE_BACKUP_FOLDER_NAME).build();
            Drive.DriveApi.getRootFolder(alarmReceiver.mDriveClient).createFolder(alarmReceiver.mDriveClient, metadataChangeSet).setResultCallback(alarmReceiver.folderCreatedCallback);
            return;
        }
        Drive.DriveApi.newDriveContents(alarmReceiver.mDriveClient).setResultCallback(alarmReceiver.driveContentsCallback);
    }

    /**
     * Drive delivers a generic Result, and the cast assumes it came from a metadata query.
     */
    @Override
    public void onResult(Result result)
    {handleFolderResult((DriveApi.MetadataBufferResult)result);}
}
