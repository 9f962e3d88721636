/*
 * Click listener for the end-date button of the custom search dialog; each click builds a new
 * DatePickerDialog that passes the chosen date to the given listener.
 */
package com.tutk.kalay;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Opens a date picker set to today.
 */
class EndDatePickerClickListener implements View.OnClickListener {
  final EventListActivity activity;
  
  final DatePickerDialog.OnDateSetListener listener;
  
  EndDatePickerClickListener(EventListActivity paramEventListActivity, DatePickerDialog.OnDateSetListener paramOnDateSetListener) {
    this.activity = paramEventListActivity;
    this.listener = paramOnDateSetListener;
  }
  
  public void onClick(View paramView) {
    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no +1 is needed; the picker
    // opens on today, not on the date shown on the button.
    Calendar calendar = Calendar.getInstance();
    (new DatePickerDialog(this.activity, this.listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))).show();
  }
}
