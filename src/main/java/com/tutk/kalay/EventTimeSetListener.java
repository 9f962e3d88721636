/*
 * Applies a time picked in a TimePickerDialog to the activity's stop calendar, keeping its date,
 * and shows the result on the button in the given format. A time that would put the stop before
 * the start is ignored.
 */
package com.tutk.kalay;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class EventTimeSetListener
  implements TimePickerDialog.OnTimeSetListener
{
  final EventListActivity activity;
  final Button button;
  final SimpleDateFormat format;

  EventTimeSetListener(EventListActivity paramEventListActivity, Button paramButton, SimpleDateFormat paramSimpleDateFormat)
  {
    this.activity = paramEventListActivity;
    this.button = paramButton;
    this.format = paramSimpleDateFormat;
  }

  @Override
  public void onTimeSet(TimePicker picker, int hourOfDay, int minute)
  {
    Calendar tempCal = Calendar.getInstance();
    // The candidate is built in a scratch Calendar from the stop calendar's year, month and day,
    // with the picked hour and minute and zero seconds, so a rejected pick leaves stopCalendar
    // untouched.
    tempCal.set(this.activity.stopCalendar.get(Calendar.YEAR), this.activity.stopCalendar.get(Calendar.MONTH), this.activity.stopCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, 0);
    // Accepts only a candidate that is not earlier than startCalendar. With a 10:00 start on the
    // same day, picking 09:30 fails both tests and nothing changes, while picking 10:15 passes.
    if ((tempCal.after(this.activity.startCalendar)) || (tempCal.equals(this.activity.startCalendar)))
    {
      // This five-argument set changes only the date, hour and minute, so the stop calendar keeps
      // its own seconds.
      this.activity.stopCalendar.set(this.activity.stopCalendar.get(Calendar.YEAR), this.activity.stopCalendar.get(Calendar.MONTH), this.activity.stopCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
      this.button.setText(this.format.format(this.activity.stopCalendar.getTime()));
    }
  }
}
