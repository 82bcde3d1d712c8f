package alsavia.huiswerk.lib;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves the name from the set dialog: a new set for id 0, otherwise a rename of that set.
 */
class CijferSetsSaveListener implements DialogInterface.OnClickListener {
	final CijferSets sets;
	private final EditText input;
	private final int id;

	CijferSetsSaveListener(CijferSets cs, EditText input, int id) {
		sets = cs;
		this.input = input;
		this.id = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString();
		if (id == 0)
			sets.database.insertCijferset(name);
		else
			sets.database.updateCijferset(id, name);
		sets.setsCursor.requery();
	}
}
