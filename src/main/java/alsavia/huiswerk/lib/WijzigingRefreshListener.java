package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handle all updates on screen related to selected item on a spinner.
 *
 */
public class WijzigingRefreshListener implements AdapterView.OnItemSelectedListener
{
    final EditRoosterWijzigingen owner;


    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    public WijzigingRefreshListener(EditRoosterWijzigingen owner)
    {
        this.owner = owner;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
        // Every selection triggers a full updateFields, including the one a spinner reports when
        // it is first laid out.
        owner.updateFields();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

}
