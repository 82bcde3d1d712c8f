/*
 * Moves the due date forward: the spinner's subject id is saved first, then the activity looks for
 * that subject's next due date, and only if none is found does dueCalendar step one day ahead.
 */
package alsavia.huiswerk.lib;

import android.view.View;

import java.util.Calendar;

class NextDayClickListener implements View.OnClickListener {

	NextDayClickListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;
	
	public void onClick(View v) {
		EditHuiswerk.subjectId = ((SubjectItem) EditHuiswerk.subjectSpinner	.getSelectedItem()).id;
		
		if (activity.findNextDueDate()) {
			activity.selectSubjectInSpinner();
			activity.updateDueDateDisplay();
		} else {
			EditHuiswerk.dueCalendar.add(Calendar.DAY_OF_MONTH, 1);
			// Calendar.add carries the step across month and year ends, and dueDate is repacked
			// from the calendar so the two stay in step.
			EditHuiswerk.dueDate = EditHuiswerk.dueCalendar.get(Calendar.YEAR) * 10000 + EditHuiswerk.dueCalendar.get(Calendar.MONTH) * 100 + EditHuiswerk.dueCalendar.get(Calendar.DAY_OF_MONTH);
			activity.updateDueDateDisplay();
		}
	}
}
