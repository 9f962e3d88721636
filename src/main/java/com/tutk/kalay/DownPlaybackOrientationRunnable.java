/*
 * Runnable that sets the playback activity's requested orientation to 7, which is Android's
 * SCREEN_ORIENTATION_SENSOR_PORTRAIT.
 */
package com.tutk.kalay;

class DownPlaybackOrientationRunnable implements Runnable {
    final DownPlaybackActivity activity;

    DownPlaybackOrientationRunnable(DownPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setRequestedOrientation(7);
    }
}
