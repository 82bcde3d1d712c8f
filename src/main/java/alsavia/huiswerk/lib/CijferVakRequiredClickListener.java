package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the wanted average of this subject in this set for editing.
 */
class CijferVakRequiredClickListener implements View.OnClickListener {
	final CijferVakList list;

	CijferVakRequiredClickListener(CijferVakList cl) {
		list = cl;
	}

	@Override
	public void onClick(View v) {
		// The row exists: updateAverage writes a default goal when there is none.
		MarkCursor goal = CijferVakList.database.getMarkWantedBySubject(CijferVakList.setid, CijferVakList.vakid);
		int id = (int) goal.getId();
		goal.close();

		Intent intent = new Intent(list, EditCijferGewenst.class);
		Bundle bundle = new Bundle();
		bundle.putInt("_id", id);
		intent.putExtras(bundle);
		list.startActivity(intent);
	}
}
