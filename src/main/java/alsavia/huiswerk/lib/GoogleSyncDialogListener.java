/*
 * Handles the answer to the Google sync dialog. On "yes" it locks the screen orientation, shows a
 * static progress dialog and runs GoogleSyncRunnable on a new thread. On "no" it does nothing.
 */
package alsavia.huiswerk.lib;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

class GoogleSyncDialogListener implements DialogInterface.OnClickListener {
	final InstellingenGoogle	google;
	
	GoogleSyncDialogListener(final InstellingenGoogle google) {
		this.google = google;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
		switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
        	// Fixes the orientation to the current one, so rotation does not recreate the activity
        	// while the dialog and worker thread refer to it.
        	if (google.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        		google.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	else
        		google.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	
        	// Kept in a static field so the worker thread can close it through
        	// InstellingenGoogle.dismissProgress.
        	InstellingenGoogle.progressDialog = ProgressDialog.show(google, "", google.getString(ResourceIds.googlesync), true);
			// The calendar work runs on its own thread to keep it off the UI thread that delivers
			// this click.
			Thread syncThread = new Thread(new GoogleSyncRunnable(this));
			syncThread.start();                        
        	break;
            
        // Declining leaves the preferences as the change listeners saved them; no calendar update
        // runs.
        case DialogInterface.BUTTON_NEGATIVE:
        	// Do nothing
            break;
        }
    }
}
