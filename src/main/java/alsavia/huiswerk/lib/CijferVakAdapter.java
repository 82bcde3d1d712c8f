/*
 * Binds each row of a subject's grade list by hand from an ExamCursor, reusing the recycled row
 * view or inflating the row layout. It moves the shared cursor to the row's position, fills
 * whichever text views the layout has, tags the row with the grade id and gives it the list's
 * click listener. While CijferVakList.mAnimated is set, the rows slide in one after another.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Draws one row per grade of the subject: description, date, grade and weight.
 */
public class CijferVakAdapter extends SimpleCursorAdapter {
	private Context context;
	private ExamCursor cursor;
	final CijferVakList list;

	public CijferVakAdapter(CijferVakList cl, Context cntxt, int layout, Cursor c, String[] from, int[] to) {
		super(cntxt, layout, c, from, to);
		list = cl;
		context = cntxt;
		// The cast requires the cursor passed in to be an ExamCursor, or construction throws
		// ClassCastException.
		cursor = (ExamCursor) c;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		View v = inView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.cijfervaklistrow, null);
		}
		// Every getter below reads the row at this position, so this move must come before them.
		cursor.moveToPosition(pos);
		TextView omschrijving = (TextView) v.findViewById(ViewIds.txtOmschrijving);
		TextView datum = (TextView) v.findViewById(ViewIds.txtDatum);
		TextView cijfer = (TextView) v.findViewById(ViewIds.txtCijfer);
		TextView factor = (TextView) v.findViewById(ViewIds.txtFactor);
		if (omschrijving != null)
			omschrijving.setText(cursor.getDescription());
		if (datum != null)
			datum.setText(HomeWorkUtils.formatDateLong(cursor.getDatum()));
		if (cijfer != null)
			cijfer.setText(HomeWorkUtils.formatDecimalGrade(cursor.getCijfer()));
		if (factor != null)
			factor.setText("(" + HomeWorkUtils.formatDecimalGrade(cursor.getFactor()) + "x)");
		// The tag carries the grade id that CijferVakClickListener reads back.
		v.setTag(Integer.valueOf((int) cursor.getId()));
		v.setOnClickListener(list.clickListener);

		if (CijferVakList.mAnimated) {
			Animation anim = AnimationUtils.loadAnimation(CijferVakList.context, R.anim.right_left);
			// The offset is in milliseconds, so the row at position 3 starts 180 ms after the
			// first row.
			anim.setStartOffset(cursor.getPosition() * 60);
			v.startAnimation(anim);
		}

		return v;
	}
}
