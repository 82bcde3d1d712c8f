/*
 * Opens a date picker for a vacation's end date, seeded from the activity's encoded end date, or
 * from the begin date while no end date is set.
 */
package alsavia.huiswerk.lib;

import android.view.View;

class EndDateClickListener implements View.OnClickListener {
    final EditVakantie activity;

    EndDateClickListener(EditVakantie pEditVakantie) {
        activity = pEditVakantie;
    }

    @Override
    public void onClick(View view) {
        int i;
        int j;
        int k;
        if (this.activity.eindDate == 0) {
            this.activity.eindDate = this.activity.beginDate;
        }
        // Splits the year*10000 + month*100 + day value; 20200311 gives year 2020, zero-based
        // month 3 and day 11, the month convention DatePickerDialog expects.
        i = this.activity.eindDate / 10000;
        j = this.activity.eindDate % 10000 / 100;
        k = this.activity.eindDate % 100;
        if (!this.activity.fixDatePickerCrash) {
            new android.app.DatePickerDialog(activity, this.activity.dateEndDialogSetListener, i, j, k).show();
        } else {
            new android.app.DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog, this.activity.dateEndDialogSetListener, i, j, k).show();
        }
    }
}
