/*
 * Click listener for the end-time button of the custom search dialog; each click opens a new
 * TimePickerDialog that passes the chosen time to the given listener.
 */
package com.tutk.kalay;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Opens a time picker set to now, in 12-hour mode.
 */
class EndTimePickerClickListener implements View.OnClickListener {
  final EventListActivity activity;
  
  final TimePickerDialog.OnTimeSetListener listener;
  
  EndTimePickerClickListener(EventListActivity paramEventListActivity, TimePickerDialog.OnTimeSetListener paramOnTimeSetListener) {
    this.activity = paramEventListActivity;
    this.listener = paramOnTimeSetListener;
  }
  
  public void onClick(View paramView) {
    // HOUR_OF_DAY gives 0 to 23 as the picker expects even with 12-hour display (false); the
    // picker opens at the current time, not at the time on the button.
    Calendar calendar = Calendar.getInstance();
    (new TimePickerDialog(this.activity, this.listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false)).show();
  }
}
