/*
 * Logs, then posts `DvrHideRecordingTipRunnable` to the activity's UI thread, passing itself so
 * that runnable can reach the activity.
 */
package com.tutk.kalay;

class DvrDelayRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;

    DvrDelayRunnable(DvrLiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== delayRun Run ====");
        activity.runOnUiThread(new DvrHideRecordingTipRunnable(this));
    }
}
