/*
 * When run, sets the playback activity's seekSynced flag to true and does nothing else.
 */
package com.tutk.kalay;

class PlaybackFlagSetter implements Runnable {
    final PlaybackNewActivity playbackActivity;

    PlaybackFlagSetter(PlaybackNewActivity playbackNewActivity) {
        this.playbackActivity = playbackNewActivity;
    }

    public void run() {
        this.playbackActivity.seekSynced = true;
    }
}
