/*
 * Opens a date picker for a vacation's start date, seeded by splitting the encoded begin date into
 * year, zero-based month and day. When the activity's fixDatePickerCrash flag is set, the dialog
 * uses the Holo light dialog theme instead of the default.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

class StartDateClickListener implements View.OnClickListener {
    final EditVakantie activity;

    StartDateClickListener(EditVakantie pEditVakantie) {
        activity = pEditVakantie;
    }

    @Override
    public void onClick(View v) {
        int year = this.activity.beginDate / 10000;
        int month = this.activity.beginDate % 10000 / 100;
        int day = this.activity.beginDate % 100;
        if (!this.activity.fixDatePickerCrash) {
            new DatePickerDialog(activity, this.activity.dateBeginDialogSetListener, year, month, day).show();
        } else {
            new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog, this.activity.dateBeginDialogSetListener, year, month, day).show();
        }
    }
}
