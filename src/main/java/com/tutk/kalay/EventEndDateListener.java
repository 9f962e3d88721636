/*
 * Applies a picked end date to activity.stopCalendar, keeping its hour and minute and zeroing the
 * seconds. The date is accepted only if the result is not before startCalendar; otherwise the pick
 * is ignored and the button keeps its old text.
 */
package com.tutk.kalay;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class EventEndDateListener implements DatePickerDialog.OnDateSetListener {
    final EventListActivity activity;
    final Button dateButton;
    final SimpleDateFormat dateFormat;

    EventEndDateListener(EventListActivity activity, Button dateButton, SimpleDateFormat dateFormat) {
        this.activity = activity;
        this.dateButton = dateButton;
        this.dateFormat = dateFormat;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar tempEnd = Calendar.getInstance();
        // A trial calendar tests the new end before stopCalendar is touched. For example, with
        // start 10 May 09:00 and stop time 08:30, picking 10 May gives 08:30, which is before the
        // start, so it is rejected.
        tempEnd.set(year, month, day,
                activity.stopCalendar.get(Calendar.HOUR_OF_DAY),
                activity.stopCalendar.get(Calendar.MINUTE), 0);

        if (tempEnd.after(activity.startCalendar) || tempEnd.equals(activity.startCalendar)) {
            activity.stopCalendar.set(year, month, day,
                    activity.stopCalendar.get(Calendar.HOUR_OF_DAY),
                    activity.stopCalendar.get(Calendar.MINUTE), 0);

            dateButton.setText(dateFormat.format(activity.stopCalendar.getTime()));
        }
    }
}
