package com.tutk.kalay;

import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;

/**
 * Runs when the camera does not answer the set-time-zone request in time.
 */
class TimeZoneTimeoutTask implements Runnable {
    final TimeZoneActivity activity;

    TimeZoneTimeoutTask(TimeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingLayout.setVisibility(View.GONE);
        Toast.makeText(this.activity, this.activity.getText(R.string.txtTimeout), Toast.LENGTH_SHORT).show();
    }
}
