/*
 * Applies a picked time to the activity's start calendar and shows it on the start button. If the
 * new start is later than the stop calendar, the stop time is moved to the same instant and its
 * button updated, so the range doesn't end before it starts.
 */
package com.tutk.kalay;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    final EventListActivity activity;
    final Button startTimeButton;
    final SimpleDateFormat timeFormat;
    final Button endTimeButton;

    TimePickerListener(EventListActivity activity, Button startTimeButton, SimpleDateFormat timeFormat, Button endTimeButton) {
        this.activity = activity;
        this.startTimeButton = startTimeButton;
        this.timeFormat = timeFormat;
        this.endTimeButton = endTimeButton;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        // The date is kept and only hour and minute change; seconds are left as they were.
        this.activity.startCalendar.set(this.activity.startCalendar.get(Calendar.YEAR), this.activity.startCalendar.get(Calendar.MONTH), this.activity.startCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
        this.startTimeButton.setText(this.timeFormat.format(this.activity.startCalendar.getTime()));
        // Example: stop at 09:30, picking 11:15 for the start moves the stop to 11:15 as well;
        // picking 09:00 leaves it untouched.
        if (this.activity.startCalendar.after(this.activity.stopCalendar)) {
            this.activity.stopCalendar.setTimeInMillis(this.activity.startCalendar.getTimeInMillis());
            this.endTimeButton.setText(this.timeFormat.format(this.activity.stopCalendar.getTime()));
        }
    }
}
