package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;

/**
 * Handle clicks on the time buttons
 *
 */
class UrenTimeClickListener implements View.OnClickListener
{
    final EditUren owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    UrenTimeClickListener(EditUren owner)
    {
        this.owner = owner;
    }

	@Override
	public void onClick(View v)
	{
        // The clicked button is kept statically so UrenTimeSetListener knows which button and
        // lesson to update.
        EditUren.spareButton = (Button) v;

        // tags below 100 are start buttons, others end buttons; the rest is the lesson
        int btnId = (Integer) EditUren.spareButton.getTag();
        // Tag 3 is the start of lesson 3 and tag 103 its end, so lesson numbers must stay below
        // 100.
        int lesId = btnId % 100;
        int hour, minute;

        // get the stored time
        if (btnId < 100)
        {
            // Times are hhmm, so 815 gives hour 8 and minute 15.
            hour = owner.database.getLesuren(lesId).getStart() / 100;
            minute = owner.database.getLesuren(lesId).getStart() % 100;
        }
        else
        {
            hour = owner.database.getLesuren(lesId).getStop() / 100;
            minute = owner.database.getLesuren(lesId).getStop() % 100;
        }

		// create a new TimePickerDialog with values you want to show 
		TimePickerDialog timePickerDialog = new TimePickerDialog(
                owner, owner.timeSetListener, hour, minute,
                DateFormat.is24HourFormat(owner.getApplicationContext()));

		// Show the dialog
		timePickerDialog.show();
	}

}
