/*
 * Passes the tapped row's position in the time-zone list to TimeZoneActivity.selectTimeZone; the
 * row view and id are ignored.
 */
package com.tutk.kalay;

import android.view.View;
import android.widget.AdapterView;

class TimeZoneItemClickListener implements AdapterView.OnItemClickListener {
    final TimeZoneActivity activity;

    TimeZoneItemClickListener(TimeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectTimeZone(position);
    }
}
