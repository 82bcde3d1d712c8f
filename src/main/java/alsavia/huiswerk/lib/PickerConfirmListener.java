/*
 * On the colour dialog's confirm button, passes the dialog and its current colour to the
 * registered result listener; when none is set, the choice is dropped.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

class PickerConfirmListener implements DialogInterface.OnClickListener {

	PickerConfirmListener (ColorPickerDialog dialog) {
		owner = dialog;
	}
	
	final ColorPickerDialog owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if( owner.listener!=null )
			owner.listener.handleResult(owner, owner.getColor()); // send new value to client
	}
}
