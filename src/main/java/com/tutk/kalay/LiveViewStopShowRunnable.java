/*
 * Counterpart to LiveViewStartShowRunnable that ends display. The camera must be non-null when it
 * runs, and the monitor is not detached here.
 */
package com.tutk.kalay;

class LiveViewStopShowRunnable implements Runnable {
    final LiveViewNewActivity activity;
    LiveViewStopShowRunnable(LiveViewNewActivity liveViewNewActivity) {
        this.activity = liveViewNewActivity;
    }

    /**
     * Stops video display for the activity's current channel only.
     */
    public void run() {
        activity.camera.TK_stopShow(activity.cameraChannel);
    }
}
