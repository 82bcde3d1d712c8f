/*
 * Empties the shared EditHuiswerk.bookPath and refreshes the book button; when the path is already
 * empty nothing happens, not even a refresh.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class ClearPdfClickListener implements View.OnClickListener {

	ClearPdfClickListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) {
		if (EditHuiswerk.bookPath.length() > 0) {
			EditHuiswerk.bookPath = "";
			activity.updateBookButton();
			return;
		}			    	
	}
}
