/*
 * Copies the id of the rotation spinner's selected RoosterItem into the shared static
 * EditRooster.rotationValue on each selection change; an emptied selection changes nothing.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;

public class ClassSelectedListener implements AdapterView.OnItemSelectedListener {
	public ClassSelectedListener (EditRooster activity) {
		this.activity = activity;
	}
	
	final EditRooster activity;

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// The item is read from the spinner itself rather than from pos, so the stored id is
		// whatever the spinner reports as selected.
		RoosterItem item = (RoosterItem) EditRooster.rotationSpinner.getSelectedItem();
		EditRooster.rotationValue = item.id;
	}	

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
