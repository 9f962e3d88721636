/*
 * Starts the playback activity's video view once its MediaPlayer reports that it is prepared, then
 * logs the start.
 */
package com.tutk.kalay;

import android.media.MediaPlayer;
import android.util.Log;

class DownPlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final DownPlaybackActivity activity;

    DownPlaybackPreparedListener(DownPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The MediaPlayer passed in is not used; playback starts through the activity's videoView.
        this.activity.videoView.start();
        Log.d("EVENT", "STARTVIDEO");
    }
}
