package com.tutk.kalay;

import android.os.Message;
import android.widget.SeekBar;

/**
 * Drives seeking in PlaybackActivity. Touching the bar sets snapshotting and clears ready. While
 * snapshotting, progress changes show the time popup. Releasing queues message 101 with the chosen
 * position after 500 ms. Each release first removes any queued 101, so releasing at 120 and then
 * at 150 within half a second delivers only 150.
 */
class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlaybackActivity activity;

    PlaybackSeekBarListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // With no known frame rate (videoFps 0 or less), releasing the bar sends no seek message.
        if (this.activity.videoFps > 0) {
            Message msg = Message.obtain();
            msg.what = 101;
            msg.arg1 = seekBar.getProgress();
            // pendingSeq keeps the requested position alongside the message argument.
            this.activity.pendingSeq = seekBar.getProgress();
            this.activity.uiHandler.removeMessages(101);
            this.activity.uiHandler.sendMessageDelayed(msg, 500);
            this.activity.snapshotting = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.snapshotting = true;
        this.activity.ready = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.activity.snapshotting) {
            this.activity.seekBar.showProgressTime(this.activity.formatTime(progress));
        } else {
            this.activity.seekBar.dismissPopup();
        }
    }
}
