package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the tapped grade for editing.
 */
class CijferVakClickListener implements View.OnClickListener {
	final CijferVakList list;

	CijferVakClickListener(CijferVakList cl) {
		list = cl;
	}

	@Override
	public void onClick(View v) {
		// CijferVakAdapter sets the row tag to the grade id as an Integer.
		int id = (Integer) v.getTag();

		Intent intent = new Intent(list, EditCijfer.class);
		Bundle bundle = new Bundle();
		bundle.putInt("_id", id);
		bundle.putInt("_setid", CijferVakList.setid);
		bundle.putInt("_vakid", CijferVakList.vakid);
		intent.putExtras(bundle);
		list.startActivity(intent);
	}
}
