/*
 * Reacts to a choice in the owning EditRooster's type spinner by storing the chosen type id in
 * owner.typeValue and showing or hiding the rotation, order and holiday controls to match. The
 * listener keeps no state of its own: it reads and writes the activity's fields. The activity's
 * filters and its saved orderText must therefore be set before the first selection arrives.
 */
package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handle Type selection action
 *
 */
public class RoosterTypeListener implements AdapterView.OnItemSelectedListener
{
    /**
     * Activity whose spinner, views, filters and typeValue this listener reads and updates.
     */
    final EditRooster owner;

    /**
     * Constructor
     *
     * @param owner the instance of activity that the listener is attached to
     */
    public RoosterTypeListener(EditRooster owner)
    {
        this.owner = owner;
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
        // The id is read from the spinner's selected TypeItem rather than from the position
        // argument, so typeValue is the item's own id, not its index in the list.
        owner.typeValue = ((TypeItem) owner.typeSpinner.getSelectedItem()).id;
        switch (owner.typeValue)
        {
            // Type 0 hides all six optional controls, leaving only the fields shared by every
            // type.
            case 0:
                owner.rotationSpinner.setVisibility(View.GONE);
                owner.orderEdit.setVisibility(View.GONE);
                owner.holidayCheckBox.setVisibility(View.GONE);
                owner.orderLabel.setVisibility(View.GONE);
                owner.holidayLabel.setVisibility(View.GONE);
                owner.rotatingLabel.setVisibility(View.GONE);
                break;
            // Types 1, 3, 4 and 5 show the same order and holiday controls and differ only in
            // which InputFilter guards orderEdit. Type 2 instead shows only the rotation spinner
            // and its label. An id outside 0 to 5 matches no case and leaves visibility as it was.
            case 1:
                owner.rotationSpinner.setVisibility(View.GONE);
                owner.orderEdit.setVisibility(View.VISIBLE);
                owner.holidayCheckBox.setVisibility(View.VISIBLE);
                owner.orderLabel.setVisibility(View.VISIBLE);
                owner.holidayLabel.setVisibility(View.VISIBLE);
                owner.rotatingLabel.setVisibility(View.GONE);
                // The filter is installed before setText because TextView runs its InputFilters on
                // text passed to setText, so the restored orderText is checked against the filter
                // for the newly chosen type.
                owner.orderEdit.setFilters(new InputFilter[]{owner.nameFilter});
                owner.orderEdit.setText(owner.orderText);
                break;
            case 2:
                // Type 2 swaps the order text field for the rotation spinner, and the holiday
                // option is hidden.
                owner.rotationSpinner.setVisibility(View.VISIBLE);
                owner.orderEdit.setVisibility(View.GONE);
                owner.holidayCheckBox.setVisibility(View.GONE);
                owner.orderLabel.setVisibility(View.GONE);
                owner.holidayLabel.setVisibility(View.GONE);
                owner.rotatingLabel.setVisibility(View.VISIBLE);
                break;
            case 3:
                owner.rotationSpinner.setVisibility(View.GONE);
                owner.orderEdit.setVisibility(View.VISIBLE);
                owner.holidayCheckBox.setVisibility(View.VISIBLE);
                owner.orderLabel.setVisibility(View.VISIBLE);
                owner.holidayLabel.setVisibility(View.VISIBLE);
                owner.rotatingLabel.setVisibility(View.GONE);
                owner.orderEdit.setFilters(new InputFilter[]{owner.orderFilter});
                owner.orderEdit.setText(owner.orderText);
                break;
            case 4:
                owner.rotationSpinner.setVisibility(View.GONE);
                owner.orderEdit.setVisibility(View.VISIBLE);
                owner.holidayCheckBox.setVisibility(View.VISIBLE);
                owner.orderLabel.setVisibility(View.VISIBLE);
                owner.holidayLabel.setVisibility(View.VISIBLE);
                owner.rotatingLabel.setVisibility(View.GONE);
                owner.orderEdit.setFilters(new InputFilter[]{owner.holidayFilter});
                owner.orderEdit.setText(owner.orderText);
                break;
            case 5:
                owner.rotationSpinner.setVisibility(View.GONE);
                owner.orderEdit.setVisibility(View.VISIBLE);
                owner.holidayCheckBox.setVisibility(View.VISIBLE);
                owner.orderLabel.setVisibility(View.VISIBLE);
                owner.holidayLabel.setVisibility(View.VISIBLE);
                owner.rotatingLabel.setVisibility(View.GONE);
                owner.orderEdit.setFilters(new InputFilter[]{owner.rotatingFilter});
                owner.orderEdit.setText(owner.orderText);
                break;
        }
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

}
