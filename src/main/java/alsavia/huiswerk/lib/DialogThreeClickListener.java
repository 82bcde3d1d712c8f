package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dialog button that calls deleteHuiswerk with the cell's homework id, and then cancels the
 * dialog.
 */
class DialogThreeClickListener implements View.OnClickListener {
  private final LessonCell2 item;
  final HuisWerkWeekFragment owner;
  private final AlertDialog dialog2;

  DialogThreeClickListener(HuisWerkWeekFragment hw, LessonCell2 item2, AlertDialog dialog2X) {
    owner = hw;
    item = item2;
    dialog2 = dialog2X;
  }

  @Override
  public void onClick(View v) {
    owner.deleteHuiswerk(item.homeworkId);
    dialog2.cancel();
  }

}
