package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Handle clicks that go to the next week
 *
 */
class WeekNextClickListener implements View.OnClickListener
{
    final EditRoosterWeek owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    WeekNextClickListener(EditRoosterWeek owner)
    {
        this.owner = owner;
    }

	@Override
	public void onClick(View v)
	{
		// Delegates to the owner; this listener keeps no week state.
		owner.nextWeek();
	}

}
