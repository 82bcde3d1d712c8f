package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Date;

/**
 * Cursor Adapter that fills a row layout of the vacation list from a Cursor
 * For each row it stores the begin date as the row tag and registers the onclick listener that reads it
 * This is possible because the Cursor position is synchronized with the row position in the list view
 * 
 */
public class VakantieCursorAdapter extends SimpleCursorAdapter {

	// private variables
	private Context context;

	private PeriodCursor2 cursor; // cursor used for binding

	private final VakantieList vakantieList;
	
	public VakantieCursorAdapter(VakantieList vakantieList, Context c, int layout, Cursor cur, String from[], int[] to) {
		super(c, layout, cur, from, to);

		this.vakantieList = vakantieList;
		// store context and cursor in a member var 
		this.context = c; 
		// cur must be a PeriodCursor2, or this cast throws.
		this.cursor = (PeriodCursor2) cur; 
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are reused, so every label's visibility is set on both branches below.
		View row = null;

		// if first time called create the row
		if (convertView == null)
			row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vakantielistrow, null);
		else
			row = convertView;

		// move the cursor to the right row
		cursor.moveToPosition(position);

		// get references to the widgets in the rowlayout
		RelativeLayout rl = (RelativeLayout) row.findViewById(R.id.row);
		TextView lblNaam = (TextView) row.findViewById(R.id.lblNaam);
		TextView lblStart = (TextView) row.findViewById(R.id.lblDatumBegin);
		TextView lblStartTot = (TextView) row.findViewById(R.id.lblTotEnMet);
		TextView lblEinde = (TextView) row.findViewById(R.id.lblDatumEinde);

		// bind the cursor fields to the labels
		if (lblNaam != null) {
			lblNaam.setText(cursor.getName());
			// The name label is hidden when the vacation has no name.
			if (cursor.getName().length() > 0)
				lblNaam.setVisibility(View.VISIBLE);
			else
				lblNaam.setVisibility(View.GONE);
		}

		if (lblStart != null) {
			// The id is the begin date; Date takes a zero-based month too, so the decoded month is
			// passed unchanged.
			Integer integer = cursor.getId();
			Integer year = integer / 10000;
			Integer month = (integer % 10000) / 100;
			Integer day = integer % 100;
			Date datumStart = new Date(year - 1900, month, day);
			lblStart.setText(HomeWorkUtils.formatDateWithPattern(
					"EEEE dd MMMM yyyy",
					datumStart));
		}

		// The end date and its label show only when an end exists and differs from the begin, so
		// single-day vacations show just the start.
		if ((cursor.getEndDate() > 0) && (cursor.getEndDate() != cursor.getId())) {
			if (lblEinde != null) {
				Integer endint = cursor.getEndDate();
				Integer endyear = endint / 10000;
				Integer endmonth = (endint % 10000) / 100;
				Integer endday = endint % 100;
				Date datumEinde = new Date(endyear - 1900, endmonth, endday);
				lblEinde.setText(HomeWorkUtils.formatDateWithPattern(
						"EEEE dd MMMM yyyy",
						datumEinde));
				lblEinde.setVisibility(View.VISIBLE);
			}
			if (lblStartTot != null)
				lblStartTot.setVisibility(View.VISIBLE);
		} else {
			if (lblEinde != null)
				lblEinde.setVisibility(View.GONE);
			if (lblStartTot != null)
				lblStartTot.setVisibility(View.GONE);
		}

		// register the click listener
		if (rl != null) {
			// The tag is an Integer begin date, which VakantieEditListener unboxes.
			rl.setTag(cursor.getId());// store the id in the onclick listener so
										// that it can be used in the onClick
										// event handler
			rl.setOnClickListener(this.vakantieList.longClickListener);
		}

		// Rows animate only while initialized is true; VakantieAnimationReset clears it.
		if (VakantieList.initialized) {
			Animation animation = AnimationUtils.loadAnimation(
					VakantieList.context,
					R.anim.right_left);
			// For example, position 3 starts 180 ms after the first row.
			animation.setStartOffset(cursor.getPosition() * 60); // stagger the
																	// animation
																	// of each
																	// row
			row.startAnimation(animation);
		}

		return row;

	}
}
