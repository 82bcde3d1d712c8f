package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Click handler that calls previousPage on the main activity.
 */
class MenuGClickListener implements View.OnClickListener {
  final HuisWerkWeekFragment owner;

  MenuGClickListener(HuisWerkWeekFragment hw) {
    owner = hw;
  }

  @Override
  public void onClick(View v) {
    owner.mainActivity.previousPage();
  }
}
