/*
 * Each click opens a time picker owned by the event list activity, preset to the current hour and
 * minute, and passes the chosen time to the supplied listener.
 */
package com.tutk.kalay;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class TimePickerClickListener implements View.OnClickListener {
    final EventListActivity activity;
    final TimePickerDialog.OnTimeSetListener listener;

    TimePickerClickListener(EventListActivity eventListActivity, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        this.activity = eventListActivity;
        this.listener = onTimeSetListener;
    }

    public void onClick(View v) {
        Calendar cal = Calendar.getInstance();
        // false selects 12-hour display with AM/PM, while HOUR_OF_DAY is still given in the 0 to
        // 23 range.
        new TimePickerDialog(this.activity, this.listener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show();
    }
}
