/*
 * Reacts to a subject choice on EditHuiswerk: the entry with id -2 opens EditVak, and choosing a
 * subject other than the current one moves the due date to that subject's next due date when
 * findNextDueDate finds one; reselecting the current subject does nothing.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

public class SubjectSelectedListener implements AdapterView.OnItemSelectedListener {

	public SubjectSelectedListener (EditHuiswerk activity) {
		this.activity = activity;
	}
	
	final EditHuiswerk activity;

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		SubjectItem item = (SubjectItem) EditHuiswerk.subjectSpinner.getSelectedItem();
		if (item.id == -2) {
			// Add new subject
			Intent myIntent = new Intent(activity, EditVak.class);
							
			activity.startActivity(myIntent);				
		} else if (item.id != EditHuiswerk.subjectId) { 
			// Date to next date with subject
			EditHuiswerk.subjectId = item.id;
			// The old calendar is cloned first so it can be restored if no next date exists; the
			// search then starts from the current time with dueDate reset to 0.
			Calendar tempCalendar = (Calendar) EditHuiswerk.dueCalendar.clone();
			EditHuiswerk.dueCalendar = Calendar.getInstance();
			EditHuiswerk.dueDate = 0;
				
			if (activity.findNextDueDate()) 
				activity.updateDueDateDisplay();
			else
				EditHuiswerk.dueCalendar = (Calendar) tempCalendar.clone();
		}
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
