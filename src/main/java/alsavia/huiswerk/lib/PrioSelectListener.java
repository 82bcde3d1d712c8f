/*
 * Dialog item listener that stores the chosen priority for one schedule row, then requeries the
 * shared Roosters cursor so the list shows it.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;

class PrioSelectListener implements android.content.DialogInterface.OnClickListener {
	private final ArrayAdapter adapter;
	private final int rowId;
	final Roosters roosters;


	PrioSelectListener(Roosters roosters, ArrayAdapter arrayAdapter, int lID) {
		this.roosters=roosters;
		adapter = arrayAdapter;
		rowId = lID;
	}
	public void onClick(DialogInterface dialog, int which) {
		String strName = (String) adapter.getItem(which);
		Log.e("============", "Prio selected="+which+ "1");
		// The dialog index is zero-based, so the first item (which = 0) saves priority 1.
		roosters.database.updatePriority(rowId,(which+1));
		Roosters.cursor.requery();
	}
}
