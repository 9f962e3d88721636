/*
 * Stops the video stream on the DVR live-view activity's current channel; it is the counterpart to
 * StartShowRunnable's TK_startShow call.
 */
package com.tutk.kalay;

class StopShowRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;

    StopShowRunnable(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        super();
        activity = dvrLiveViewNewActivity;
    }

    @Override
    public void run() {
        activity.myCamera.TK_stopShow(activity.cameraChannel);
    }
}
