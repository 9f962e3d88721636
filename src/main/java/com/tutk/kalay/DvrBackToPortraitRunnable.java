/*
 * Returns the live view to sensor portrait, sets the shared NewMultiViewActivity.openedFromEvent
 * flag to true and logs the new value.
 */
package com.tutk.kalay;

class DvrBackToPortraitRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;
    DvrBackToPortraitRunnable(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        this.activity = dvrLiveViewNewActivity;
    }

    public void run() {
        // 7 is ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT.
        activity.setRequestedOrientation(7);
        // The flag is static, so it stays set after this activity ends.
        NewMultiViewActivity.openedFromEvent = true;
        Logger.logInfo(DvrLiveViewNewActivity.logTag, "onKeyDown-----> isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
    }
}
