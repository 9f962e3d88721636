/*
 * Runnable owned by a ConnectionStateHandler; it reads the camera, the channel and the video
 * monitor through that handler's activity.
 */
package com.tutk.kalay;

/**
 * Starts video for the activity's channel and then attaches the monitor view to the camera.
 */
class DvrConnectedStartShowRunnable implements Runnable {
    final ConnectionStateHandler owner;

    DvrConnectedStartShowRunnable(ConnectionStateHandler outer) {
        this.owner = outer;
    }

    public void run() {
        // Passes the shared codec-unavailable flag, so the decode mode follows whatever the
        // multi-view screen last set.
        this.owner.activity.myCamera.TK_startShow(this.owner.activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        // Attaching comes after TK_startShow, so the monitor is bound to a channel that has
        // already been asked to stream.
        this.owner.activity.videoMonitor.TK_attachCamera(this.owner.activity.myCamera, this.owner.activity.cameraChannel);
    }
}
