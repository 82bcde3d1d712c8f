package alsavia.huiswerk.lib;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Handles completion of background operation
 *
 */
@SuppressLint("HandlerLeak")
class WeekFinishHandler extends Handler
{
    final EditRoosterWeek owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity which gets the message
     */
    WeekFinishHandler(EditRoosterWeek owner)
    {
        this.owner = owner;
    }

	/**
	 * The message content is ignored. The progress dialog is dismissed before the activity
	 * finishes.
	 */
	public void handleMessage(Message msg)
	{
		// Get rid of progress dialog
		EditRoosterWeek.progressDialog.dismiss();
		
		owner.finish();
	}
}
