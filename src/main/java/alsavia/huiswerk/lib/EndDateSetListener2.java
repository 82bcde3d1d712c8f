/*
 * Stores the date picked for a vacation's end as year*10000 + zero-based month*100 + day in the
 * activity's end date field, then has the activity refresh its end-date button.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

class EndDateSetListener2 implements DatePickerDialog.OnDateSetListener {
    final EditVakantie activity;

    EndDateSetListener2(EditVakantie pEditVakantie) {
        activity = pEditVakantie;
    }

    @Override
    public void onDateSet(DatePicker picker, int i, int j, int k) {
        this.activity.eindDate = (i * 10000 + j * 100 + k);
        HomeWorkUtils.formatDateWithPattern("EEE dd MMMM yyyy", new Date(i - 1900, j, k));
        this.activity.updateEndDateButton();
    }
}
