/*
 * Turns messages posted to the live view activity into updates of its views, fields and camera
 * session, choosing the work by msg.what. Each message carries a Bundle, and the avChannel, data,
 * ret and listenRet entries are read up front even though each case uses only some of them.
 * Connection-state codes (1 to 8) rewrite the activity's connStatus text and status button. The
 * connected code either starts showing video or starts the channels again. IO-control reply codes
 * read bytes from the data array to update stream quality, video mode, the view password or the
 * channel name. The handler keeps no state of its own and works only through the activity passed
 * to its constructor.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.technaxx.easyip.R;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;

/**
 * Implements MessageCallback so a message handler can deliver messages to onMessage, which runs
 * all of its work against the single activity given at construction.
 */
class ConnectionStateHandler implements com.tutk.kalay.util.MessageHandler.MessageCallback {
    final DvrLiveViewNewActivity activity;

    ConnectionStateHandler(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        this.activity = dvrLiveViewNewActivity;
    }

    @Override
    public void onMessage(Message msg) {
        // Absent entries fall back to defaults: avChannel to 0, ret to -1 and listenRet to false.
        // The data array may be absent, but cases 801 and 819 copy its first four bytes and cases
        // 803, 881 and 883 read index 4, so those messages must carry at least four or five bytes.
        Bundle bundle = msg.getData();
        int avChanelID = bundle.getInt("avChannel");
        byte[] data = bundle.getByteArray("data");
        int starChannelRet = bundle.getInt("ret", -1);
        boolean starListenRet = bundle.getBoolean("listenRet", false);
        // A fresh St_SInfo is made for every message, but only case 99 fills it, through
        // IOTC_Session_Check, before reading Mode and NatType.
        St_SInfo st_SInfo = new St_SInfo();
        switch (msg.what) {
            case 1:
                Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== CONNECTION_STATE_CONNECTING run ==== ");
                // The live view is reset and the connecting label appears only while the session
                // or the selected channel is down. If both are already up, both stay as they were.
                if (!this.activity.myCamera.TK_isSessionConnected() || !this.activity.myCamera.TK_isChannelConnected(this.activity.cameraChannel)) {
                    this.activity.refreshUI();
                    this.activity.connStatus = this.activity.getText(R.string.connstus_connecting).toString();
                    if (this.activity.connectionStatusButton != null) {
                        this.activity.connectionStatusButton.setText(this.activity.connStatus);
                        this.activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                    }
                    this.activity.updateConnStatusUI(this.activity.connStatus);
                }
                return;
            case 2:
                this.activity.removeConnectRunnable();
                Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== CONNECTION_STATE_CONNECTED run ==== isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
                Log.i(DvrLiveViewNewActivity.logTag, "---Connected getVideoMode---");
                // The video mode is requested on every connected message, before the check below
                // decides whether the selected channel is really up.
                this.activity.myCamera.getVideoMode(this.activity.cameraChannel);
                // The stream counts as live only if the session is connected, the message names
                // the selected channel and that channel is connected. For example, a message with
                // avChannel 0 while cameraChannel is 2 skips this block and goes to the restart
                // branch below.
                if (this.activity.myCamera.TK_isSessionConnected() && avChanelID == this.activity.cameraChannel && this.activity.myCamera.TK_isChannelConnected(this.activity.cameraChannel)) {
                    this.activity.syncAudioFormat();
                    this.activity.connStatus = this.activity.getText(R.string.connstus_connected).toString();
                    if (this.activity.connectionStatusButton != null) {
                        this.activity.connectionStatusButton.setText(this.activity.connStatus);
                        this.activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_online);
                    }
                    // openedFromEvent is a static flag and is cleared before anything else, so
                    // this auto-start runs once each time the flag is set. This path returns early
                    // and never calls updateConnStatusUI.
                    if (NewMultiViewActivity.openedFromEvent) {
                        NewMultiViewActivity.openedFromEvent = false;
                        Log.i(DvrLiveViewNewActivity.logTag, "CONNECTION_STATE_CONNECTED-----> isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
                        this.activity.onlineLayout.setVisibility(View.GONE);
                        if (this.activity.videoMonitor != null) {
                            this.activity.videoMonitor.TK_deattachCamera();
                        }
                        this.activity.removeAutoStopRunnable();
                        // 1800000 ms is 30 minutes. The earlier auto-stop runnable is removed
                        // first so that only one such timer stays queued.
                        this.activity.mainHandler.postDelayed(this.activity.autoStop30MinRunnable, 1800000);
                        // A delay of 0 still queues the start-show runnable behind the current
                        // message instead of running it inline.
                        this.activity.mainHandler.postDelayed(new DvrConnectedStartShowRunnable(this), 0);
                        return;
                    }
                    this.activity.updateConnStatusUI(this.activity.connStatus);
                    return;
                }
                // When the session is up but the channel check failed, channel 0 is started first
                // if it is not yet connected, and then the selected channel is started. Nothing is
                // restarted while the session itself is down.
                if (this.activity.myCamera.TK_isSessionConnected()) {
                    if (!this.activity.myCamera.TK_isChannelConnected(0)) {
                        this.activity.myCamera.TK_start(0);
                    }
                    this.activity.myCamera.TK_start(this.activity.cameraChannel);
                }
                return;
            // Codes 3, 4, 6 and 8 share the disconnect text. Code 5 below differs only in showing
            // the wrong-password text, and both use the connecting button background.
            case 3:
            case 4:
            case 6:
            case 8:
                this.activity.refreshUI();
                this.activity.connStatus = this.activity.getText(R.string.connstus_disconnect).toString();
                if (this.activity.connectionStatusButton != null) {
                    this.activity.connectionStatusButton.setText(this.activity.connStatus);
                    this.activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                this.activity.updateConnStatusUI(this.activity.connStatus);
                return;
            case 5:
                this.activity.refreshUI();
                this.activity.connStatus = this.activity.getText(R.string.connstus_wrong_password).toString();
                if (this.activity.connectionStatusButton != null) {
                    this.activity.connectionStatusButton.setText(this.activity.connStatus);
                    this.activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                this.activity.updateConnStatusUI(this.activity.connStatus);
                return;
            // Code 10 mirrors controlsEnabled onto the two portrait orientation buttons. Case 883
            // sets that flag and then queues this code.
            case 10:
                Log.i(DvrLiveViewNewActivity.logTag, "--Handler Get Video Mode--" + this.activity.controlsEnabled);
                if (this.activity.controlsEnabled) {
                    this.activity.verticalButtonPortrait.setEnabled(true);
                    this.activity.horizontalButtonPortrait.setEnabled(true);
                } else {
                    this.activity.verticalButtonPortrait.setEnabled(false);
                    this.activity.horizontalButtonPortrait.setEnabled(false);
                }
                return;
            case 95:
                // Only the SID and command debug labels are refreshed here, and only while debug
                // logging is on.
                if (Logger.debugEnabled) {
                    if (this.activity.sidText != null) {
                        this.activity.sidText.setText(this.activity.myCamera.getMSID() + "," + this.activity.myCamera.avIndex + "  ");
                    }
                    if (this.activity.cmdText != null) {
                        this.activity.cmdText.setText(this.activity.myCamera.videoMode + "," + this.activity.myCamera.streamType + "  ");
                    }
                }
                return;
            case 96:
                Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== START_LISTEN_RET run ==== starListenRet = " + starListenRet);
                return;
            case 97:
                Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== START_CHANNEL_RET run ==== starChannelRet = " + starChannelRet);
                return;
            // With debug on, the detailed camera info panel replaces the single resolution label;
            // with it off, the panel is hidden and only resolutionText1 is shown. Either way, the
            // resolution text is rewritten only while waitingForFirstI is true.
            case 99:
                if (Logger.debugEnabled) {
                    IOTCAPIs.IOTC_Session_Check(this.activity.myCamera.getMSID(), st_SInfo);
                    this.activity.resolutionText1.setVisibility(View.GONE);
                    this.activity.cameraInfoPanel.setVisibility(View.VISIBLE);
                    if (this.activity.waitingForFirstI && this.activity.resolutionText != null) {
                        this.activity.setResolutionLevelText(this.activity.resolutionText);
                    }
                    if (this.activity.frameRateText != null) {
                        this.activity.frameRateText.setText(this.activity.frameRate + "  ");
                    }
                    if (this.activity.bitRateText != null) {
                        this.activity.bitRateText.setText(this.activity.lastRecordTime + "Kbps");
                    }
                    if (this.activity.onlineNumberText != null) {
                        this.activity.onlineNumberText.setText(this.activity.lastIndex + "  ");
                    }
                    if (this.activity.sidText != null) {
                        this.activity.sidText.setText(this.activity.myCamera.getMSID() + "," + this.activity.myCamera.avIndex + "  ");
                    }
                    if (this.activity.cmdText != null) {
                        this.activity.cmdText.setText(this.activity.myCamera.videoMode + "," + this.activity.myCamera.streamType + "  ");
                    }
                    if (this.activity.frameCountText != null) {
                        this.activity.frameCountText.setText(this.activity.retryCount + "  ");
                    }
                    if (this.activity.incompleteFrameCountText != null) {
                        this.activity.incompleteFrameCountText.setText(this.activity.incompleteFrameCount + "  ");
                    }
                    if (this.activity.connectionModeText != null) {
                        // The line is assembled as the mode name, then " C: " with the local NAT
                        // type, ", D: " with the session's NatType, and ",R" with the camera's
                        // resend value. Mode falls back to -1 when myCamera is null.
                        this.activity.connectionModeText.setText(new StringBuilder().append(this.activity.getConnectionModeName((int) (this.activity.myCamera == null ? -1 : st_SInfo.Mode))).append(" C: ").append(IOTCAPIs.IOTC_Get_Nat_Type()).append(", D: ").append(st_SInfo.NatType).append(",R").append(this.activity.myCamera.getbResend()).append("   ").toString());
                    }
                    if (this.activity.codecText != null) {
                        // The label reads " SW" when the static isCodecUnavailable flag is set and
                        // " HW" otherwise.
                        this.activity.codecText.setText(NewMultiViewActivity.isCodecUnavailable ? " SW" : " HW");
                    }
                } else {
                    this.activity.resolutionText1.setVisibility(View.VISIBLE);
                    this.activity.cameraInfoPanel.setVisibility(View.GONE);
                    if (this.activity.waitingForFirstI && this.activity.resolutionText1 != null) {
                        this.activity.setResolutionLevelText(this.activity.resolutionText1);
                    }
                }
                return;
            case 98:
                // The snapshot tip is shown, and its hide runnable is removed and posted again
                // with a 2000 ms delay. A second snapshot within two seconds therefore restarts
                // the timer instead of adding another one.
                this.activity.recordingTipText.setText(this.activity.getText(R.string.tips_snapshot_ok));
                this.activity.recordingTipText.setVisibility(View.VISIBLE);
                this.activity.removeSnapshotRunnable();
                this.activity.mainHandler.postDelayed(this.activity.snapshotRunnable, 2000);
                return;
            case 801:
                byte[] temp = new byte[4];
                System.arraycopy(data, 0, temp, 0, 4);
                // The first four payload bytes are the result code. For example, bytes 00 00 00 00
                // give 0, and only that value re-highlights the stored qualityLevel; any other
                // value leaves the highlight as it was.
                int retFlag2 = Packet.byteArrayToInt_Little(temp);
                Logger.logInfo(DvrLiveViewNewActivity.logTag, " IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP ret = " + retFlag2);
                if (retFlag2 == 0) {
                    this.activity.setLevelHighlight(this.activity.qualityLevel);
                    return;
                }
                return;
            case 803:
                // data[4] is a signed byte widened to int. Storing it in qualityLevel lets a later
                // successful 801 reply highlight the same level.
                int value = data[4];
                Logger.logInfo(DvrLiveViewNewActivity.logTag, " IOTYPE_USER_IPCAM_GETSTREAMCTRL_RESP videoQuality = " + value);
                this.activity.qualityLevel = (byte) value;
                this.activity.setLevelHighlight((byte) value);
                return;
            case 819:
                // The dialog task is cancelled and the loading view hidden for every 819 reply,
                // but the result is acted on only when dialogCancelled is true.
                this.activity.cancelDialogTask();
                this.activity.loadingLayout.setVisibility(View.GONE);
                if (this.activity.dialogCancelled) {
                    byte[] temp2 = new byte[4];
                    System.arraycopy(data, 0, temp2, 0, 4);
                    int retFlag = Packet.byteArrayToInt_Little(temp2);
                    Logger.logInfo(DvrLiveViewNewActivity.logTag, " IOTYPE_USER_IPCAM_SETPASSWORD_RESP = " + retFlag);
                    if (retFlag == 0) {
                        // On result 0 the new password held in lastPath is written to the device
                        // object and the database. The session is then disconnected and
                        // reconnected so the camera login uses the new credentials.
                        this.activity.myDevice.viewPassword = this.activity.lastPath;
                        new DatabaseManager(this.activity).updateDevicePassword(this.activity.myDevice.uid, this.activity.lastPath);
                        this.activity.myCamera.TK_disconnect();
                        this.activity.myCamera.TK_connect(this.activity.myDevice.uid, this.activity.myDevice.viewAccount, this.activity.myDevice.viewPassword);
                        MessageDialog messageDialog = new MessageDialog(this.activity, this.activity.getText(R.string.txt_Change_Password_Success).toString(), this.activity.getText(R.string.ok).toString());
                        messageDialog.setCanceledOnTouchOutside(false);
                        messageDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                        messageDialog.show();
                        ((Button) messageDialog.findViewById(R.id.btnSingle)).setOnClickListener(new OkClickListener(this, messageDialog));
                        return;
                    }
                    // On any non-zero result, lastPath is set back to extraText and the mismatch
                    // dialog is shown.
                    this.activity.lastPath = this.activity.extraText;
                    MessageDialog messageDialog2 = new MessageDialog(this.activity, this.activity.getText(R.string.tips_new_passwords_do_not_match).toString(), this.activity.getText(R.string.ok).toString());
                    messageDialog2.setCanceledOnTouchOutside(false);
                    messageDialog2.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                    messageDialog2.show();
                    return;
                }
                return;
            case 881:
                // A zero status byte at offset 4, with a camera present, triggers a fresh
                // video-mode request so the new mode is read back.
                if (data[4] == (byte) 0 && this.activity.myCamera != null) {
                    this.activity.myCamera.getVideoMode(this.activity.cameraChannel);
                    Log.i(DvrLiveViewNewActivity.logTag, "设置视频模式成功，准备获取");
                    return;
                }
                return;
            case 883:
                this.activity.controlsEnabled = true;
                // The mode byte at offset 4 is stored before code 10 is sent, so the button update
                // sees controlsEnabled set to true.
                this.activity.frameDropCount = data[4];
                // sendEmptyMessage queues code 10 instead of running it now, so the buttons change
                // only after this message returns.
                this.activity.mainHandler.sendEmptyMessage(10);
                Log.i(DvrLiveViewNewActivity.logTag, "获取视频模式：" + this.activity.frameDropCount);
                return;
            case 1459:
                // The new name goes to the title and the selected channel first. Then the first
                // channelList entry whose channelIndex matches cameraChannel is renamed and saved.
                // If no entry matches, nothing is written to the database.
                this.activity.channelName = this.activity.newName;
                this.activity.titleText.setText(this.activity.channelName);
                this.activity.selectedChannel.channelName = this.activity.channelName;
                DatabaseManager mDbManager;
                int i = 0;
                while (i < this.activity.channelList.size()) {
                    if (this.activity.channelList.get(i).channelIndex == this.activity.cameraChannel) {
                        this.activity.channelList.get(i).channelName = this.activity.channelName;
                        mDbManager = new DatabaseManager(this.activity);
                        mDbManager.updateChannel(this.activity.devUid, this.activity.channelList.get(i).channelIndex, this.activity.channelList.get(i).viewIndex, this.activity.channelList.get(i).channelName);
                        // Returning here stops at the first match, so any later entry with the
                        // same channelIndex keeps its old name.
                        return;
                    }
                    i++;
                }
                return;
            default:
                return;
        }
    }
}
