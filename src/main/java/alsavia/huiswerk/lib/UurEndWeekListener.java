package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handle selection of the lesson hour
 *
 */
public class UurEndWeekListener implements AdapterView.OnItemSelectedListener
{
    final EditRoosterUur owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    public UurEndWeekListener(EditRoosterUur owner)
    {
        this.owner = owner;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
        // The spinner position is zero-based and hour is one-based, so the first entry is hour 1.
        // loadTimes runs after hour is set, so it reads the new value.
        EditRoosterUur.hour = 1 + EditRoosterUur.hourSpinner.getSelectedItemPosition();
		owner.loadTimes();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

}
