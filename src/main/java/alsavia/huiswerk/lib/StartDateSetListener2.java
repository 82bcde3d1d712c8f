/*
 * Stores the picked start date as year*10000 + month*100 + day with the picker's zero-based month,
 * so 2020, 3, 11 gives 20200311, then has the vacation editor update its begin-date text.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

class StartDateSetListener2 implements DatePickerDialog.OnDateSetListener {
    final EditVakantie activity;

    StartDateSetListener2(EditVakantie pEditVakantie) {
        activity = pEditVakantie;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.beginDate = (year * 10000 + month * 100 + day);
        HomeWorkUtils.formatDateWithPattern("EEE dd MMMM yyyy", new Date(year - 1900, month, day));
        activity.updateBeginDateText();
    }
}
