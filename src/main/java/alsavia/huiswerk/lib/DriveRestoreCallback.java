/*
 * Restores the homework database from a Drive contents result and reports the outcome in dialogs
 * on BackupRestore's activity context. onResult casts the result and passes it to
 * handleDriveContents. That method replaces the database from the contents stream, then reopens it
 * to upgrade it, restore preferences, reload vacations and broadcast refreshes. The static
 * progress dialog is dismissed on every path.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;

import java.io.IOException;
import java.io.InputStream;

class DriveRestoreCallback implements ResultCallback
{
	final BackupRestore backupRestore;
	
	DriveRestoreCallback(BackupRestore backupRestore)
	{
		this.backupRestore = backupRestore;
	}
	
	public void handleDriveContents(DriveApi.DriveContentsResult result)
	{
		// A failed status stops here with its status message shown, and no stream is read.
		if (!result.getStatus().isSuccess())
		{
			if (BackupRestore.progressDialog != null)
				BackupRestore.progressDialog.dismiss();
			new AlertDialog.Builder(BackupRestore.activityContext).setTitle(this.backupRestore.getString(ResourceIds.failed))
					.setMessage(result.getStatus().getStatusMessage())
					.setPositiveButton(android.R.string.ok, new NeutralClickListener(this)).show();
			return;
		}
		InputStream input = result.getDriveContents().getInputStream();
		Boolean error = Boolean.valueOf(false);
		if (input != null) {
			try {
				this.backupRestore.database = new HomeworkDbHelper(BackupRestore.activityContext);
				// The helper is closed before restoreFromStream receives the stream.
				this.backupRestore.database.close();
				this.backupRestore.database.restoreFromStream(input);
			} catch (IOException e) {
				e.printStackTrace();
				error = Boolean.valueOf(true);
			}
		} else {
			// A null stream counts as a failure, the same as an IOException.
			error = Boolean.valueOf(true);
		}
		if (error.booleanValue()) {
			new AlertDialog.Builder(BackupRestore.activityContext).setTitle(this.backupRestore.getString(ResourceIds.failed))
					.setPositiveButton(android.R.string.ok, new CancelClickListener(this)).show();
		}
		else {    		
			// A fresh helper is opened on the restored data so that checkAndUpgrade and
			// restorePreferences run against it and not against the earlier instance.
			this.backupRestore.database = new HomeworkDbHelper(BackupRestore.activityContext);
			this.backupRestore.database.checkAndUpgrade(this.backupRestore.getApplicationContext());
			this.backupRestore.database.restorePreferences(this.backupRestore.getApplicationContext());
			this.backupRestore.database.close();
			VacationCalendar.loadVacations(this.backupRestore.database);
			HuisWerkMain.broadcastRefresh(BackupRestore.activityContext);
			HuisWerkMain.broadcastRingerRefresh(BackupRestore.activityContext);
			new AlertDialog.Builder(BackupRestore.activityContext).setTitle(this.backupRestore.getString(ResourceIds.succes))
			.setPositiveButton(android.R.string.ok, new FinishClickListener(this)).show();
		}
		if (BackupRestore.progressDialog != null)
			BackupRestore.progressDialog.dismiss();
	}
		

	@Override
	public void onResult(Result arg0)
	{
		// Any other Result type throws ClassCastException here.
		handleDriveContents((DriveApi.DriveContentsResult)arg0);
	}
}
