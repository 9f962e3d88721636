package com.tutk.kalay;

/**
 * Asks for orientation 7, which is SCREEN_ORIENTATION_SENSOR_PORTRAIT.
 */
class SetOrientationRunnable2 implements Runnable {
    final DvrLiveViewNewActivity activity;

    SetOrientationRunnable2(DvrLiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.setRequestedOrientation(7);
    }
}
