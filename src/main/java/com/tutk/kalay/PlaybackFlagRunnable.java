/*
 * Marks the playback activity as ready by setting its ready flag when run.
 */
package com.tutk.kalay;

class PlaybackFlagRunnable implements Runnable {
    final PlaybackActivity activity;

    PlaybackFlagRunnable(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ready = true;
    }
}
