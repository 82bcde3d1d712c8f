/*
 * Click handler that makes a single tap open the clicked view's own context menu.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class ContextMenuClickListener3 implements View.OnClickListener {
  final HuisWerkWeekFragment owner;

  ContextMenuClickListener3(HuisWerkWeekFragment hw) {
    owner = hw;
  }

  @Override
  public void onClick(View v) {
    v.showContextMenu();
  }
}
