package com.tutk.kalay;

import android.content.pm.ActivityInfo;

/** Leaving the screen in landscape: back to sensor portrait (twin of OrientationRunnable). */
class ReleaseOrientationRunnable implements Runnable {
    final LiveViewNewActivity activity;

    ReleaseOrientationRunnable(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
