package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the subjects of the tapped grade set.
 */
class CijferSetsClickListener implements View.OnClickListener {
	final CijferSets sets;

	CijferSetsClickListener(CijferSets cs) {
		sets = cs;
	}

	@Override
	public void onClick(View v) {
		// CijferSetsAdapter sets the row tag to the set id as an Integer.
		int setid = (Integer) v.getTag();

		Intent intent = new Intent(sets, CijferList.class);
		Bundle bundle = new Bundle();
		// CijferList reads the set id with getLong.
		bundle.putLong("_id", setid);
		intent.putExtras(bundle);
		sets.startActivity(intent);
	}
}
