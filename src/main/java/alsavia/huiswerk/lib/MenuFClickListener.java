package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Click handler that calls showToday on the main activity.
 */
class MenuFClickListener implements View.OnClickListener {
  final HuisWerkWeekFragment owner;

  MenuFClickListener(HuisWerkWeekFragment hw) {
    owner = hw;
  }

  @Override
  public void onClick(View v) {
    owner.mainActivity.showToday();
  }
}
