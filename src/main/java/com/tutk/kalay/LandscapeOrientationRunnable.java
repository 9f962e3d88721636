/*
 * Requests screen orientation 7 for FisheyeLiveViewActivity and sets
 * NewMultiViewActivity.openedFromEvent.
 */
package com.tutk.kalay;

class LandscapeOrientationRunnable implements Runnable {
    final FisheyeLiveViewActivity activity;

    LandscapeOrientationRunnable(FisheyeLiveViewActivity fisheyeLiveViewActivity) {
        this.activity = fisheyeLiveViewActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 7 is Android's SCREEN_ORIENTATION_SENSOR_PORTRAIT, which gives portrait in either
        // direction, following the sensor.
        this.activity.setRequestedOrientation(7);
        NewMultiViewActivity.openedFromEvent = true;
    }
}
