package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dialog button that calls sendWhatsApp with the cell's phone number, and then cancels the
 * dialog.
 */
class DialogThreeClickListener implements View.OnClickListener {
  private final HuisWerkLesson item;
  final HuisWerkWeekFragment owner;
  private final AlertDialog dialog2;

  DialogThreeClickListener(HuisWerkWeekFragment hw, HuisWerkLesson item2, AlertDialog dialog2X) {
    owner = hw;
    item = item2;
    dialog2 = dialog2X;
  }

  @Override
  public void onClick(View v) {
    owner.sendWhatsApp(item.phone);
    dialog2.cancel();
  }

}
