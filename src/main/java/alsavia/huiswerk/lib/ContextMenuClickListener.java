/*
 * Click handler that opens a view's context menu on a plain tap instead of needing a long press.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class ContextMenuClickListener implements View.OnClickListener {
    final HomeworkListFragment fragment;

    ContextMenuClickListener(HomeworkListFragment pHuiswerkList) {
        fragment = pHuiswerkList;
    }

    @Override
    public void onClick(View view) {
        view.showContextMenu();
    }
}
