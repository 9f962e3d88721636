/*
 * Restarts the video show on the activity's play channel with the shared codec flag, then rebuilds
 * the landscape layout for that same flag.
 */
package com.tutk.kalay;

// 重新开始传输
class MultiViewShowRunnable implements Runnable {
    final PlaybackStopTask wrapper;

    MultiViewShowRunnable(PlaybackStopTask wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.wrapper.activity.cameraSession.TK_startShow(
                this.wrapper.activity.playChannel, true, NewMultiViewActivity.isCodecUnavailable, false
        );
        this.wrapper.activity.setupLandscapeLayout(NewMultiViewActivity.isCodecUnavailable);
    }
}
