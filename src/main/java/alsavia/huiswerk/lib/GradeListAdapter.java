/*
 * Builds one row per subject for the grade list, reading the subject cursor directly rather than
 * relying on the base class's column binding. For each row it queries that subject's grades in the
 * current set and lists them all. It works out a weighted average from the grades with a non-zero
 * factor and colours the subject name with a gradient from the subject's stored colour. It also
 * tags the row with the subject id for the shared click listener and, while
 * CijferList.shouldAnimate is set, slides the row in with a delay based on its position.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class GradeListAdapter extends SimpleCursorAdapter {
	private Context context;
	private SubjectCursor cursor;
	final CijferList list;

	public GradeListAdapter(CijferList cl, Context cntxt, int layout, Cursor c, String[] from, int[] to) {
		super(cntxt, layout, c, from, to);
		list = cl;
		context = cntxt;
		// The cursor must be a SubjectCursor, or this cast throws.
		cursor = (SubjectCursor) c;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		View v = inView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout's root parameters are not applied from the
			// list.
			v = vi.inflate(R.layout.cijferlistrow, null);
		}
		// getView is overridden, so the cursor has to be moved to the row's position by hand
		// before reading it.
		cursor.moveToPosition(pos);
		// One grade query per row each time the row is drawn; the cursor is closed below.
		ExamCursor gradeCursor = CijferList.database.getCijfersBySetAndSubject(CijferList.setId, cursor.getVakId());
		String sGrades = "";
		int result = 0;
		int factors = 0;
		int sum = 0;
		// weighted average; grades with factor 0 are listed but not counted
		while (!gradeCursor.isAfterLast()) {
			if (gradeCursor.getFactor() != 0) {
				sum += gradeCursor.getFactor() * gradeCursor.getCijfer();
				factors += gradeCursor.getFactor();
			}
			// Each grade is followed by a space, so the text ends with a trailing space.
			sGrades += HomeWorkUtils.formatDecimalGrade(gradeCursor.getCijfer()) + " ";
			gradeCursor.moveToNext();
		}
		gradeCursor.close();
		if (factors > 0) {
			// Integer division truncates: grades 70 (factor 2) and 80 (factor 1) give 220 / 3 =
			// 73.
			result = sum / factors;
		}
		RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rlRow);
		TextView cn = (TextView) v.findViewById(R.id.txtVak);
		TextView cc = (TextView) v.findViewById(R.id.txtCijfers);
		TextView cg = (TextView) v.findViewById(R.id.txtGemiddelde);

		if (cn != null) {
			cn.setText(cursor.getName());
			// A second per-row query, for the subject's colour; it is only applied when a row
			// comes back, and the cursor is closed either way.
			TeacherCursor c = CijferList.database.getVakinfonewById(cursor.getVakId());
			if (c.getCount() > 0) {
				int[] colors = new int[] { c.getColor(), HomeWorkUtils.lightenColor(c.getColor().intValue()) };
				GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
				cn.setBackgroundDrawable(grad);
				cn.setTextColor(HomeWorkUtils.getContrastingTextColor(c.getColor().intValue()));
			}
			c.close();
		}

		if (cc != null)
			cc.setText(sGrades);
		if (cg != null) {
			// An average of 0, which is also the result with no grades or only factor-0 grades,
			// shows as blank.
			if (result > 0)
				cg.setText(HomeWorkUtils.formatRoundedGrade(result));
			else
				cg.setText("");
		}
		if (rl != null) {
			// GradeListClickListener reads this tag back as an Integer subject id.
			rl.setTag(Integer.valueOf((int) cursor.getVakId()));
			rl.setOnClickListener(list.clickListener);
		}

		if (CijferList.shouldAnimate) {
			Animation anim = AnimationUtils.loadAnimation(CijferList.context, R.anim.right_left);
			// Each row starts 60 ms after the one above; row 3 starts 180 ms late.
			anim.setStartOffset(cursor.getPosition() * 60);
			v.startAnimation(anim);
		}

		return v;

	}
}
