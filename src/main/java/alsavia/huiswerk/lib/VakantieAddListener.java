/*
 * Opens EditVakantie from the vacation list with _begin set to 0, in place of the tag value that
 * VakantieEditListener sends for a tapped row.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class VakantieAddListener implements View.OnClickListener {
	private final VakantieList vakantieList;
	
	VakantieAddListener(VakantieList vakantieList) {
		this.vakantieList = vakantieList;
	}

	@Override
	public void onClick(View v) {

		Intent i = new Intent(vakantieList, EditVakantie.class);
		Bundle b = new Bundle();
		b.putInt("_begin", 0);
		i.putExtras(b);
		vakantieList.startActivity(i);
	}
}
