package com.tutk.kalay;

import android.view.View;

/**
 * Turns the downloaded-event player to landscape; Back turns it to portrait again.
 */
class FullScreenClickListener implements View.OnClickListener {
    final DownPlaybackActivity activity;

    FullScreenClickListener(DownPlaybackActivity activity) {
        this.activity = activity;
    }

    /**
     * Sensor landscape keeps landscape but lets the phone turn either way round.
     */
    @Override
    public void onClick(View v) {
        // 6 is SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        this.activity.setRequestedOrientation(6);
    }
}
