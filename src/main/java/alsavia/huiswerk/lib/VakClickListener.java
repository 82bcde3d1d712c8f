package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Click listener for list items in the subject list
 * When clicked it opens the EditVak view
 */
class VakClickListener implements View.OnClickListener {
	private final Vakken vakken;
	
	VakClickListener(Vakken vakken) {
		this.vakken = vakken;
	}

	@Override
	public void onClick(View v) {

		// the id of the subject is stored as the tag of the widget in the VakkenCursorAdapter.getView
		// so retrieve it here
		int id = (Integer) v.getTag();

		// open the EditVak view with this id
		Intent i = new Intent(vakken, EditVak.class);
		Bundle b = new Bundle();
		// Stored with putLong, so EditVak must read _id as a long; reading it as an int gives the
		// default.
		b.putLong("_id", id);
		i.putExtras(b);
		vakken.startActivity(i);
	}
}
