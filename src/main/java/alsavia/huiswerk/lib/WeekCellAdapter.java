/*
 * Feeds a grid with one header row of weekdays followed by one row per lesson hour, taking each
 * lesson cell from owner.cells[day][hour]. Grid positions run row by row, so a column number picks
 * the day and the row number, minus the header row, picks the hour. Each position is given one of
 * three view types: header, lesson or empty slot. getView inflates a matching layout for that type
 * and fills it from the cell.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Class that displays a week of cells
 */
public class WeekCellAdapter extends BaseAdapter
{
    /**
     * Activity that holds the cells array and whose static numColumns, numHours and roosterType
     * shape the grid.
     */
    final EditRoosterWeek owner;

    private LayoutInflater inflater;

    /**
     * Create a dataadapter for filling the week screen
     * 
     * @param owner the instance of activity that the adapter is attached to
     */
    public WeekCellAdapter(EditRoosterWeek owner, Context context, int roosterId)
    {
        this.owner = owner;
        // The inflater is taken from the owner activity. The context and roosterId arguments are
        // not stored.
        inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        // The extra row holds the day headers, so with 5 columns and 8 hours the grid has 5 * 9 =
        // 45 positions.
        return EditRoosterWeek.numColumns * (1 + EditRoosterWeek.numHours);
    }

    @Override
    public Object getItem(int position)
    {
        // Positions in the header row have no RoosterCell behind them.
        if (position < EditRoosterWeek.numColumns)
            return null;

        // With 5 columns, position 12 gives day 12 % 5 = 2 and hour 12 / 5 - 1 = 1.
        int day = position % EditRoosterWeek.numColumns;
        int hour = position / EditRoosterWeek.numColumns - 1;

        return owner.cells[day][hour];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // View type 0 is a header, 1 a cell with a lesson and 2 an empty cell. getViewTypeCount
        // must stay equal to the number of distinct values returned here.
        if (position < EditRoosterWeek.numColumns)
            return 0;

        return ((RoosterCell) getItem(position)).hasLesson ? 1 : 2;
    }

    @Override
    public int getViewTypeCount()
    {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh view is inflated for every position; convertView is not reused.
        View compView = null;

        RoosterCell cell;
        LinearLayout bl;
        TextView tView;
        TextView tSubject;
        TextView tRoom;

        switch (getItemViewType(position))
        {
            case 0:
                compView = inflater.inflate(LayoutIds.editroosterweekkop, null);
                tView = (TextView) compView.findViewById(ViewIds.dag);
                // Rooster type 2 labels columns with a plain day number, while every other type
                // shows the localized weekday name. In the header row the position equals the
                // column index, so it picks cells[position][0].
                if (EditRoosterWeek.roosterType == 2)
                {
                    if (tView != null)
                        tView.setText(String.format("%d", owner.cells[position][0].day)); //$NON-NLS-1$
                }
                else
                {
                    if (tView != null)
                        tView.setText(HomeWorkUtils.getWeekdayName(EditRoosterWeek.context,
                                owner.cells[position][0].day));
                }
                break;

            case 1:
                compView = inflater.inflate(LayoutIds.editroosterweekcel, null);
                cell = (RoosterCell) getItem(position);
                bl = (LinearLayout) compView.findViewById(ViewIds.rlcel);
                TextView tBegin = (TextView) compView.findViewById(ViewIds.begin);
                TextView tEind = (TextView) compView.findViewById(ViewIds.einde);
                tSubject = (TextView) compView.findViewById(ViewIds.vak);
                tRoom = (TextView) compView.findViewById(ViewIds.lokaal);
                if (bl != null)
                {
                    // The background is a vertical gradient from the subject color to a lighter
                    // shade of it, and each text color is chosen to contrast with the base color.
                    int[] colors = new int[] {cell.color, HomeWorkUtils.lightenColor(cell.color)};

                    bl.setBackgroundDrawable(new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM, colors));
                }
                if (tSubject != null)
                {
                    tSubject.setText(cell.title);
                    tSubject.setTextColor(HomeWorkUtils.getContrastingTextColor(cell.color));
                }
                if (tRoom != null)
                {
                    tRoom.setText(cell.subject);
                    tRoom.setTextColor(HomeWorkUtils.getContrastingTextColor(cell.color));
                }
                // Start and end times are stored as hhmm codes and are formatted for display here.
                if (cell.hasLesson)
                {
                    if (tBegin != null)
                    {
                        tBegin.setText(HomeWorkUtils.formatHourMinuteCode(cell.startTime));
                        tBegin.setTextColor(HomeWorkUtils.getContrastingTextColor(cell.color));
                    }
                    if (tEind != null)
                    {
                        tEind.setText(HomeWorkUtils.formatHourMinuteCode(cell.endTime));
                        tEind.setTextColor(HomeWorkUtils.getContrastingTextColor(cell.color));
                    }
                }
                else
                {
                    if (tBegin != null)
                        tBegin.setText(""); //$NON-NLS-1$
                    if (tEind != null)
                        tEind.setText(""); //$NON-NLS-1$
                }
                break;

            case 2:
                // An empty slot shows only its lesson number.
                compView = inflater.inflate(LayoutIds.editroosterweekcelleeg, null);
                cell = (RoosterCell) getItem(position);
                tView = (TextView) compView.findViewById(ViewIds.lesuur);
                tView.setText(HomeWorkUtils.formatLessonNumber(cell.hour, false));
                break;
        }
        return compView;
    }
};
