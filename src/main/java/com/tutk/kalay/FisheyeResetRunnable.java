/*
 * Logs, then posts a QvgaResetRunnable to the activity's UI thread; the activity field is how that
 * runnable reaches the screen.
 */
package com.tutk.kalay;

class FisheyeResetRunnable implements Runnable {
    final FisheyeLiveViewActivity activity;

    FisheyeResetRunnable(FisheyeLiveViewActivity fisheyeLiveViewActivity) {
        this.activity = fisheyeLiveViewActivity;
    }

    public void run() {
        Logger.logInfo("FisheyeLiveViewActivity", "==== delayRunQVGA Run ====");
        activity.runOnUiThread(new QvgaResetRunnable(this));
    }
}
