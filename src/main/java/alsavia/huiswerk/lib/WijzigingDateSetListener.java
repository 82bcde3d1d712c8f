/*
 * Applies the date picked in the dialog to the shared EditRoosterWijzigingen.calendar and to the
 * date button label, then has the activity refresh its fields for that date.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Listener is called when the users picks a new date.
 *
 */
class WijzigingDateSetListener implements DatePickerDialog.OnDateSetListener
{
    final EditRoosterWijzigingen owner;


    WijzigingDateSetListener(EditRoosterWijzigingen owner)
    {
        this.owner = owner;
    }

	public void onDateSet(DatePicker view, int year, int month, int day)
	{
        EditRoosterWijzigingen.calendar.set(Calendar.YEAR, year);
        EditRoosterWijzigingen.calendar.set(Calendar.MONTH, month);
        EditRoosterWijzigingen.calendar.set(Calendar.DAY_OF_MONTH, day);
		String dag = HomeWorkUtils.formatDateWithPattern("EEE dd MMMM yyyy", //$NON-NLS-1$
				new Date(year - 1900, month, day));
        owner.dateButton.setText(dag);
        // Refreshes the on-screen fields so they match the newly selected date.
        owner.updateFields();
	}

}
