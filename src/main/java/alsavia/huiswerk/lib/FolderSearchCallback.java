package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;

/**
 * Continues the backup chain after the folder search: reuses the backup folder if found, otherwise
 * creates it, then starts new Drive contents.
 */
class FolderSearchCallback
        implements ResultCallback
{
    final HuisWerkAlarmReceiver alarmReceiver;

    FolderSearchCallback(HuisWerkAlarmReceiver paramHuisWerkAlarmReceiver)
    {alarmReceiver = paramHuisWerkAlarmReceiver;}

    public void handleFolderResult(DriveApi.MetadataBufferResult paramMetadataBufferResult)
    {
        // A failed search ends the backup here and reports it to the user.
        if (!paramMetadataBufferResult.getStatus().isSuccess())
        {
            Log.e("HuisWerkAlarmReceiver", "Problem while retrieving files");
            alarmReceiver.NotifyBackupFailed(alarmReceiver.myReceiveContext, "Error while searching for backup folder");
            return;
        }
        MetadataBuffer localMetadataBuffer = paramMetadataBufferResult.getMetadataBuffer();
        Log.e("HuisWerkAlarmReceiver", "Buffer count  " + localMetadataBuffer.getCount());
        for (Metadata localMetadata : localMetadataBuffer)
        {
            // Only a non-trashed folder with exactly this title counts, and the first match wins.
            if (localMetadata.isFolder() && localMetadata.getTitle().equals(alarmReceiver.DRIVE_BACKUP_FOLDER_NAME)
                    && !localMetadata.isTrashed())
            {
                alarmReceiver.mFolderDriveId = localMetadata.getDriveId();
                Log.e("HuisWerkAlarmReceiver", "backup folder found.");
                break;
            }
        }
        // The buffer is released only after the DriveId has been copied out of it.
        paramMetadataBufferResult.release();
        // Null means no match, so the folder is created in the root and folderCreatedCallback
        // carries on from there.
        if (alarmReceiver.mFolderDriveId == null)
        {
            Log.e("HuisWerkAlarmReceiver", "backup folder not found.");
            MetadataChangeSet localMetadataChangeSet = new MetadataChangeSet.Builder().setTitle(alarmReceiver.DRIVE_BACKUP_FOLDER_NAME).build();
            Drive.DriveApi.getRootFolder(alarmReceiver.mDriveClient).createFolder(alarmReceiver.mDriveClient, localMetadataChangeSet).setResultCallback(alarmReceiver.folderCreatedCallback);
            return;
        }
        Drive.DriveApi.newDriveContents(alarmReceiver.mDriveClient).setResultCallback(alarmReceiver.driveContentsCallback);
    }

    /**
     * Precondition: registered only on queries that yield a MetadataBufferResult; any other result
     * fails the cast.
     */
    @Override
    public void onResult(Result paramResult)
    {handleFolderResult((DriveApi.MetadataBufferResult)paramResult);}
}
