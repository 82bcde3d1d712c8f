package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Handle the save of the lesson hours
 *
 */
class UrenSaveClickListener implements View.OnClickListener
{
    final EditUren owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    UrenSaveClickListener(EditUren owner)
    {
        this.owner = owner;
    }

    @Override
	public void onClick(View v)
	{
        // Nothing is written here; saving waits for the answer to the apply dialog.
        owner.showApplyDialog();
	}
}
