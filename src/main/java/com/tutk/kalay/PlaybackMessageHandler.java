/*
 * Handles two message types on behalf of PlaybackActivity, reading and writing its fields
 * directly. Type 101 seeks: it sends IOCtrl 828 on the playback channel with a packet built from
 * the channel, the event time bytes and the target second in arg1, then reschedules
 * updateRunnable. Type 102 carries the playback time in msg.obj and moves the seek bar and time
 * label, holding the bar at pendingSeq until playback reaches it.
 */
package com.tutk.kalay;

import android.os.Message;
import android.util.Log;

import com.tutk.kalay.camera.CommandPacketBuilder;
import com.tutk.kalay.util.MessageHandler;

class PlaybackMessageHandler implements MessageHandler.MessageCallback{


    final PlaybackActivity playbackActivity;

    PlaybackMessageHandler(PlaybackActivity playbackActivity) {
        this.playbackActivity = playbackActivity;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // With no camera session the seek is dropped.
                if (playbackActivity.cameraSession == null) {
                    break;
                }

                // 跳转到 msg.arg1 秒处播放
                Log.e("playbackActy", "PROGRESS_SEEKTO----progressTime--msg.arg1:" + msg.arg1);
                Log.e("playbackActy", "PROGRESS_SEEKTO----makeTimeString.msg.arg1:" + playbackActivity.formatTime(msg.arg1));

                playbackActivity.cameraSession.TK_sendIOCtrlToChannel(
                        playbackActivity.cameraChannel,
                        828,
                        CommandPacketBuilder.buildCommandPacket(
                                playbackActivity.cameraChannel,
                                playbackActivity.eventTime.toByteArray(),
                                msg.arg1));

                // Removing before posting keeps a single pending updateRunnable, due 10 seconds
                // after the latest seek.
                playbackActivity.eventHandler.removeCallbacks(playbackActivity.updateRunnable);
                playbackActivity.eventHandler.postDelayed(playbackActivity.updateRunnable, 10000);

                break;
            case 102:

                if (playbackActivity.snapshotting) {
                    break;
                }

                // msg.obj must hold a Long. Example: eventTimeSeconds 1000 and timediff 1045 give
                // frameCounter 45; a timediff below eventTimeSeconds is ignored.
                long timediff = (long) msg.obj;
                if (timediff >= playbackActivity.eventTimeSeconds) {
                    playbackActivity.frameCounter = (int) (timediff - playbackActivity.eventTimeSeconds);
                    Log.e("playbackActy", "PROGRESS_SET----makeTimeString:" + playbackActivity.formatTime(playbackActivity.frameCounter));
                    if(!playbackActivity.ready) {
                        // While not ready, only a position strictly within 20 of pendingSeq is
                        // accepted; pendingSeq 60 accepts 41 through 79. Any other position snaps
                        // the bar back to pendingSeq and skips the label update.
                        if(playbackActivity.frameCounter > playbackActivity.pendingSeq - 20 &&
                                playbackActivity.frameCounter < playbackActivity.pendingSeq + 20) {
                            playbackActivity.eventHandler.removeCallbacks(playbackActivity.updateRunnable);
                            playbackActivity.ready = true;
                        } else {
                            playbackActivity.seekBar.setProgress(playbackActivity.pendingSeq);
                            return;
                        }
                    }
                    playbackActivity.seekText.setText(playbackActivity.formatTime(playbackActivity.frameCounter) + "/" + playbackActivity.formatTime(playbackActivity.videoFps));
                    playbackActivity.seekBar.setProgress(playbackActivity.frameCounter);
                }
                break;

        }

    }
}
