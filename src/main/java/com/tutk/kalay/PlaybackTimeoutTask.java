/*
 * Runnable that ends a playback wait: when no channel is playing and the static playState is still
 * 3, it resets the state, shows a timeout toast and resets the play button.
 */
package com.tutk.kalay;

import android.widget.Toast;

import com.technaxx.easyip.R;

class PlaybackTimeoutTask implements Runnable {
    final PlaybackDelayRunnable owner;

    PlaybackTimeoutTask(PlaybackDelayRunnable context) {
        this.owner = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Acts only while playChannel is negative and playState is exactly 3; any other state
        // means playback has moved on and nothing is done.
        if (this.owner.activity.playChannel < 0 && PlaybackActivity.playState == 3) {
            PlaybackActivity.playState = 0;
            Toast.makeText(this.owner.activity, this.owner.activity.getText(R.string.tips_play_record_timeout), Toast.LENGTH_SHORT).show();
            // The button can be null, so only the state and the toast are guaranteed.
            if (this.owner.activity.playPauseButton != null) {
                this.owner.activity.playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
            }
        }
    }
}
