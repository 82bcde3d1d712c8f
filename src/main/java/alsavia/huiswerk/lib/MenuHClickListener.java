package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Click handler that calls nextPage on the main activity.
 */
class MenuHClickListener implements View.OnClickListener {
  final HuisWerkWeekFragment owner;

  MenuHClickListener(HuisWerkWeekFragment hw) {
    owner = hw;
  }

  @Override
  public void onClick(View v) {
    owner.mainActivity.nextPage();
  }
}
