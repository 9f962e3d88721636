/*
 * Starts live display on the activity's current channel, then attaches the video monitor to that
 * camera and channel. The camera must already be set when this runs, whereas a missing monitor is
 * tolerated.
 */
package com.tutk.kalay;

class LiveViewStartShowRunnable implements Runnable {
    final LiveViewNewActivity activity;
    LiveViewStartShowRunnable(LiveViewNewActivity liveViewNewActivity) {
        this.activity = liveViewNewActivity;
    }

    /**
     * Both branches make the same call; the codec flag is passed through either way.
     */
    public void run() {
        if (NewMultiViewActivity.isCodecUnavailable) {
            activity.camera.TK_startShow(activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        } else {
            activity.camera.TK_startShow(activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        }
        // Attaching is skipped when no monitor view exists.
        if (activity.videoMonitor != null) {
            activity.videoMonitor.TK_attachCamera(activity.camera, activity.cameraChannel);
        }
    }
}
