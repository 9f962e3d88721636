/*
 * Dispatches messages from the camera connection to the live view activity, reading their payload
 * from the message bundle and acting on the activity's fields, views and camera for each what
 * code. Connection state codes set the status text and background. For the activity's own
 * connected channel opened from an event, it either starts the stream or, when password checking
 * is on and AppUtils.isAlphanumericMixed rejects the stored password, asks the user to change it.
 * The later password reply (819) then commits or rolls back pendingPassword and reconnects. IO
 * control replies carry results at fixed byte offsets of data and drive the quality buttons and
 * video mode, while debug codes refresh the statistics views.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.technaxx.easyip.R;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;
import com.tutk.kalay.util.DelayedTaskScheduler;
import com.tutk.kalay.util.MessageHandler;

/** Handles connection state changes and IO control responses for the live view. */
class LiveViewMessageHandler implements MessageHandler.MessageCallback {
    /**
     * The activity whose fields and views every message case reads and writes; it is set once by
     * the constructor.
     */
    final LiveViewNewActivity activity;

    LiveViewMessageHandler(LiveViewNewActivity parent) { this.activity = parent; }

    @Override
    public void onMessage(Message msg) {
        // Every key is read up front whatever the code; missing keys fall back to defaults, so
        // avChannel is 0, data null, ret -1, listenRet false and ptz_cmd -1 when the sender did
        // not put them.
        Bundle bundle = msg.getData();
        int channelId = bundle.getInt("avChannel");
        byte[] data = bundle.getByteArray("data");
        int errorCode = bundle.getInt("ret", -1);
        Boolean audioResult = bundle.getBoolean("listenRet", false);
        int videoData = bundle.getInt("ptz_cmd", -1);
        Log.i("LiveViewNewActivity", "callBack  avChannel:" + channelId + "   msg.what:" + msg.what);
        // Codes listed below are handled directly; any other code falls into default, where only
        // 2, 8 and 10 are handled and everything else ends at the return.
        switch (msg.what) {
            default:
                switch (msg.what) {
                    case 2:
                        Log.i("LiveViewNewActivity",
                                "==== CONNECTION_STATE_CONNECTED ==== isAutoRunLive = "
                                        + NewMultiViewActivity.openedFromEvent + "  isDebug:" + Logger.debugEnabled);
                        Logger.logInfo("LiveViewNewActivity",
                                "==== CONNECTION_STATE_CONNECTED run ==== isAutoRunLive = "
                                        + NewMultiViewActivity.openedFromEvent);
                        // Stream setup runs only when the session is up, this message is for the
                        // activity's own channel and that channel is connected; otherwise control
                        // drops to the session-only check further down.
                        if (activity.camera.TK_isSessionConnected() && channelId == activity.cameraChannel
                                && activity.camera.TK_isChannelConnected(activity.cameraChannel)) {
                            activity.camera.getVideoMode(activity.cameraChannel);
                            activity.initAudioFormat();
                            activity.connStatus = activity.getText(R.string.connstus_connected).toString();
                            if (activity.connectionStatusButton != null) {
                                activity.connectionStatusButton.setText(activity.connStatus);
                                activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_online);
                            }
                            // openedFromEvent is cleared first, so this start sequence runs once
                            // for that entry; a later connected message for the same channel only
                            // refreshes the background.
                            if (NewMultiViewActivity.openedFromEvent) {
                                NewMultiViewActivity.openedFromEvent = false;
                                activity.onlineLayout.setVisibility(View.GONE);
                                if (activity.videoMonitor != null)
                                    activity.videoMonitor.TK_deattachCamera();
                                activity.cancelTimeoutRunnable();
                                // The viewing timeout is re-armed from now after
                                // cancelTimeoutRunnable: 30 * 60 * 1000 = 1,800,000 ms, which is
                                // 30 minutes.
                                activity.uiHandler.postDelayed(activity.timeoutRunnable, 30L * 60L * 1000L);
                                Log.i("LiveViewNewActivity", "--\u8bbe\u7f6e\u89c2\u770b\u8d85\u65f6-2--");
                                // The stream starts only if notCheckPassword is set or
                                // AppUtils.isAlphanumericMixed accepts the stored view password;
                                // otherwise the change-password dialog is shown and nothing is
                                // attached.
                                if (activity.notCheckPassword || AppUtils.isAlphanumericMixed(activity.cameraInfo.viewPassword)) {
                                    activity.camera.TK_startShow(activity.cameraChannel, true,
                                            NewMultiViewActivity.isCodecUnavailable, false);
                                    // An event type of "2000" (any case) from a device with
                                    // devType 1 sets autoStart and talkingStarted, so both audio
                                    // blocks below take their start paths.
                                    if (activity.eventType.equalsIgnoreCase("2000") && activity.cameraInfo.devType == 1) {
                                        activity.autoStart = true;
                                        activity.talkingStarted = true;
                                    }
                                    // Both autoStart branches make the same setSoundState call, so
                                    // orientation only matters when autoStart is false, which
                                    // resets the portrait sound button.
                                    if (activity.autoStart && activity.frameMode == LiveViewNewActivity.FrameMode.PORTRAIT) {
                                        activity.setSoundState(activity.camera, activity.cameraChannel, activity.autoStart);
                                    } else if (activity.autoStart && activity.frameMode != LiveViewNewActivity.FrameMode.PORTRAIT) {
                                        activity.setSoundState(activity.camera, activity.cameraChannel, activity.autoStart);
                                    } else {
                                        activity.soundSwitchButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
                                    }
                                    // talkingStarted is true in both starting branches, so each
                                    // ternary picks the talking image; portrait updates
                                    // speakerSwitchButton and other modes update speakerButton.
                                    if (activity.talkingStarted && activity.frameMode == LiveViewNewActivity.FrameMode.PORTRAIT) {
                                        activity.speakingStarted = true;
                                        activity.camera.TK_startSoundToDevice(activity.cameraChannel);
                                        activity.speakerSwitchButton.setBackgroundResource(
                                                activity.talkingStarted ? R.drawable.btn_lv_talking_h : R.drawable.btn_call_on_switch);
                                    } else if (activity.talkingStarted && activity.frameMode != LiveViewNewActivity.FrameMode.PORTRAIT) {
                                        activity.speakingStarted = true;
                                        activity.camera.TK_startSoundToDevice(activity.cameraChannel);
                                        activity.speakerButton.setBackgroundResource(
                                                activity.talkingStarted ? R.drawable.btn_lv_talking_s_h : R.drawable.btn_land_call_on_switch);
                                    } else {
                                        activity.speakerSwitchButton.setBackgroundResource(R.drawable.btn_call_on_switch);
                                    }
                                    // Attaching the monitor to the camera channel is the last step
                                    // of the start sequence, matching the detach done at its top.
                                    activity.videoMonitor.TK_attachCamera(activity.camera, activity.cameraChannel);
                                } else {
                                    // The current password is kept in currentPassword so a failed change
                                    // reply can restore pendingPassword from it.
                                    activity.currentPassword = activity.cameraInfo.viewPassword;
                                    // The dialog reports the user's choice to the activity through
                                    // the static OkCancelDialog.setListener call below, and
                                    // touching outside it does not dismiss it.
                                    OkCancelDialog dialog = new OkCancelDialog(activity,
                                            activity.getText(R.string.txt_modify_camera_password).toString(),
                                            activity.getText(R.string.txt_modify_camera_password_ok).toString(),
                                            activity.getText(R.string.txt_modify_camera_password_no).toString());
                                    dialog.setTitleVisible(true);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                                    OkCancelDialog.setListener(activity);
                                    dialog.show();
                                }
                                break;
                            }
                            // Without the event entry the stream is not started here; only the
                            // background is refreshed for the connected status.
                            activity.updateLiveBackground(activity.connStatus);
                            break;
                        }
                        // Reached when the message is for another channel or the channel is down;
                        // if the session is still up, TK_start is called with 0.
                        if (activity.camera.TK_isSessionConnected()) {
                            Log.i("LiveViewNewActivity",
                                    "==== CONNECTION_STATE_CONNECTED ==== isAutoRunLive = "
                                            + NewMultiViewActivity.openedFromEvent + "  isDebug:" + Logger.debugEnabled);
                            activity.camera.TK_start(0);
                        }
                        break;
                    case 8:
                        // Same handling as codes 3, 4 and 6: the live UI is torn down and the
                        // disconnected status shown on the connecting-style background.
                        activity.deinitLiveUI();
                        activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                        if (activity.connectionStatusButton != null) {
                            activity.connectionStatusButton.setText(activity.connStatus);
                            activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                        }
                        activity.updateLiveBackground(activity.connStatus);
                        break;
                    case 10:
                        // Reconnection runs 500 ms later through DelayedTaskScheduler instead of
                        // inside this callback, and the runnable receives this handler, not the
                        // activity.
                        DelayedTaskScheduler.schedule(new LiveViewReconnectRunnable(this), 500L);
                        break;
                }
                return;
            case 95:
                // The log line is written every time, but the sid and cmd views change only when
                // debug is on.
                Logger.logInfo("LiveViewNewActivity", "==== STS_CHANGE_DEBUGINFO run ==== sid:" + activity.camera.getMSID()
                        + " avIndex:" + activity.camera.avIndex + " avIOType:" + activity.camera.videoMode);
                if (!Logger.debugEnabled) break;
                if (activity.sidText != null)
                    activity.sidText.setText(activity.camera.getMSID() + "," + activity.camera.avIndex + "  ");
                if (activity.cmdText != null)
                    activity.cmdText.setText(activity.camera.videoMode + "," + activity.camera.streamType + "  ");
                break;
            case 98:
                // When the activity is finishing, this message closes it instead of showing the
                // snapshot tip.
                if (activity.finishing) {
                    activity.cancelPtzHide();
                    activity.finish();
                    break;
                }
                activity.recordingTipText.setText(activity.getText(R.string.tips_snapshot_ok));
                activity.recordingTipText.setVisibility(View.VISIBLE);
                // cancelRecordStopTask runs before the new 2000 ms task is scheduled, and the new
                // future is kept in recordStopFuture for the next cancel.
                activity.cancelRecordStopTask();
                activity.recordStopFuture = DelayedTaskScheduler.schedule(activity.recordStopRunnable, 2000L);
                break;
            case 99:
                // Without debug only the short resolution line is shown; it is refreshed only
                // while liveStopped is set, and hidden when either frame size is 0, for example a
                // width of 1280 with a height of 0.
                if (!Logger.debugEnabled) {
                    activity.resolution1Text.setVisibility(View.VISIBLE);
                    activity.cameraInfoLayout.setVisibility(View.GONE);
                    if (activity.liveStopped && activity.resolution1Text != null) {
                        if (activity.frameHeight != 0 && activity.frameWidth != 0)
                            activity.setQualityText(activity.resolution1Text);
                        else
                            activity.resolution1Text.setVisibility(View.GONE);
                    }
                } else {
                    // A fresh St_SInfo is filled by IOTC_Session_Check for the current session id,
                    // and its Mode and NatType feed the connection mode line below.
                    activity.sInfo = new St_SInfo();
                    IOTCAPIs.IOTC_Session_Check(activity.camera.getMSID(), activity.sInfo);
                    activity.resolution1Text.setVisibility(View.GONE);
                    activity.cameraInfoLayout.setVisibility(View.VISIBLE);
                    if (activity.liveStopped && activity.resolutionText != null)
                        activity.setQualityText(activity.resolutionText);
                    if (activity.frameRateText != null)
                        activity.frameRateText.setText(activity.frameRate + "  ");
                    if (activity.bitRateText != null)
                        activity.bitRateText.setText(activity.bitRate + "Kbps");
                    if (activity.onlineNumberText != null)
                        activity.onlineNumberText.setText(activity.onlineCount + "  ");
                    if (activity.sidText != null)
                        activity.sidText.setText(activity.camera.getMSID() + "," + activity.camera.avIndex + "  ");
                    if (activity.cmdText != null)
                        activity.cmdText.setText(activity.camera.videoMode + "," + activity.camera.streamType + "  ");
                    if (activity.frameCountText != null)
                        activity.frameCountText.setText(activity.frameCount + "  ");
                    if (activity.incompleteFrameCountText != null)
                        activity.incompleteFrameCountText.setText(activity.incompleteFrameCount + "  ");
                    if (activity.connectionModeText != null)
                        activity.connectionModeText.setText(activity.getConnectionModeText(
                                activity.camera != null ? activity.sInfo.Mode : -1) + " C: "
                                + IOTCAPIs.IOTC_Get_Nat_Type() + ", D: " + activity.sInfo.NatType + ",R" + activity.camera.getbResend() + "   ");
                }
                // sessionStarted is cleared before phone audio starts, so later 99 messages do not
                // start it again until sessionStarted is set once more.
                if (activity.autoStart && activity.sessionStarted) {
                    activity.sessionStarted = false;
                    activity.camera.TK_startSoundToPhone(activity.cameraChannel, activity.autoStart);
                }
                break;
            case 96:
                // Only logged; listenRet reads as false when the bundle lacks it.
                Logger.logInfo("LiveViewNewActivity", "==== START_LISTEN_RET run ==== starListenRet = " + audioResult);
                break;
            case 97:
                // Only logged; ret reads as -1 when the bundle lacks it.
                Logger.logInfo("LiveViewNewActivity", "==== START_CHANNEL_RET run ==== starChannelRet = " + errorCode);
                Log.i("ThreadSendAudio", "starChannelRet = " + errorCode);
                break;
            case 101:
                // -1 is the default for a missing ptz_cmd, so only a command the sender actually
                // put reaches sendPtzCommand.
                if (-1 != videoData)
                    activity.sendPtzCommand(videoData, true);
                break;
            case 801:
                // The reply needs at least 4 bytes; the first 4 are copied and turned into the
                // result code by Packet.byteArrayToInt_Little.
                if (data == null || data.length < 4) break;
                byte[] returnData = new byte[4];
                System.arraycopy(data, 0, returnData, 0, 4);
                int returnValue = Packet.byteArrayToInt_Little(returnData);
                Logger.logInfo("LiveViewNewActivity", " IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP ret = " + returnValue);
                // A result of 0 applies the level already stored in qualityLevel; any other result
                // is only logged and the buttons keep their state.
                if (returnValue == 0) {
                    activity.updateQualityButtons(activity.qualityLevel);
                    break;
                }
                break;
            case 803:
                if (data == null || data.length < 5) break;
                // The quality is the byte at offset 4, so at least 5 bytes are required; it is
                // stored into qualityLevel before the buttons are updated to it.
                byte videoQuality = data[4];
                Logger.logInfo("LiveViewNewActivity",
                        " IOTYPE_USER_IPCAM_GETSTREAMCTRL_RESP videoQuality = " + videoQuality);
                activity.qualityLevel = videoQuality;
                activity.updateQualityButtons(videoQuality);
                break;
            case 819:
                // The dialog task is cancelled and the loading layout hidden for every 819 reply,
                // even one that is too short or arrives while passwordChecking is off.
                activity.cancelDialogTask();
                activity.loadingLayout.setVisibility(View.GONE);
                if (activity.passwordChecking) {
                    if (data == null || data.length < 4) break;
                    byte[] responseData = new byte[4];
                    System.arraycopy(data, 0, responseData, 0, 4);
                    int result = Packet.byteArrayToInt_Little(responseData);
                    Logger.logInfo("LiveViewNewActivity",
                            " IOTYPE_USER_IPCAM_SETPASSWORD_RESP = " + result);
                    // On success the pending password becomes the view password in memory and in
                    // the database, and TK_disconnect runs before TK_connect so the new connection
                    // uses it.
                    if (result == 0) {
                        activity.cameraInfo.viewPassword = activity.pendingPassword;
                        new DatabaseManager(activity).updateDevicePassword(activity.cameraInfo.uid, activity.pendingPassword);
                        activity.camera.TK_disconnect();
                        activity.camera.TK_connect(activity.cameraInfo.uid, activity.cameraInfo.viewAccount, activity.cameraInfo.viewPassword);
                        MessageDialog dialog = new MessageDialog(activity,
                                activity.getText(R.string.txt_Change_Password_Success).toString(),
                                activity.getText(R.string.ok).toString());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                        dialog.show();
                        Button okBtn = (Button) dialog.findViewById(R.id.btnSingle);
                        // The OK button gets a RetryClickListener built from this handler and the
                        // dialog.
                        okBtn.setOnClickListener(new RetryClickListener(this, dialog));
                        break;
                    } else {
                        // Any non-zero result restores pendingPassword from currentPassword and
                        // reports the failure.
                        activity.pendingPassword = activity.currentPassword;
                        AlertDialog dialog = new MessageDialog(activity,
                                activity.getText(R.string.tips_new_passwords_do_not_match).toString(),
                                activity.getText(R.string.ok).toString());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                        dialog.show();
                        break;
                    }
                }
                break;
            case 881:
                // The reply counts as success when it has more than 4 bytes and byte 4 is 0, and
                // the video mode is then requested again.
                if (data != null && data.length > 4 && data[4] == 0 && activity.camera != null) {
                    activity.camera.getVideoMode(activity.cameraChannel);
                    Log.i("LiveViewNewActivity", "\u8bbe\u7f6e\u89c6\u9891\u6a21\u5f0f\u6210\u529f\uff0c\u51c6\u5907\u83b7\u53d6");
                    break;
                }
                break;
            case 883:
                if (data == null || data.length < 5) break;
                activity.speechEnabled = true;
                // The mode is byte 4 of the reply, so at least 5 bytes are required; speechEnabled
                // is set whenever it is stored.
                activity.pendingMode = data[4];
                Log.i("LiveViewNewActivity",
                        "\u83b7\u53d6\u89c6\u9891\u6a21\u5f0f\uff1a" + activity.pendingMode);
                break;
            case 1:
                Logger.logInfo("LiveViewNewActivity", "==== CONNECTION_STATE_CONNECTING run ==== ");
                // When session and channel are already connected, neither the live UI is reset nor
                // the connecting state shown.
                if (activity.camera.TK_isSessionConnected() && activity.camera.TK_isChannelConnected(activity.cameraChannel))
                    break;
                // Otherwise the live UI is torn down and the connecting status shown.
                activity.deinitLiveUI();
                activity.connStatus = activity.getText(R.string.connstus_connecting).toString();
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.updateLiveBackground(activity.connStatus);
                break;
            case 3:
                // Codes 3, 4, 6 and the inner code 8 share this disconnected handling.
                activity.deinitLiveUI();
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.updateLiveBackground(activity.connStatus);
                break;
            case 4:
                activity.deinitLiveUI();
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.updateLiveBackground(activity.connStatus);
                break;
            case 5:
                activity.deinitLiveUI();
                // Code 5 differs from 3, 4 and 6 only in showing the wrong-password status text.
                activity.connStatus = activity.getText(R.string.connstus_wrong_password).toString();
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.updateLiveBackground(activity.connStatus);
                break;
            case 6:
                activity.deinitLiveUI();
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.updateLiveBackground(activity.connStatus);
                break;
        }
    }
}
