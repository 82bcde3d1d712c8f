/*
 * Opens the app's FileDialog in the "alsavia.huiswerk" folder on external storage, filtered to
 * "backup" files. It is started for a result under BackupRestore.SHARE_REQUEST, so the chosen file
 * goes to the share handling.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

class LocalBackupPickListener implements View.OnClickListener {
	final BackupRestore owner;
	
	LocalBackupPickListener(BackupRestore bRest) {
		owner = bRest;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(BackupRestore.activityContext, FileDialog.class);
		intent.putExtra("START_PATH", new File(Environment.getExternalStorageDirectory(), "alsavia.huiswerk").getPath());

		intent.putExtra("FORMAT_FILTER", new String[] { "backup" });
		// The value 1 is passed through to FileDialog as its selection mode.
		intent.putExtra("SELECTION_MODE", 1);

		owner.startActivityForResult(intent, BackupRestore.SHARE_REQUEST);
	}
}
