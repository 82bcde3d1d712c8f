package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Handle clicks on Date button
 *
 */
class WijzigingDateClickListener implements View.OnClickListener
{
    final EditRoosterWijzigingen owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    WijzigingDateClickListener(EditRoosterWijzigingen owner)
    {
        this.owner = owner;
    }

	@Override
	public void onClick(View v)
	{
		// get the selected date
        int year = EditRoosterWijzigingen.calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed on unchanged.
        int month = EditRoosterWijzigingen.calendar.get(Calendar.MONTH);
        int day = EditRoosterWijzigingen.calendar.get(Calendar.DAY_OF_MONTH);

		// create a new DatePickerDialog with values you want to show 
		if (!owner.fixDatePicker)
        {
            DatePickerDialog dateDialog = new DatePickerDialog(
                        owner, owner.dateSetListener, year, month, day);
            dateDialog.show();
        }
		else
        {
            DatePickerDialog dateDialog = new DatePickerDialog(
                        owner, android.R.style.Theme_Holo_Light_Dialog,
                        owner.dateSetListener, year, month, day);
            dateDialog.show();
		}
	}

}
