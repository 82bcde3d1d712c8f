/*
 * Click handler that only asks the vacation editor to redraw its end-date button; it changes no
 * stored date.
 */
package alsavia.huiswerk.lib;

import android.view.View;

public class ResetDateClickListener implements View.OnClickListener {
    final EditVakantie activity;

    public ResetDateClickListener(EditVakantie pEditVakantie) {
        activity = pEditVakantie;
    }

    @Override
    public void onClick(View v) {
        this.activity.updateEndDateButton();
    }
}
