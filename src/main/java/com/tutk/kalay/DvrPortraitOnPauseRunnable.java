/*
 * Small runnable holding the live view activity so the portrait request can be posted and run
 * later.
 */
package com.tutk.kalay;

/**
 * Asks for orientation 7, which is SCREEN_ORIENTATION_SENSOR_PORTRAIT.
 */
class DvrPortraitOnPauseRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;

    DvrPortraitOnPauseRunnable(DvrLiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setRequestedOrientation(7);
    }
}
