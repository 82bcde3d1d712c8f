/*
 * List adapter for schedule changes read from a PeriodCursor. For each row it colours the
 * background from the subject's colour and decodes the integer date. It then looks up the regular
 * lesson for that date, week code and hour, and puts "old -> " before any subject, hour or room
 * that differs. Rows whose day is -99 show the lesuitval string on a white background. When
 * RoosterWijzigingen.flagSet is on, rows slide in one after another.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class RoosterChangesAdapter extends SimpleCursorAdapter {
	final RoosterWijzigingen		changes;
	private Context			context;
	private PeriodCursor	rows;

	public RoosterChangesAdapter(RoosterWijzigingen roosterWijzigingen, Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);
		changes=roosterWijzigingen;
		this.context = context;
		rows = (PeriodCursor)c;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Reuses convertView when the list offers one and only inflates a new row otherwise.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(LayoutIds.roosterwijzigingenrow, null);
		}
		rows.moveToPosition(position);
		LinearLayout llRow = (LinearLayout) row.findViewById(ViewIds.row);
		TextView lblDatum = (TextView) row.findViewById(ViewIds.lblDatum);
		TextView lblUur = (TextView) row.findViewById(ViewIds.lblUur);
		TextView lblLokaal = (TextView) row.findViewById(ViewIds.lblLokaal);
		TextView txtUur = (TextView) row.findViewById(ViewIds.txtUur);
		TextView txtVak = (TextView) row.findViewById(ViewIds.txtVak);
		TextView txtLokaal = (TextView) row.findViewById(ViewIds.txtLokaal);

		// Set the text for each view with data from the SQL
		String lLesOld = "";
		String lLokaalOld = "";
		String lUurOld = "";
		int lTextColor = Color.BLACK;
		if (llRow != null) {
			// A day of -99 marks a lesuitval row, which gets a plain white background instead of a
			// subject colour.
			if (rows.getDag()==-99) {
				// Set the colors
				int lColors[] = { Color.WHITE, Color.WHITE };
				GradientDrawable gradient = new GradientDrawable(Orientation.TOP_BOTTOM, lColors);
				llRow.setBackgroundDrawable(gradient);
			}else{
				TeacherCursor o2;
				o2 = RoosterWijzigingen.database.getVakinfonewById(rows.getVakId());
				// Only when the subject lookup finds a row: the background is a gradient from the
				// subject colour to a lighter shade, with a text colour chosen to contrast with
				// it.
				if (o2.getCount() > 0) {
					// Change the background color to the new color
					lTextColor = HomeWorkUtils.getContrastingTextColor(o2.getColor());
					int lColors[] = { o2.getColor(), HomeWorkUtils.lightenColor(o2.getColor()) };
					GradientDrawable gradient = new GradientDrawable(Orientation.TOP_BOTTOM, lColors);
					llRow.setBackgroundDrawable(gradient);
				}
				o2.close();
			}
		}

		// Get the datum
		int lFullDate = rows.getDatum(); 
		// Splits the yyyymmdd-style code; e.g. 20240215 gives year 2024, month 2 and day 15. The
		// month goes on as Calendar's zero-based month, so 2 means March.
		int lYear = lFullDate / 10000;
		int lMonth = (lFullDate % 10000) / 100;
		int lDay = lFullDate % 100;
		Calendar lCalendar = Calendar.getInstance(); 
		lCalendar.set(Calendar.YEAR, lYear); 
		lCalendar.set(Calendar.MONTH, lMonth); 
		lCalendar.set(Calendar.DAY_OF_MONTH, lDay);

		// Get the week code for this date
		int lWeekCode = RoosterWijzigingen.database.getLessonCodeForDate(changes.getApplicationContext(), lFullDate);
		
		// Get the rooster and hour and find if it changed
		PeriodCursor o2;
		// The regular lesson at the same hour for this date's week code; its subject, hour and
		// room form the old side of each arrow.
		o2 = RoosterWijzigingen.database.getLessonsByRoosterDayUur(lFullDate, lWeekCode, rows.getUur());
		if (o2.getCount() > 0) {
			// For a -99 row the old subject and room are always shown, since the lesuitval text
			// replaces them.
			if (o2.getVakId()!=rows.getVakId()||rows.getDag()==-99) {
				lLesOld = o2.getNaam() + " -> ";
			}
			if (o2.getUur()!=rows.getUur()) {
				lUurOld = String.format("%s -> ",HomeWorkUtils.formatLessonNumber(o2.getUur(),false));
			}
			if (o2.getLokaal().compareTo(rows.getLokaal()) != 0||rows.getDag()==-99) {
				lLokaalOld = o2.getLokaal() + " -> ";
			}
		}
		o2.close();
		
		String lNameToShow = "";
		String lLokaalToShow = "";

		if (rows.getDag()==-99) {
			lNameToShow = lLesOld + this.changes.getString(ResourceIds.lesuitval); 
			lLokaalToShow = lLokaalOld  + this.changes.getString(ResourceIds.lesuitval); 
		} else {
			lNameToShow = lLesOld + rows.getNaam(); 
			lLokaalToShow = lLokaalOld  + rows.getLokaal();
		}
		String Begin = HomeWorkUtils.formatHourMinuteCode(rows.getBegin());
		String Einde = HomeWorkUtils.formatHourMinuteCode(rows.getEinde());
		String Uur = lUurOld + String.format("%s  (%s - %s)", HomeWorkUtils.formatLessonNumber(rows.getUur(),false), Begin, Einde);

		if (lblDatum != null) {
			// This Date constructor takes years since 1900 and a zero-based month, hence
			// lYear-1900 with lMonth passed unchanged.
			lblDatum.setText(HomeWorkUtils.formatDateWithPattern("EEEE dd MMMM yyyy", new Date(lYear-1900, lMonth, lDay)));
		}
		if (lblUur != null) {
			lblUur.setText(this.changes.getString(ResourceIds.lesuur));
		}
		if (lblLokaal != null) {
			lblLokaal.setText(this.changes.getString(ResourceIds.lokaal));
		}
		if (txtUur != null) {
			txtUur.setText(Uur);
		}
		if (txtVak != null) {
			txtVak.setText(lNameToShow);
		}
		if (txtLokaal != null) {
			txtLokaal.setText(lLokaalToShow);
		}

		lblDatum.setTextColor(lTextColor);
		lblUur.setTextColor(lTextColor);
		lblLokaal.setTextColor(lTextColor);
		txtUur.setTextColor(lTextColor);
		txtVak.setTextColor(lTextColor);
		txtLokaal.setTextColor(lTextColor);
		
		// Put the ID in the Tag field
		if (llRow != null) {
			// The id goes in the tag as an int for the shared RoosterWijzigingen click listener.
			llRow.setTag((int)rows.getId());	
			llRow.setOnClickListener(changes.clickListener); 
		}
		if (RoosterWijzigingen.flagSet) { 
			Animation myFadeInAnimation=AnimationUtils.loadAnimation(RoosterWijzigingen.context, R.anim.right_left); 
			// Staggers the animation by 60 ms per position; e.g. the fourth row (position 3)
			// starts 180 ms later.
			myFadeInAnimation.setStartOffset((int) rows.getPosition()*60); 
			row.startAnimation(myFadeInAnimation); 
		}

		return row;
	}
}
