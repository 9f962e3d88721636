/*
 * Calls TK_stopShow for the activity's cameraChannel with a log line before and after, so a call
 * that never returns shows as a missing second line.
 */
package com.tutk.kalay;

/**
 * Stops the video stream on the camera channel; the log tag shows it runs on pause.
 */
class DvrStopShowOnPauseRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;

    DvrStopShowOnPauseRunnable(DvrLiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.logInfo(DvrLiveViewNewActivity.logTag, "LiveView 0x2ff, onPause----->stopShow()");
        this.activity.myCamera.TK_stopShow(this.activity.cameraChannel);
        Logger.logInfo(DvrLiveViewNewActivity.logTag, "LiveView 0x2ff, onPause----->stopShow()111");
    }
}
