/*
 * Starts the video stream on the DVR live-view activity's channel, then attaches the video monitor
 * to that camera and channel, so the monitor is bound only after the show call.
 * NewMultiViewActivity.isCodecUnavailable is passed through as the third argument.
 */
package com.tutk.kalay;

class StartShowRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;

    StartShowRunnable(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        super();
        activity = dvrLiveViewNewActivity;
    }

    @Override
    public void run() {
        if (NewMultiViewActivity.isCodecUnavailable) {
            activity.myCamera.TK_startShow(activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        } else {
            activity.myCamera.TK_startShow(activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        }
        activity.videoMonitor.TK_attachCamera(activity.myCamera, activity.cameraChannel);
    }
}
