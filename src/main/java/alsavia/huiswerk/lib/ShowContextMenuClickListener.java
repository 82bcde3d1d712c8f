/*
 * Makes a tap on a view in the day fragment open that view's context menu.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class ShowContextMenuClickListener
        implements View.OnClickListener
{
    final HomeworkDayFragment fragment;

    ShowContextMenuClickListener(HomeworkDayFragment fragment)
    {this.fragment = fragment;}

    public void onClick(View view)
    {view.showContextMenu();}
}
