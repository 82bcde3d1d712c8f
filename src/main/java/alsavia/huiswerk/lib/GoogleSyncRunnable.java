/*
 * Background calendar update started from the sync dialog. It reads whether Google sync is on,
 * then either pushes all homework to the calendar or removes it. Finally it closes the helper and
 * dismisses the static progress dialog.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class GoogleSyncRunnable implements Runnable {
	final GoogleSyncDialogListener	owner;
	
	GoogleSyncRunnable(final GoogleSyncDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Context context = owner.google.getApplicationContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The flag is read when the thread runs, so it reflects the value the toggle listener
		// committed before the dialog was shown.
		boolean syncGoogle = prefs.getBoolean("HW_PREF_GOOGLESYNC", false);
		HomeworkDbHelper hwDbHelper = new HomeworkDbHelper(owner.google);
		
		if (syncGoogle)
			hwDbHelper.pushAllHomeworkToCalendar();
		else
			hwDbHelper.removeHomeworkFromCalendar();
		
		hwDbHelper.close();
		// Runs last, so the progress dialog stays up until the calendar work and the helper close
		// are done.
		InstellingenGoogle.dismissProgress();
	}
}
