/*
 * When run, it logs and hands a PlaybackTimeoutRunnable to the activity's UI thread, which checks
 * whether playback has started.
 */
package com.tutk.kalay;

class DelayedPlaybackRunnable implements Runnable {
    final PlaybackNewActivity activity;

    DelayedPlaybackRunnable(PlaybackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.logInfo("PlaybackNewActivity", "==== delayRun Run ====");
        this.activity.runOnUiThread(new PlaybackTimeoutRunnable(this));
    }
}
