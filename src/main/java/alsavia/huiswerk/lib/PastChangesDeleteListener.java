/*
 * Confirmation-dialog listener. On the positive button it deletes every schedule change dated
 * today or earlier through the shared RoosterWijzigingen cursor and database, then broadcasts both
 * refreshes; the other buttons do nothing.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

import java.util.Calendar;

class PastChangesDeleteListener implements android.content.DialogInterface.OnClickListener {
	final RoosterWijzigingen changes;

	PastChangesDeleteListener(RoosterWijzigingen roosterWijzigingen) {
		changes=roosterWijzigingen;
	}
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:

			Calendar c = Calendar.getInstance();
			int day = c.get(Calendar.DATE);
			int month = c.get(Calendar.MONTH);
			int year = c.get(Calendar.YEAR);
			// Encodes today as year*10000 + month*100 + day with Calendar's zero-based month, so
			// dates compare as plain integers; e.g. 15 March 2024 gives 20240215.
			int lToday = (year * 10000) + (month * 100) + day;

			long lId;
			if (RoosterWijzigingen.cursor.getCount() > 0) {

				// Find the first one in the past first!
				RoosterWijzigingen.cursor.moveToFirst();
				// After each delete the cursor is requeried and scanning restarts at the first
				// row. The loop stops on the last row, which is checked separately after it.
				while (!RoosterWijzigingen.cursor.isLast()) {
					if (RoosterWijzigingen.cursor.getDatum() <= lToday) {
						// Delete it
						lId = RoosterWijzigingen.cursor.getId();
						RoosterWijzigingen.database.deleteRoosterlesById(lId);

						RoosterWijzigingen.cursor.requery();
						// When there is still more left, then start first again!!!!
						RoosterWijzigingen.cursor.moveToFirst();

					} else {
						RoosterWijzigingen.cursor.moveToNext();
					}
				}
				if (RoosterWijzigingen.cursor.getCount() > 0) {
					// When there is still one left, the try again!!!!
					if (RoosterWijzigingen.cursor.getDatum() <= lToday) {
						// Delete it
						lId = RoosterWijzigingen.cursor.getId();
						RoosterWijzigingen.database.deleteRoosterlesById(lId);

						RoosterWijzigingen.cursor.requery();
					}
				}
			}
			HuisWerkMain.broadcastRefresh(RoosterWijzigingen.context);
			HuisWerkMain.broadcastRingerRefresh(RoosterWijzigingen.context); 
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			break;
		}
	}
}
