/*
 * A long press saves the logcat through HomeWorkUtils. Returning false reports the long click as
 * not consumed.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class WhatsNewLongClickListener implements View.OnLongClickListener {
	private final WhatsNew whatsNew;

	WhatsNewLongClickListener(WhatsNew whatsNew) {
		this.whatsNew = whatsNew;
	}

	@Override
	public boolean onLongClick(View arg0) {
		HomeWorkUtils.saveLogcat(
				WhatsNew.context);
		return false;
	}
}
