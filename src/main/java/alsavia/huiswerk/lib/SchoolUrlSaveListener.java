/*
 * Dialog listener that, on the positive button, stores the WebView's current URL in the default
 * shared preferences under "HW_PREF_SCHOOL_URL"; the other buttons do nothing.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SchoolUrlSaveListener implements android.content.DialogInterface.OnClickListener {
	final SchoolUrl schoolUrl;

	SchoolUrlSaveListener(SchoolUrl schoolUrl) {
		this.schoolUrl=schoolUrl;
	}

	@SuppressWarnings("deprecation")
	public void onClick(DialogInterface dialog, final int whichButton) {
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			// Save the url
			String lStart = this.schoolUrl.webView.getUrl();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.schoolUrl.getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("HW_PREF_SCHOOL_URL", lStart); // value to store
			// commit writes the preference synchronously on this thread before the click handler
			// returns.
			editor.commit();

			break;

		case DialogInterface.BUTTON_NEGATIVE:
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			break;
		}

	}
}
