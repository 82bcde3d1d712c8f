/*
 * Opens the same FileDialog as the backup-share picker, in the "alsavia.huiswerk" folder on
 * external storage and filtered to "backup" files. It differs only in starting under
 * BackupRestore.OPEN_REQUEST, so the chosen file comes back to the restore handling.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

class LocalRestorePickListener implements View.OnClickListener {
	final BackupRestore owner;
	
	LocalRestorePickListener(BackupRestore bRest) {
		owner = bRest;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(BackupRestore.activityContext, FileDialog.class);
		intent.putExtra("START_PATH", new File(Environment.getExternalStorageDirectory(), "alsavia.huiswerk").getPath());

		intent.putExtra("FORMAT_FILTER", new String[] { "backup" });
		// The value 1 is passed through to FileDialog as its selection mode.
		intent.putExtra("SELECTION_MODE", 1);

		owner.startActivityForResult(intent, BackupRestore.OPEN_REQUEST);
	}
}
