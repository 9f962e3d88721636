package com.tutk.kalay;

class StopShowRunnable3 implements Runnable {
    final LiveViewNewActivity activity;
    StopShowRunnable3(LiveViewNewActivity liveViewNewActivity) {
        this.activity = liveViewNewActivity;
    }

    /**
     * Stops video display for the activity's current channel only.
     */
    public void run() {
        activity.camera.TK_stopShow(activity.cameraChannel);
    }
}
