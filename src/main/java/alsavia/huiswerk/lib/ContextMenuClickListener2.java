package alsavia.huiswerk.lib;

import android.view.View;

class ContextMenuClickListener2
    implements View.OnClickListener
{
    final HomeworkListFragment2 fragment;

    ContextMenuClickListener2(HomeworkListFragment2 paramHomeworkListFragment2)
    {
        fragment = paramHomeworkListFragment2;
    }

    public void onClick(View paramView)
    {
        // A short tap on a list row opens the same context menu as a long press.
        paramView.showContextMenu();
    }
}
