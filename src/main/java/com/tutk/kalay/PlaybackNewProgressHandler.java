/*
 * Follows seek requests and the playback position for PlaybackNewActivity. A 101 message, posted
 * by the seek bar listener after a drag, sends the seek to the camera and arms updateRunnable. 102
 * messages carry the current playing time and move the bar and time labels. frameCount holds the
 * seek target and seekSynced says whether playback has reached it; the 102 branch clears the
 * pending updateRunnable once it has.
 */
package com.tutk.kalay;

import android.os.Message;
import android.util.Log;

import com.tutk.kalay.camera.CommandPacketBuilder;
import com.tutk.kalay.util.MessageHandler.MessageCallback;

class PlaybackNewProgressHandler implements MessageCallback {
    final PlaybackNewActivity activity;

    PlaybackNewProgressHandler(PlaybackNewActivity playbackNewActivity) {
        this.activity = playbackNewActivity;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // Without a camera, the seek is dropped silently and the tick is not re-armed.
                if (this.activity.camera != null) {
                    Log.e("playbackActy", "PROGRESS_SEEKTO----progressTime--msg.arg1:" + msg.arg1);
                    Log.e("playbackActy", "PROGRESS_SEEKTO----makeTimeString.msg.arg1:" + this.activity.formatTime(msg.arg1));
                    // Sends IO control 828, a packet built from the channel, the event time bytes
                    // and the target second in arg1. The playback tick is then re-armed for 10 s,
                    // so only the latest seek is followed up.
                    this.activity.camera.TK_sendIOCtrlToChannel(this.activity.cameraChannel, 828, CommandPacketBuilder.buildCommandPacket(this.activity.cameraChannel, this.activity.eventTime.toByteArray(), msg.arg1));
                    this.activity.playHandler.removeCallbacks(this.activity.updateRunnable);
                    this.activity.playHandler.postDelayed(this.activity.updateRunnable, 10000);
                    return;
                }
                return;
            case 102:
                // While progress is frozen, incoming playing times are ignored.
                if (!this.activity.isTracking) {
                    // msg.obj must be a non-null Long, because it is cast and unboxed directly.
                    long playingTime = ((Long) msg.obj).longValue();
                    // Timestamps earlier than the event start are dropped. Progress is the number
                    // of seconds since the event start.
                    if (playingTime >= this.activity.eventTimeSeconds) {
                        // For example, an event start of 1000 and a playing time of 1075 give
                        // progress 75; the difference is narrowed to int.
                        this.activity.progressSeconds = (int) (playingTime - this.activity.eventTimeSeconds);
                        Log.e("playbackActy", "PROGRESS_SET----makeTimeString:" + this.activity.formatTime(this.activity.progressSeconds));
                        // Until synced, the bar is held at the seek target. For example, with a
                        // target of 100, only progress from 81 to 119 counts as synced; anything
                        // else is ignored.
                        if (!this.activity.seekSynced) {
                            // playback counts as synced once it is within 20 of the seek target
                            if (this.activity.progressSeconds > this.activity.frameCount - 20 && this.activity.progressSeconds < this.activity.frameCount + 20) {
                                this.activity.playHandler.removeCallbacks(this.activity.updateRunnable);
                                // Reaching the target cancels the 10 s updateRunnable armed by the
                                // 101 branch.
                                this.activity.seekSynced = true;
                            } else {
                                // frameCount is the drag-end position stored by the seek bar
                                // listener, so the thumb stays on the chosen spot while older
                                // frames still arrive.
                                this.activity.seekBar.setProgress(this.activity.frameCount);
                                return;
                            }
                        }
                        // Labels and thumb move only after the sync check, so the end label is
                        // refreshed with every accepted time.
                        this.activity.startTimeText.setText(this.activity.formatTime(this.activity.progressSeconds));
                        this.activity.endTimeText.setText(this.activity.formatTime(this.activity.durationSeconds));
                        this.activity.seekBar.setProgress(this.activity.progressSeconds);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
