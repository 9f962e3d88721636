/*
 * Each click builds a fresh DatePickerDialog owned by the event list activity and delivers the
 * picked date to the OnDateSetListener given at construction.
 */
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
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so the value
        // passes through unchanged.
        Calendar cal = Calendar.getInstance();
        // Opens the picker on today's date.
        new DatePickerDialog(this.activity, this.listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }
}
