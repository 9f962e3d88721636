/*
 * Stops the show on the activity's channel and posts a LiveViewShowRunnable 1000 ms later on the
 * handler; with no camera it does nothing.
 */
package com.tutk.kalay;

// 停止预览
class StopPreviewRunnable implements Runnable {
    final FisheyeLiveViewActivity activity;

    StopPreviewRunnable(FisheyeLiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.camera != null) {
            this.activity.camera.TK_stopShow(this.activity.channel);
            this.activity.handler.postDelayed(
                    new LiveViewShowRunnable(this),
                    1000
            );
        }
    }
}
