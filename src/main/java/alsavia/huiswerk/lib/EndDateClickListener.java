package alsavia.huiswerk.lib;

import android.view.View;

class EndDateClickListener implements View.OnClickListener {
    final EditVakantie activity;

    EndDateClickListener(EditVakantie pEditVakantie) {
        activity = pEditVakantie;
    }

    @Override
    public void onClick(View paramView) {
        int i;
        int j;
        int k;
        // 0 means no end date yet, so the picker opens on the begin date instead.
        if (this.activity.endDate == 0) {
            this.activity.endDate = this.activity.beginDate;
        }
        // Same packing as beginDate: the month is 0-based, so it goes straight into the picker.
        i = this.activity.endDate / 10000;
        j = this.activity.endDate % 10000 / 100;
        k = this.activity.endDate % 100;
        if (!this.activity.fixDatePickerCrash) {
            new android.app.DatePickerDialog(activity, this.activity.endDateSetListener, i, j, k).show();
        } else {
            new android.app.DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog, this.activity.endDateSetListener, i, j, k).show();
        }
    }
}
