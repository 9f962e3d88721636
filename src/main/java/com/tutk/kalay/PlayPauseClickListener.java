/*
 * Handles the playback play/pause button by sending record commands for eventTime through the
 * activity's camera. The command depends on avIndex and the static playState. With avIndex below
 * zero it sends 16, sets playState to 3 and posts delayedPlayTask 5000 ms ahead. In playState 1 or
 * 3 it sends 0. In any other state it sends 16 again, starts sound and video on avIndex and
 * attaches the monitor.
 */
package com.tutk.kalay;

import android.view.View;

import com.tutk.utils.LogUtils;

class PlayPauseClickListener implements View.OnClickListener {
    final PlaybackNewActivity activity;

    PlayPauseClickListener(PlaybackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean connected = this.activity.camera.TK_isChannelConnected(this.activity.cameraChannel);
        LogUtils.I("PlaybackNewActivity", "clickPlayPause isConnected = " + connected);
        if (connected) {
            if (this.activity.avIndex < 0) {
                if (this.activity.camera != null) {
                    this.activity.camera.sendPlayRecord(this.activity.cameraChannel, 16, 0, this.activity.eventTime.toByteArray());
                    // playState is static, so all instances share it. PlaybackTimeoutRunnable
                    // resets it to 0 if it is still 3 while avIndex is still negative.
                    PlaybackNewActivity.playState = 3;
                    this.activity.playHandler.postDelayed(this.activity.delayedPlayTask, 5000L);
                    return;
                }
                return;
            } else if (PlaybackNewActivity.playState == 1 || PlaybackNewActivity.playState == 3) {
                if (this.activity.camera != null) {
                    this.activity.camera.sendPlayRecord(this.activity.cameraChannel, 0, 0, this.activity.eventTime.toByteArray());
                    return;
                }
                return;
            } else if (this.activity.camera != null) {
                this.activity.camera.sendPlayRecord(this.activity.cameraChannel, 16, 0, this.activity.eventTime.toByteArray());
                this.activity.camera.TK_startSoundToPhone(this.activity.avIndex, this.activity.soundOn);
                this.activity.camera.TK_startShow(this.activity.avIndex, false, NewMultiViewActivity.isCodecUnavailable, false);
                // The video monitor may be absent; sound and video are still started.
                if (this.activity.videoMonitor != null) {
                    this.activity.videoMonitor.TK_attachCamera(this.activity.camera, this.activity.avIndex);
                }
                return;
            } else {
                return;
            }
        }
        // Reached only when the camera channel is not connected.
        LogUtils.E("PlaybackNewActivity", "设备离线了");
    }
}
