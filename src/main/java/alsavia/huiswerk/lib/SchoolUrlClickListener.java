/*
 * Click listener that calls showGoogleSearch on its SchoolUrl activity.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class SchoolUrlClickListener implements android.view.View.OnClickListener {
	final SchoolUrl schoolUrl;

	SchoolUrlClickListener(SchoolUrl schoolUrl) {
		this.schoolUrl=schoolUrl;
	}
	public void onClick(View v) {
		schoolUrl.showGoogleSearch();
	}
}
