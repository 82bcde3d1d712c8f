/*
 * Opens EditVakantie and passes the clicked view's Integer tag as the _begin extra.
 * VakantieCursorAdapter stores each row's cursor id as such a tag.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class VakantieEditListener implements View.OnClickListener {
	private final VakantieList vakantieList;
	
	VakantieEditListener(VakantieList vakantieList) {
		this.vakantieList = vakantieList;
	}

	@Override
	public void onClick(View v) {

		int begin = (Integer) v.getTag();
		Intent i = new Intent(vakantieList, EditVakantie.class);
		Bundle b = new Bundle();
		b.putInt("_begin", begin);
		i.putExtras(b);
		vakantieList.startActivity(i);
	}
}
