package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handle selection of the day
 *
 */
public class UurStartWeekListener implements AdapterView.OnItemSelectedListener
{
    final EditRoosterUur owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    public UurStartWeekListener(EditRoosterUur owner)
    {
        this.owner = owner;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
        // The spinner position is zero-based and day is one-based, so the first entry is day 1.
        // loadTimes runs after day is set, so it reads the new value.
        EditRoosterUur.day = 1 + EditRoosterUur.daySpinner.getSelectedItemPosition();
		owner.loadTimes();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

}
