package com.tutk.kalay;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    final EventListActivity activity;
    final DatePickerDialog.OnDateSetListener listener;

    DatePickerClickListener(EventListActivity eventListActivity, DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.activity = eventListActivity;
        this.listener = onDateSetListener;
    }

    public void onClick(View v) {
        Calendar cal = Calendar.getInstance();
        // Opens the picker on today's date. Fields 1, 2 and 5 are Calendar.YEAR, MONTH (0-based)
        // and DAY_OF_MONTH.
        new DatePickerDialog(this.activity, this.listener, cal.get(1), cal.get(2), cal.get(5)).show();
    }
}
