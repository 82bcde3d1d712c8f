/*
 * Button click handler that closes the schedule settings screen by finishing the
 * InstellingenRooster activity.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class RoosterCloseListener implements View.OnClickListener {
	final InstellingenRooster	rooster;
	
	RoosterCloseListener(final InstellingenRooster rooster) {
		this.rooster = rooster;
	}

	@Override
    public void onClick(View v) {
        // Close this window
        rooster.finish();
    }
}
