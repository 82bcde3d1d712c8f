/*
 * Turns a tap on a view of the homework list fragment into opening that view's context menu.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class ContextMenuClickListener2
    implements View.OnClickListener
{
    final HomeworkListFragment2 fragment;

    ContextMenuClickListener2(HomeworkListFragment2 fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        view.showContextMenu();
    }
}
