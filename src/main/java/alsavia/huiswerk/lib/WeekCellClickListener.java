package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handle clicks on the screen. Find the lesson associated with it.
 * 
 */
class WeekCellClickListener implements AdapterView.OnItemClickListener
{
    final EditRoosterWeek owner;

    /**
     * Constructor
     * 
     * @param owner the instance of activity that the listener is attached to
     */
    WeekCellClickListener(EditRoosterWeek owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View v, int position,
            long id)
    {
        // the first row holds the headers
        if (position >= EditRoosterWeek.numColumns)
        {
            // The grid is row-major with one column per day. With numColumns 5, position 12 gives
            // day 2 and hour 12 / 5 - 1 = 1, the second lesson row.
            int day = position % EditRoosterWeek.numColumns;
            int hour = position / EditRoosterWeek.numColumns - 1;

            // Cells are indexed [day][hour], the same mapping WeekCellAdapter.getItem uses.
            RoosterCell selectedCell = owner.cells[day][hour];
            Intent editRoosterUur = new Intent(owner, EditRoosterUur.class);
            Bundle extras = new Bundle();
            extras.putInt("_week", EditRoosterWeek.weekIndex); //$NON-NLS-1$
            extras.putInt("_dag", selectedCell.day); //$NON-NLS-1$
            extras.putInt("_uur", selectedCell.hour); //$NON-NLS-1$
            extras.putInt("_roosterid", EditRoosterWeek.roosterId); //$NON-NLS-1$
            // _rotating is 1 only for type 2, the type that shows the rotation spinner in
            // RoosterTypeListener.
            if (EditRoosterWeek.roosterType == 2)
                extras.putInt("_rotating", 1); //$NON-NLS-1$
            else
                extras.putInt("_rotating", 0); //$NON-NLS-1$
            editRoosterUur.putExtras(extras);

            owner.startActivity(editRoosterUur);
        }
    }
}
