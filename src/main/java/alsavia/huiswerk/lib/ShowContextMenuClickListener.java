package alsavia.huiswerk.lib;

import android.view.View;

class ShowContextMenuClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;

    ShowContextMenuClickListener(HomeworkDayFragment paramHomeworkDayFragment)
    {fragment = paramHomeworkDayFragment;}

    /**
     * A short tap opens the same context menu a long press would.
     */
    public void onClick(View paramView)
    {paramView.showContextMenu();}
}
