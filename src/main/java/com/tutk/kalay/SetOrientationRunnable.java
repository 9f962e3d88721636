/*
 * Sets PlaybackNewActivity's requested orientation to 7,
 * ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT.
 */
package com.tutk.kalay;

class SetOrientationRunnable implements Runnable {
    final PlaybackNewActivity activity;

    SetOrientationRunnable(PlaybackNewActivity outer) {
        this.activity = outer;
    }

    public void run() {
        this.activity.setRequestedOrientation(7);
    }
}
