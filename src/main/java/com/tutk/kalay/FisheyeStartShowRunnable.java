/*
 * Runnable that starts the fisheye stream on the activity's channel. It dereferences camera
 * without a check, so a camera must exist before it is posted.
 */
package com.tutk.kalay;

/**
 * Starts the YUV video stream for the fisheye view with the no-monitor flag set.
 */
class FisheyeStartShowRunnable implements Runnable {
    final FisheyeLiveViewActivity activity;

    FisheyeStartShowRunnable(FisheyeLiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.camera.setNoMonitorFlag(true);
        this.activity.camera.TK_startShowWithYUV(this.activity.channel, true, true, false);
    }
}
