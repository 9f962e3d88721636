package com.tutk.kalay;

/**
 * When run, logs and moves PlaybackTimeoutTask onto the UI thread through runOnUiThread, so it can
 * touch views wherever this runnable was started.
 */
class PlaybackDelayRunnable implements Runnable {
    final PlaybackActivity activity;

    PlaybackDelayRunnable(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.logInfo("PlaybackActivity", "==== delayRun Run ====");
        this.activity.runOnUiThread(new PlaybackTimeoutTask(this));
    }
}
