/*
 * Restarts the video show on the activity's play channel with the shared codec flag, then rebuilds
 * the portrait layout for that same flag.
 */
package com.tutk.kalay;

// 视频流重播包装
class ShowRestartRunnable implements Runnable {
    final PlaybackStopShowRunnable wrapper;

    ShowRestartRunnable(PlaybackStopShowRunnable wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        this.wrapper.activity.cameraSession.TK_startShow(
                this.wrapper.activity.playChannel, true, NewMultiViewActivity.isCodecUnavailable, false
        );
        this.wrapper.activity.setupPortraitLayout(NewMultiViewActivity.isCodecUnavailable);
    }
}
