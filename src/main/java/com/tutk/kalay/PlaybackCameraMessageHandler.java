/*
 * Dispatches playback-screen messages by message.what. Connection-state codes show a single
 * disconnect toast, and 795 carries record-play command replies that drive a small play-state
 * machine. 99 refreshes the resolution label, 827 fills the seek bar with the total time, and 829
 * reports the outcome of a seek. State is shared through the activity: playChannel holds the open
 * playback channel or -1, and the static PlaybackActivity.playState tracks the phase. A start
 * reply therefore opens a channel only in state 3, and a stop or end reply tears it down.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.Packet;
import com.tutk.kalay.camera.ChannelPacketBuilder;
import com.tutk.kalay.util.MessageHandler;

/**
 * Handles playback messages: disconnect states, record-play command replies, stats, and progress
 * responses.
 */
class PlaybackCameraMessageHandler implements MessageHandler.MessageCallback {
    final PlaybackActivity activity;

    PlaybackCameraMessageHandler(PlaybackActivity playbackActivity) {
        super();
        activity = playbackActivity;
    }

    @Override
    public void onMessage(Message message) {
        // Message.getData returns an empty Bundle when none was set, so data is never null. data2
        // is null when the bundle has no "data" entry.
        Bundle data = message.getData();
        byte[] data2 = data.getByteArray("data");
        switch (message.what) {
            // Codes 3, 4, 5, 6 and 8 are all handled the same way; code 7 is not in this group and
            // falls through to default.
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                // The active flag makes the disconnect toast show once, not on every state
                // message.
                if (activity.active) {
                    // The flag is cleared before the toast, so later codes in this group return
                    // quietly until something sets active back to true.
                    activity.active = false;
                    Toast.makeText(activity, activity.getString(R.string.connstus_disconnect), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;

            case 795:
                // Payload layout: the command sits at offset 0 and the result at offset 4, both
                // little-endian ints.
                int byteArrayToInt_Little = Packet.byteArrayToInt_Little(data2, 0);
                int byteArrayToInt_Little2 = Packet.byteArrayToInt_Little(data2, 4);
                // playState is a static field of PlaybackActivity, so its value is shared rather
                // than held per activity instance.
                Log.i("PlaybackActivity", "command = " + byteArrayToInt_Little + "----result = " + byteArrayToInt_Little2 + "------mMediaState = " + PlaybackActivity.playState);
                // The button is re-enabled on every reply, so a command always unlocks the UI
                // again.
                activity.playPauseButton.setEnabled(true);
                // Dispatch on the command value: 0 toggles pause, 1 stops, 4 and 5 are ignored, 7
                // ends playback and 16 starts it. Any other value is dropped after the button is
                // re-enabled.
                if (byteArrayToInt_Little != 0) {
                    if (byteArrayToInt_Little != 1) {
                        // Commands 4 and 5 are acknowledged with no change of state.
                        if (byteArrayToInt_Little == 4 || byteArrayToInt_Little == 5) {
                            return;
                        }
                        if (byteArrayToInt_Little == 7) {
                            System.out.println("AVIOCTRL_RECORD_PLAY_END = " + activity.playChannel);
                            // A playChannel below zero means no playback channel is open, so there
                            // is nothing to stop.
                            if (activity.playChannel >= 0 && activity.cameraSession != null) {
                                activity.cameraSession.TK_stop(activity.playChannel);
                                if (activity.monitor != null) {
                                    activity.monitor.deattachCamera();
                                }
                                // sendPlayRecord goes to the live cameraChannel, not to the
                                // playback channel just stopped, with the values 1 and 0 and the
                                // event's time bytes.
                                activity.cameraSession.sendPlayRecord(activity.cameraChannel, 1, 0, activity.eventTime.toByteArray());
                            }
                            // A duration of 1 is Toast.LENGTH_LONG.
                            Toast.makeText(activity, activity.getText(R.string.tips_play_record_end), 1).show();
                            if (activity.frameRateText != null) {
                                activity.frameRateText.setText("0");
                            }
                            if (activity.bitRateText != null) {
                                activity.bitRateText.setText("0kb");
                            }
                            // playChannel goes to -1 and playState to 4 after the stream ends;
                            // later replies check these values.
                            activity.playChannel = -1;
                            PlaybackActivity.playState = 4;
                            if (activity.playPauseButton != null) {
                                activity.playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
                                return;
                            }
                            return;
                        } else if (byteArrayToInt_Little != 16) {
                            return;
                        } else {
                            Log.i("PlaybackActivity", "AVIOCTRL_RECORD_PLAY_START");
                            // A start reply is only acted on in state 3. In state 2 it toggles
                            // play/pause instead.
                            if (PlaybackActivity.playState != 3) {
                                // In state 2 a start reply calls togglePlayPause, the same call a
                                // command-0 reply makes.
                                if (PlaybackActivity.playState == 2) {
                                    activity.togglePlayPause();
                                    return;
                                }
                                return;
                            } else if (byteArrayToInt_Little2 < 0 || byteArrayToInt_Little2 > 64) {
                                // A duration of 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(activity, activity.getText(R.string.tips_play_record_failed), 0).show();
                                return;
                            } else {
                                // Moving to state 1 here means a repeated start reply no longer
                                // passes the state-3 check and cannot open a second channel.
                                activity.playChannel = byteArrayToInt_Little2;
                                PlaybackActivity.playState = 1;
                                if (activity.cameraSession != null) {
                                    // Order matters: start the channel, listen, show, and only
                                    // then attach the monitor so it has frames to render.
                                    activity.cameraSession.TK_start(activity.playChannel);
                                    activity.cameraSession.TK_startSoundToPhone(activity.playChannel, activity.listening);
                                    activity.cameraSession.TK_startShow(activity.playChannel, false, NewMultiViewActivity.isCodecUnavailable, false);
                                    activity.monitor.enableDither(activity.cameraSession.mEnableDither);
                                    activity.monitor.attachCamera(activity.cameraSession, activity.playChannel);
                                    // The activity itself is registered to receive the monitor's
                                    // media-codec callbacks.
                                    activity.monitor.setMediaCodecListener(activity);
                                    // Command 826 is sent once the stream is attached; its 827
                                    // reply supplies the total time and size.
                                    activity.cameraSession.TK_sendIOCtrlToChannel(activity.cameraChannel, 826, ChannelPacketBuilder.buildChannelPacket(activity.cameraChannel, activity.eventTime.toByteArray()));
                                }
                                if (activity.playPauseButton != null) {
                                    activity.playPauseButton.setBackgroundResource(R.drawable.btn_pause);
                                    return;
                                }
                                return;
                            }
                        }
                    }
                    // Command 1 tears down in reverse order (listen, show, stop, detach) and
                    // resets to state 0.
                    System.out.println("AVIOCTRL_RECORD_PLAY_STOP");
                    // The same channel-and-session guard as in the end branch means a stop reply
                    // with no open channel never touches the session. The channel and state are
                    // reset either way.
                    if (activity.playChannel >= 0 && activity.cameraSession != null) {
                        activity.cameraSession.TK_stopSoundToPhone(activity.playChannel);
                        activity.cameraSession.TK_stopShow(activity.playChannel);
                        activity.cameraSession.TK_stop(activity.playChannel);
                        if (activity.monitor != null) {
                            activity.monitor.deattachCamera();
                        }
                    }
                    // -1 marks that no playback channel is open, which the >= 0 guards in the stop
                    // and end branches rely on.
                    activity.playChannel = -1;
                    PlaybackActivity.playState = 0;
                    if (activity.playPauseButton != null) {
                        activity.playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
                        return;
                    }
                    return;
                } else {
                    // Command 0 only toggles pause; the channel stays open.
                    Log.i("PlaybackActivity", "AVIOCTRL_RECORD_PLAY_PAUSE");
                    // playChannel and playState are not changed here; togglePlayPause on the
                    // activity decides what switches.
                    activity.togglePlayPause();
                    return;
                }

            case 99:
                // These reads have no effect; only the resolution label is updated.
                data.getInt("videoFPS");
                data.getLong("videoBPS");
                data.getInt("frameCount");
                data.getInt("inCompleteFrameCount");
                // The label is built from videoWidth2 and videoHeight2; for example, 1280 and 720
                // give "1280x720".
                if (activity.resolutionText != null) {
                    activity.resolutionText.setText(String.valueOf(activity.videoWidth2) + "x" + String.valueOf(activity.videoHeight2));
                    return;
                }
                return;

            case 827:
                // A reply with no payload leaves the seek layout hidden and the seek bar
                // untouched.
                if (data2 == null) {
                    return;
                }
                // The seek layout becomes visible only once a total time has arrived.
                activity.seekProgressLayout.setVisibility(View.VISIBLE);
                // The videoFps field holds the total time (offset 0) and is used as the seek bar
                // maximum; videoBitRate holds the size (offset 4).
                activity.videoFps = Packet.byteArrayToInt_Little(data2, 0);
                activity.videoBitRate = Packet.byteArrayToInt_Little(data2, 4);
                Log.e("playbackActy", "videoTotalTime:" + activity.videoFps);
                Log.e("playbackActy", "videoSize:" + activity.videoBitRate);
                Log.e("playbackActy", "videoTotalTime--:" + activity.formatTime(activity.videoFps));
                // setMax takes the total time directly, so progress values must use the same unit
                // as offset 0 of the 827 reply.
                activity.seekBar.setMax(activity.videoFps);
                // frameCounter gives the left side of the label and the total gives the right;
                // both pass through formatTime.
                activity.seekText.setText(activity.formatTime(activity.frameCounter) + "/" + activity.formatTime(activity.videoFps));
                return;

            case 829:
                // This reads data2[0] with no null check, unlike the 827 case.
                Log.e("playbackActy", "IOTYPE_USER_IPCAM_SET_RECORD_PROGRESS_RESP--data[0]:" + ((int) data2[0]));
                // Status 0 means the seek was accepted, so the buffered data from the old position
                // is cleared.
                if (data2[0] == 0) {
                    // The combined buffer, the video buffer and the audio buffer of playChannel
                    // are cleared in turn.
                    AVAPIs.avClientCleanBuf(activity.playChannel);
                    AVAPIs.avClientCleanVideoBuf(activity.playChannel);
                    AVAPIs.avClientCleanAudioBuf(activity.playChannel);
                    return;
                }
                // After a failed seek, ready is set so the user can try again.
                activity.ready = true;
                // A duration of 1 is Toast.LENGTH_LONG; the message is a fixed string rather than
                // a string resource.
                Toast.makeText(activity, "跳转失败", 1).show();
                return;
            // Any other message code is ignored.
            default:
        }
    }
}
