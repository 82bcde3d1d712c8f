/*
 * List adapter for schedules that builds each row from a ScheduleSettingsCursor: a name, begin and
 * end dates, a priority button and a clickable row. The button and the row both carry the schedule
 * id as their tag, which the click listeners held by Roosters read back.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class RoosterAdapter extends SimpleCursorAdapter {
	final Roosters roosters;
	private Context context;
	/**
	 * The constructor's cursor must be a ScheduleSettingsCursor, since every row reads its typed
	 * getters.
	 */
	private ScheduleSettingsCursor rows;

	public RoosterAdapter(Roosters roosters, Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.roosters = roosters;
		this.context = context;
		rows = (ScheduleSettingsCursor)c;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LayoutInflater inflater = (LayoutInflater) roosters.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, so convertView is never reused.
		row = inflater.inflate(LayoutIds.roostersrow, null);
		// Positions the shared cursor on this row before any getter reads from it.
		this.rows.moveToPosition(position);
		RelativeLayout rlRow = (RelativeLayout) row.findViewById(ViewIds.rlRow);
		TextView lblNaam = (TextView) row.findViewById(ViewIds.lblNaam);
		TextView lblBegin = (TextView) row.findViewById(ViewIds.txtBegin);
		TextView lblEinde = (TextView) row.findViewById(ViewIds.txtEinde);
		Button btnPrio = (Button) row.findViewById(ViewIds.btnPrio);
		// Set the text for each view with data from the SQL
		if (lblNaam != null) {
			lblNaam.setText(this.rows.getNaam());
		}
		if (lblBegin != null) {
			lblBegin.setText(HomeWorkUtils.formatDateWithYear(rows.getRoosterbegin()));
		}
		if (lblEinde != null) {
			lblEinde.setText(HomeWorkUtils.formatDateWithYear(rows.getRoostereinde()));
		}
		if (btnPrio != null) {
			String priolabel = this.roosters.getString(ResourceIds.prio) + String.format(" %d", rows.getPrio());
			btnPrio.setText(priolabel);
			btnPrio.setTag(rows.getId());
			btnPrio.setOnClickListener(roosters.firstClickListener);
		}
		if (rlRow != null) {
			// Register the relative layout with the context-menu
			rlRow.setTag(rows.getId());
			rlRow.setOnClickListener(roosters.secondClickListener);
			// Each row is registered for the context menu of the Roosters activity.
			this.roosters.registerForContextMenu(rlRow);
		}
		return row;
	}
}
