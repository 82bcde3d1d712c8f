/*
 * Button click handler that closes the silent-mode settings screen by finishing the
 * InstellingenStil activity.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class StilCloseListener implements View.OnClickListener {
	final InstellingenStil	stil;
	
	StilCloseListener(final InstellingenStil stil) {
		this.stil = stil;
	}

	@Override
    public void onClick(View v) {
        // Close this window
        stil.finish();
    }
}
