/*
 * Applies a picked start date to activity.startCalendar, keeping its hour and minute with seconds
 * zeroed, and shows it on the start button. If the new start lies after stopCalendar, the end is
 * moved onto the start, so the range never ends before it begins.
 */
package com.tutk.kalay;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class EventStartDateListener implements DatePickerDialog.OnDateSetListener {
    final EventListActivity activity;
    final Button startDateButton;
    final SimpleDateFormat dateFormat;
    final Button endDateButton;
    final Button endTimeButton;
    final SimpleDateFormat timeFormat;

    EventStartDateListener(EventListActivity activity,
                           Button startDateButton, SimpleDateFormat dateFormat,
                           Button endDateButton, Button endTimeButton, SimpleDateFormat timeFormat) {
        this.activity = activity;
        this.startDateButton = startDateButton;
        this.dateFormat = dateFormat;
        this.endDateButton = endDateButton;
        this.endTimeButton = endTimeButton;
        this.timeFormat = timeFormat;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.startCalendar.set(year, month, day,
                activity.startCalendar.get(Calendar.HOUR_OF_DAY),
                activity.startCalendar.get(Calendar.MINUTE), 0);

        startDateButton.setText(dateFormat.format(activity.startCalendar.getTime()));

        // For example, with stop 3 May 10:00 and a start moved to 5 May 09:00, stop becomes 5 May
        // 09:00 and both end buttons are refreshed.
        if (activity.startCalendar.after(activity.stopCalendar)) {
            activity.stopCalendar.setTimeInMillis(activity.startCalendar.getTimeInMillis());
            endDateButton.setText(dateFormat.format(activity.stopCalendar.getTime()));
            endTimeButton.setText(timeFormat.format(activity.stopCalendar.getTime()));
        }
    }
}
