/*
 * Android sync adapter that reconciles the local homework database with a file on Google Drive. If
 * cloud sync is enabled, onPerformSync starts a CloudSyncRunnable thread and blocks until that
 * thread clears the static syncing flag. The thread fills driveService and calls checkTimeStamps.
 * That method compares the Drive, database and stored sync timestamps, then pulls from Drive,
 * pushes to Drive or does nothing. A successful pull sends the local broadcast that BaseActivity
 * subclasses listen for.
 */
package alsavia.huiswerk.lib;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

class CloudSyncAdapter extends AbstractThreadedSyncAdapter {

	/**
	 * Stays null until CloudSyncRunnable sets it, and checkTimeStamps relies on it being set
	 * first.
	 */
	com.google.api.services.drive.Drive driveService=null;

	LocalBroadcastManager broadcastManager=null;
	Context context;
	/**
	 * Shared across threads: onPerformSync sets it and the sync thread clears it. It is volatile
	 * so the polling loop sees the change.
	 */
	static volatile boolean syncing = false;

	public CloudSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		this.broadcastManager = LocalBroadcastManager.getInstance(context);
		this.context = context;
	}

	
	private void startSyncThread() {
		new Thread(new CloudSyncRunnable(this)).start();
	}
	final void checkTimeStamps() {
		Log.e("HwSync", "CheckTimeStamps");
		try {
			String fileId;
			fileId = HomeWorkUtils.getRestDriveId(this.context);
			long lDriveTimestamp = driveService.files().get(fileId).execute().getModifiedDate().getValue(); // Is absolute 
			long lLastSyncedTimestamp = HomeWorkUtils.getLastDriveSync(this.context);
			long lDriveTimestampCorrected = lDriveTimestamp - HomeWorkUtils.getDriveOffset(this.context);
			
			HomeworkDbHelper dbh = new HomeworkDbHelper(this.context);
			long lDbTimestamp = dbh.getDbLastModified();
			dbh.close();

			long lLastDbTimeStamp = HomeWorkUtils.getLastDbSync(this.context);
			
			Log.e("HwSync", "CheckTimeStamps           DriveTimestamp: "+lDriveTimestamp);
			Log.e("HwSync", "CheckTimeStamps      LastSyncedTimestamp: "+lLastSyncedTimestamp);
			Log.e("HwSync", "CheckTimeStamps lDriveTimestampCorrected: "+lDriveTimestampCorrected);
			Log.e("HwSync", "CheckTimeStamps              DbTimestamp: "+lDbTimestamp);
			Log.e("HwSync", "CheckTimeStamps         lLastDbTimestamp: "+lLastDbTimeStamp);
			
			// Decision order, using the Drive time minus the stored offset: with no previous sync,
			// pull. If local is newer but equals the last sync, do nothing. If local is newer
			// while Drive changed after the last sync, pull. In other local-newer cases, push.
			// E.g. with last sync 1000, Drive 1500 and offset 100, the corrected time is 1400; a
			// database time of 1450 is newer, but 1000 < 1500, so Drive is pulled.
			if (lLastSyncedTimestamp==0) {
				//Sync from drive to local
				Log.e("HwSync", "CheckTimeStamps first sync get from drive");
				if (DriveSync.syncDriveToDb(this.context)) broadcastDbUpdate();
			} else if (lDbTimestamp>lDriveTimestampCorrected) { //Local is newer than drive
				Log.e("HwSync", "CheckTimeStamps local db is newer then drive file");
				if (lDbTimestamp==lLastSyncedTimestamp) { 
					//Sync already 
					Log.e("HwSync", "CheckTimeStamps but this is because of previous sync, do nothing");
				}else if (lLastSyncedTimestamp<lDriveTimestamp){
					Log.e("HwSync", "CheckTimeStamps but Drive file wans't synced yet, get drive file now");
					if (DriveSync.syncDriveToDb(this.context)) broadcastDbUpdate();
				}else{
					Log.e("HwSync", "CheckTimeStamps sync it to drive now");
					DriveSync.syncDbToDrive(this.context);
				}
			}else{
				//Drive is newer than local
				Log.e("HwSync", "CheckTimeStamps drive file is newer then local db");
				if (lDriveTimestamp>lLastSyncedTimestamp){
					Log.e("HwSync", "CheckTimeStamps and it wasn't synced yet, get drive file now");
					if (DriveSync.syncDriveToDb(this.context)) broadcastDbUpdate();
				}else{
					Log.e("HwSync", "CheckTimeStamps but it was already synced");
					// Drive is already synced, so a push happens only if the database changed
					// after the last database sync.
					if (lLastDbTimeStamp<lDbTimestamp) { 
						Log.e("HwSync", "CheckTimeStamps Local db needs an extra sync to drive");
						DriveSync.syncDbToDrive(this.context);
					}else{
						Log.e("HwSync", "CheckTimeStamps do nothing");
					}
				}

			}
		} catch (Exception e) {
			Log.e("HwSync", "Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public void broadcastDbUpdate(){
		Intent intent = new Intent("com.huiswerk.SYNC_DB_UPDATE") ;
		broadcastManager.sendBroadcast(intent);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) {

		Log.i("HwSync", "++ Beginning network synchronization");
		syncing=true;
		if (java.lang.Boolean.valueOf(HomeWorkUtils.isCloudSyncEnabled(this.context))) {
			startSyncThread();			
		}else{
			syncing=false;
			Log.i("HwSync", "Cloud Sync not enabled");
		}

		// Polls every 100 ms; an interrupt also ends the wait.
		while (syncing) { // Wait for sync to finish
			try {
				Log.i("HwSync", "Wait for sync finish ...");
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				syncing=false;
			}
		}

		Log.i("HwSync", "++ Network synchronization complete");
	}
}
