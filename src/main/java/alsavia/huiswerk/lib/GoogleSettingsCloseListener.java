/*
 * Button click handler that closes the Google settings screen by finishing the InstellingenGoogle
 * activity.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class GoogleSettingsCloseListener implements View.OnClickListener {
	final InstellingenGoogle	google;
	
	GoogleSettingsCloseListener(final InstellingenGoogle google) {
		this.google = google;
	}

	@Override
    public void onClick(View v) {
        // Close this window
        google.finish();
    }
}
