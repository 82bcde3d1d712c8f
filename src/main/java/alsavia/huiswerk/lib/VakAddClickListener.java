package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Call colorpicker to select a new color
 *
 */
class VakAddClickListener implements View.OnClickListener
{
    final EditVak owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    VakAddClickListener(EditVak owner)
    {
        this.owner = owner;
    }

	@Override
	public void onClick(View v)
	{
        // The picker starts at the static EditVak.kleur. ColorPickListener receives this listener,
        // not the activity.
        new ColorPickerDialog(owner, EditVak.kleur, new ColorPickListener(this)).show();
    }
}
