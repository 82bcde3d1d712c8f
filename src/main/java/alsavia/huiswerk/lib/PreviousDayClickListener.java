/*
 * Moves the due date backward like NextDayClickListener: the selected subject id is saved,
 * findPreviousDueDate is tried first, and only when it fails does dueCalendar step back one day,
 * with dueDate repacked as year*10000 + month*100 + day.
 */
package alsavia.huiswerk.lib;

import android.view.View;

import java.util.Calendar;

class PreviousDayClickListener implements View.OnClickListener {

	PreviousDayClickListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) {
		EditHuiswerk.subjectId = ((SubjectItem) EditHuiswerk.subjectSpinner	.getSelectedItem()).id;
		
		if (activity.findPreviousDueDate()) {
			activity.selectSubjectInSpinner();
			activity.updateDueDateDisplay();
		} else {
			// Stepping back from the first of a month lands on the previous month's last day,
			// because Calendar.add carries the change into month and year.
			EditHuiswerk.dueCalendar.add(Calendar.DAY_OF_MONTH, -1);
			EditHuiswerk.dueDate = EditHuiswerk.dueCalendar.get(Calendar.YEAR) * 10000 + EditHuiswerk.dueCalendar.get(Calendar.MONTH) * 100 + EditHuiswerk.dueCalendar.get(Calendar.DAY_OF_MONTH);
			activity.updateDueDateDisplay();
		}
	}
}
