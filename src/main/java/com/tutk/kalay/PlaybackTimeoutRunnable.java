/*
 * Runs on the UI thread after the delayed playback task. If avIndex is still below zero and
 * playState is still 3, it resets playState to 0 and shows a short timeout toast. It also hides
 * the progress bar and sets the button back to its play image.
 */
package com.tutk.kalay;

import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;

class PlaybackTimeoutRunnable implements Runnable {
    final DelayedPlaybackRunnable host;

    PlaybackTimeoutRunnable(DelayedPlaybackRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Any other combination leaves the screen untouched.
        if (this.host.activity.avIndex < 0 && PlaybackNewActivity.playState == 3) {
            PlaybackNewActivity.playState = 0;
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.host.activity, this.host.activity.getText(R.string.tips_play_record_timeout), 0).show();
            if (this.host.activity.progressBar != null) {
                this.host.activity.progressBar.setVisibility(View.GONE);
            }
            if (this.host.activity.playPauseButton != null) {
                this.host.activity.playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
            }
        }
    }
}
