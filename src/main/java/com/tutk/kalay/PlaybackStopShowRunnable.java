/*
 * Stops display on the stored playback channel, then one second later runs ShowRestartRunnable,
 * given this runnable, on eventHandler. With no camera session, nothing is stopped or scheduled.
 */
package com.tutk.kalay;

// 停止码流回放
class PlaybackStopShowRunnable implements Runnable {
    final PlaybackActivity activity;

    PlaybackStopShowRunnable(PlaybackActivity playbackActivity) {
        this.activity = playbackActivity;
    }

    public void run() {
        if (this.activity.cameraSession != null) {
            // Stops the playback channel, then restarts it one second later through
            // ShowRestartRunnable.
            this.activity.cameraSession.TK_stopShow(this.activity.playChannel);
            this.activity.eventHandler.postDelayed(
                    new ShowRestartRunnable(this),
                    1000
            );
        }

    }
}
