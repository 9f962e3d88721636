/*
 * Runnable that stops the camera's video display on the activity's current channel when run.
 */
package com.tutk.kalay;

class FisheyeStopShowTask implements Runnable {
    final FisheyeLiveViewActivity activity;

    FisheyeStopShowTask(FisheyeLiveViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.camera.TK_stopShow(activity.channel);
    }
}
