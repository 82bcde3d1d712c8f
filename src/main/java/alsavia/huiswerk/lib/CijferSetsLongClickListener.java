package alsavia.huiswerk.lib;

import android.view.View;

/**
 * A long press on a grade set opens the name dialog for that set.
 */
class CijferSetsLongClickListener implements View.OnLongClickListener {
	final CijferSets sets;

	CijferSetsLongClickListener(CijferSets cs) {
		sets = cs;
	}

	@Override
	public boolean onLongClick(View v) {
		sets.addSet((Integer) v.getTag());
		return true;
	}
}
