/*
 * Binds the grade-set list to an IdNameCursor, reusing a recycled row or inflating cijfersetrow.
 * Each row is wired to the listeners CijferSets holds: a tap opens the set's subjects, and a long
 * press opens the name dialog for a rename.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Draws one row per grade set with its name. The row tag carries the set id for the click and
 * long-click listeners.
 */
public class CijferSetsAdapter extends SimpleCursorAdapter {
	private Context context;
	private IdNameCursor cursor;
	final CijferSets sets;

	public CijferSetsAdapter(CijferSets cs, Context cntxt, int layout, Cursor c, String[] from, int[] to) {
		super(cntxt, layout, c, from, to);
		sets = cs;
		context = cntxt;
		cursor = (IdNameCursor) c;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		View v = inView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.cijfersetrow, null);
		}
		// The one cursor serves every row, so it must be moved to this row before any read.
		cursor.moveToPosition(pos);
		TextView name = (TextView) v.findViewById(ViewIds.lblName);
		if (name != null)
			name.setText(cursor.getName());
		// The id is narrowed to int because the listeners unbox the tag as an Integer, and a
		// nonzero id makes the save listener rename the set.
		v.setTag(Integer.valueOf((int) cursor.getId()));
		v.setOnClickListener(sets.clickListener);
		v.setOnLongClickListener(sets.longClickListener);
		return v;
	}
}
