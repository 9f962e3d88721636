/*
 * Runnable held by the viewing-timeout dialog listener, which reaches the activity through the
 * listener's outer handler. It restarts display on the activity's current channel, then reattaches
 * the video monitor to the same camera and channel.
 */
package com.tutk.kalay;

/**
 * Runs on the UI thread after the viewing-timeout dialog is cancelled, restarting the live stream
 * and reattaching the monitor.
 */
class LiveViewResumeShowRunnable implements Runnable {
    final ViewTimeoutDialogListener listener;

    LiveViewResumeShowRunnable(ViewTimeoutDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Both branches make the same call, so the codec flag only reaches the stream as an
        // argument.
        if(NewMultiViewActivity.isCodecUnavailable) {
            // The arguments after the channel are fixed at true and false, and only the codec flag
            // varies from call to call.
            this.listener.outer.activity.camera.TK_startShow(this.listener.outer.activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        } else {
            this.listener.outer.activity.camera.TK_startShow(this.listener.outer.activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        }

        // The monitor may be absent, and reattaching happens only after the stream has been
        // restarted.
        if(this.listener.outer.activity.videoMonitor != null) {
            this.listener.outer.activity.videoMonitor.TK_attachCamera(this.listener.outer.activity.camera, this.listener.outer.activity.cameraChannel);
        }

    }
}
