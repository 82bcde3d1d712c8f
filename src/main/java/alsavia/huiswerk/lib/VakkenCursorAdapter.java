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

/**
 * Cursor Adapter that fills a row layout of the subject list from a Cursor
 * For each row it stores the id as the row tag and registers the onclick listener that reads it
 * This is possible because the Cursor position is synchronized with the row position in the list view
 * 
 */
public class VakkenCursorAdapter extends SimpleCursorAdapter {
	// private variables
	private Context context;

	private ShortNameCursor cursor;

	private final Vakken vakken;

	// constructor stores the cursor in a member var so it can be used for binding
	public VakkenCursorAdapter(Vakken vakken, Context c, int layout, Cursor cur, String from[], int[] to) {
		super(c, layout, cur, from, to);

		this.vakken = vakken;
		context = c;
		cursor = (ShortNameCursor) cur; // saves a getCursor() call in the getView method
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// inflate the row layout
		View row = ((LayoutInflater) vakken.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vakkenrow, null);

		// move the cursor to the right row
		cursor.moveToPosition(position);

		// get a references to the row widgets
		RelativeLayout rl = (RelativeLayout) row.findViewById(R.id.rlRow);
		TextView vak = (TextView) row.findViewById(R.id.lblVak);
		TextView leraar = (TextView) row.findViewById(R.id.lblLeraar);
		TextView telefoon = (TextView) row.findViewById(R.id.lblTelefoon);
		TextView email = (TextView) row.findViewById(R.id.lblEmail);

		// One teacher query per row on every getView call; it is closed near the end of this
		// method.
		TeacherCursor leraarCursor = vakken.dbHelper.getVakinfonewById(cursor.getId());

		// use the subject colors if they are defined, else the defaults
		int color = 0xFFFFFFFF;
		// White background with black text when the subject has no teacher row.
		int textcolor = 0xFF000000;
		if (leraarCursor.getCount() > 0) {
			color = leraarCursor.getColor();
			textcolor = HomeWorkUtils.getContrastingTextColor(color); 
		}

		if (vak != null) {
			vak.setText(cursor.getName() + " (" + cursor.getShortName() + ")"); // set
			vak.setTextColor(textcolor);
			// A top-to-bottom gradient from the subject color to a lighter shade.
			int[] colors = { color, HomeWorkUtils.lightenColor(color) };
			GradientDrawable back = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			rl.setBackgroundDrawable(back);
		}

		// show teacher, phone and email
		if (leraarCursor.getCount() > 0) {
			leraar.setText(leraarCursor.getTeacher());
			email.setText(leraarCursor.getEmail());
			telefoon.setText(leraarCursor.getPhone());
			leraar.setTextColor(textcolor);
			email.setTextColor(textcolor);
			telefoon.setTextColor(textcolor);
		} else {
			// Dashes are shown when there is no teacher info; text colors keep the layout
			// defaults.
			leraar.setText("-");
			telefoon.setText("-");
			email.setText("-");
		}

		if (rl != null) {
			// Cast to int because VakClickListener unboxes an Integer; a Long tag would throw
			// ClassCastException.
			rl.setTag((int)cursor.getId()); // store the id in the onclick listener so that it can be used in the onClick event handler
			rl.setOnClickListener(vakken.clickListener);
			vakken.registerForContextMenu(rl);
		}

		leraarCursor.close();

		if (Vakken.initialized) {
			Animation animation = AnimationUtils.loadAnimation(vakken.context, R.anim.right_left);
			// For example, position 3 starts 180 ms after the first row.
			animation.setStartOffset(cursor.getPosition() * 60); // stagger the animation of each row
			row.startAnimation(animation);
		}

		return row;

	}
}
