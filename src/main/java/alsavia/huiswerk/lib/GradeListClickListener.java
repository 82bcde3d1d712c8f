/*
 * Opens the per-subject grade screen for a tapped row. It reads the subject id from the row's tag
 * and passes that id with the current set id as "_vakid" and "_setid" extras.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GradeListClickListener implements View.OnClickListener {
	final CijferList list;
	
	GradeListClickListener(CijferList cl) {
		list = cl;
	}

	@Override
	public void onClick(View v) {
		// The tag is set by GradeListAdapter; a row without an Integer tag would throw here.
		int vakid = (Integer)v.getTag();
		
		Intent intent = new Intent(list, CijferVakList.class);
		Bundle bundle = new Bundle();
		
		// The set id is narrowed to int to fit the int extra.
		bundle.putInt("_setid", (int) CijferList.setId);
		bundle.putInt("_vakid", vakid);
		intent.putExtras(bundle);
		list.startActivity(intent);		
	}
}
