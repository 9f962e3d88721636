/*
 * Turns messages delivered to the fisheye live view into updates of the owning activity's fields
 * and widgets. onMessage unpacks the channel, payload, return code and listen flag from the
 * message bundle once, then switches on message.what. Connection-state codes rebuild or tear down
 * the live UI and the status button. Debug codes refresh statistics views. IO-control response
 * codes decode little-endian fields from the payload after a length check. The camera, channel and
 * all views are state shared on the activity; cases 1 and 2 dereference activity.camera without a
 * null check, so it must exist before those messages arrive.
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
import com.tutk.kalay.util.MessageHandler;

class FisheyeMessageHandler implements MessageHandler.MessageCallback {
    /**
     * Owning activity; every value this handler reads or changes lives on it.
     */
    final FisheyeLiveViewActivity activity;

    FisheyeMessageHandler(FisheyeLiveViewActivity liveViewActivity) {
        this.activity = liveViewActivity;
    }

    /**
     * Guards every payload read: true only for a non-null array of at least length bytes, so a
     * 4-byte payload passes for length 4 but fails for length 5.
     */
    private static boolean hasBytes(byte[] data, int length) {
        return data != null && data.length >= length;
    }

    @Override
    public void onMessage(Message message) {
        // The bundle is unpacked for every code, even ones that ignore it; missing keys fall back
        // to 0 for avChannel, -1 for ret, false for listenRet and null for data.
        Bundle bundle = message.getData();
        int sessionChannel = bundle.getInt("avChannel");
        byte[] data = bundle.getByteArray("data");
        int ret = bundle.getInt("ret", -1);
        Boolean startChannelRet = Boolean.valueOf(bundle.getBoolean("listenRet", false));
        // Filled only by IOTC_Session_Check in case 99 while debug logging is on; every other code
        // leaves it untouched.
        St_SInfo sInfo = new St_SInfo();
        switch (message.what) {
            case 1:
                Logger.logInfo("FisheyeLiveViewActivity", "==== CONNECTION_STATE_CONNECTING run ==== ");
                // If both session and channel are already up, neither the live view is reset nor
                // the "connecting" status shown, so a late connecting event cannot overwrite a
                // connected state.
                if (activity.camera.TK_isSessionConnected() && activity.camera.TK_isChannelConnected(activity.channel)) {
                    return;
                }
                activity.deinitLiveUI();
                // connStatus is stored on the activity so the button and setLiveBgUI show the same
                // text.
                activity.connStatus = activity.getText(R.string.connstus_connecting).toString();
                // The status button may be absent, so it is null-checked, while setLiveBgUI is
                // called either way.
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.setLiveBgUI(activity.connStatus);
                return;
            case 2:
                Logger.logInfo("FisheyeLiveViewActivity", "==== CONNECTION_STATE_CONNECTED run ==== isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
                if (activity.camera.TK_isSessionConnected()) {
                    // The UI moves to connected only when the event is for this activity's channel
                    // and that channel is up; otherwise, with the session alive, TK_start(0) is
                    // called and the UI is left as it was.
                    if (sessionChannel != activity.channel || !activity.camera.TK_isChannelConnected(activity.channel)) {
                        if (activity.camera.TK_isSessionConnected()) {
                            activity.camera.TK_start(0);
                            return;
                        }
                        return;
                    }
                    activity.camera.getVideoMode(activity.channel);
                    activity.initAudioFormat();
                    activity.connStatus = activity.getText(R.string.connstus_connected).toString();
                    if (activity.connectionStatusButton != null) {
                        activity.connectionStatusButton.setText(activity.connStatus);
                        activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_online);
                    }
                    // openedFromEvent is a one-shot static flag cleared here, so only the first
                    // connected event takes this path; it hides the online layout, restarts the
                    // 30-minute timer and posts a password check instead of calling setLiveBgUI.
                    if (NewMultiViewActivity.openedFromEvent) {
                        NewMultiViewActivity.openedFromEvent = false;
                        activity.onlineLayout.setVisibility(View.GONE);
                        // Cancelling first keeps only one delay30MinRunnable pending, so a
                        // repeated connect restarts the timer instead of stacking a second one.
                        activity.cancelDelayRun30Min();
                        // 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
                        activity.handler.postDelayed(activity.delay30MinRunnable, 30 * 60 * 1000);
                        // A delay of 0 queues the check to run after this message is handled, not
                        // inline.
                        activity.handler.postDelayed(new PasswordCheckRunnable(this), 0);
                        return;
                    }
                    activity.setLiveBgUI(activity.connStatus);
                    return;
                }
                return;
            // Cases 3, 4, 6 and 8 share one body: the live UI is torn down and the disconnect text
            // is shown with the connecting-style background.
            case 3:
                activity.deinitLiveUI();
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.setLiveBgUI(activity.connStatus);
                return;
            case 4:
                activity.deinitLiveUI();
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.setLiveBgUI(activity.connStatus);
                return;
            // Same teardown as the disconnect cases, but the wrong-password text is shown instead.
            case 5:
                activity.deinitLiveUI();
                activity.connStatus = activity.getText(R.string.connstus_wrong_password).toString();
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.setLiveBgUI(activity.connStatus);
                return;
            case 6:
                activity.deinitLiveUI();
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.setLiveBgUI(activity.connStatus);
                return;
            case 8:
                activity.deinitLiveUI();
                activity.connStatus = activity.getText(R.string.connstus_disconnect).toString();
                if (activity.connectionStatusButton != null) {
                    activity.connectionStatusButton.setText(activity.connStatus);
                    activity.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
                }
                activity.setLiveBgUI(activity.connStatus);
                return;
            case 95:
                // The debug fields refresh only while debug logging is on; otherwise the
                // message is ignored.
                if (Logger.debugEnabled) {
                    if (activity.sidText != null) {
                        activity.sidText.setText(String.valueOf(activity.camera.getMSID()) + "," + String.valueOf(activity.camera.avIndex) + "  ");
                    }
                    if (activity.cmdText != null) {
                        activity.cmdText.setText(String.valueOf(activity.camera.videoMode) + "," + String.valueOf(activity.camera.streamType) + "  ");
                        return;
                    }
                    return;
                }
                return;
            case 96:
                // The listen result is only logged; nothing on screen changes.
                Logger.logInfo("FisheyeLiveViewActivity", "==== START_LISTEN_RET run ==== starListenRet = " + startChannelRet);
                return;
            case 97:
                Logger.logInfo("FisheyeLiveViewActivity", "==== START_CHANNEL_RET run ==== starChannelRet = " + ret);
                // The recording progress bar is hidden whatever value ret has.
                activity.recordingProgressBar.setVisibility(View.GONE);
                return;
            case 98:
                activity.recordingTipText.setText(activity.getText(R.string.tips_snapshot_ok));
                activity.recordingTipText.setVisibility(View.VISIBLE);
                // Removing the pending delayRunnable first means repeated snapshots keep just one
                // posted, 2000 ms after the latest.
                activity.removeDelayRun();
                activity.handler.postDelayed(activity.delayRunnable, 2000);
                return;
            case 99:
                // The codec ids are formatted as two-digit upper-case hex, so an id of 138 prints
                // as 0x8A.
                Logger.logInfo("FisheyeLiveViewActivity", "\n" + "==== txtResolution : " + activity.screenWidth + "x" + activity.screenHeight + "\n" + "==== AudioInputCodecId audioformat : " + String.format("AIN : 0x%02X", new Object[]{Integer.valueOf(activity.camera.TK_getAudioInputCodecId(activity.channel))}) + "\n" + "==== AudioOutputCodecId " + String.format("AOUT : 0x%02X", new Object[]{Integer.valueOf(activity.camera.TK_getAudioOutputCodecId(activity.channel))}) + "\n" + "==== VideoCodecId run ==== " + String.format("VOUT : 0x%02X", new Object[]{Integer.valueOf(activity.camera.TK_getVideoCodecId(activity.channel))}));
                if (Logger.debugEnabled) {
                    // Fills sInfo from the live session so the connection-mode line below can read
                    // Mode and NatType.
                    IOTCAPIs.IOTC_Session_Check(activity.camera.getMSID(), sInfo);
                    activity.resolutionText1.setVisibility(View.GONE);
                    activity.cameraInfoLayout.setVisibility(View.VISIBLE);
                    // The quality-level text is redrawn only when liveStopped is set.
                    if (activity.liveStopped && activity.resolutionText != null) {
                        activity.showQualityLevelText(activity.resolutionText);
                    }
                    if (activity.frameRateText != null) {
                        activity.frameRateText.setText(String.valueOf(activity.spareV) + "  ");
                    }
                    if (activity.bitRateText != null) {
                        activity.bitRateText.setText(String.valueOf(activity.videoBps) + "Kbps");
                    }
                    if (activity.onlineNumberText != null) {
                        activity.onlineNumberText.setText(String.valueOf(activity.spareW) + "  ");
                    }
                    if (activity.sidText != null) {
                        activity.sidText.setText(String.valueOf(activity.camera.getMSID()) + "," + String.valueOf(activity.camera.avIndex) + "  ");
                    }
                    if (activity.cmdText != null) {
                        activity.cmdText.setText(String.valueOf(activity.camera.videoMode) + "," + String.valueOf(activity.camera.streamType) + "  ");
                    }
                    if (activity.frameCountText != null) {
                        activity.frameCountText.setText(String.valueOf(activity.spareX) + "  ");
                    }
                    if (activity.incompleteFrameCountText != null) {
                        activity.incompleteFrameCountText.setText(String.valueOf(activity.spareY) + "  ");
                    }
                    if (activity.connectionModeText != null) {
                        // Shows the mode text for sInfo.Mode, then IOTC_Get_Nat_Type, the
                        // session's NatType and getbResend, labelled C, D and R.
                        activity.connectionModeText.setText(activity.getConnectionModeText(activity.camera != null ? sInfo.Mode : (byte) -1) + " C: " + IOTCAPIs.IOTC_Get_Nat_Type() + ", D: " + sInfo.NatType + ",R" + activity.camera.getbResend() + "   ");
                    }
                    if (activity.codecText != null) {
                        // SW when the static codec-unavailable flag is set, HW otherwise.
                        activity.codecText.setText(NewMultiViewActivity.isCodecUnavailable ? " SW" : " HW");
                        return;
                    }
                    return;
                }
                // Without debug logging, the single resolution text replaces the info panel, and
                // it is refreshed only while liveStopped is set.
                activity.resolutionText1.setVisibility(View.VISIBLE);
                activity.cameraInfoLayout.setVisibility(View.GONE);
                if (activity.liveStopped && activity.resolutionText1 != null) {
                    activity.showQualityLevelText(activity.resolutionText1);
                    return;
                }
                return;
            case 801:
                // The first four bytes hold a little-endian result: bytes 00 00 00 00 read as 0
                // and recolour the resolution controls from qualityLevel, while 01 00 00 00 reads
                // as 1 and changes nothing.
                if (!hasBytes(data, 4)) {
                    return;
                }
                byte[] btIndex2 = new byte[4];
                System.arraycopy(data, 0, btIndex2, 0, 4);
                int streamCtrlResult = Packet.byteArrayToInt_Little(btIndex2);
                Logger.logInfo("FisheyeLiveViewActivity", " IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP ret = " + streamCtrlResult);
                if (streamCtrlResult == 0) {
                    activity.updateResolutionColors(activity.qualityLevel);
                }
                return;
            case 803:
                if (!hasBytes(data, 5)) {
                    return;
                }
                // The quality level is byte index 4, which the length-5 check guarantees. It is
                // stored so a later successful stream-control reply (code 801) recolours with the
                // same value.
                byte videoQualityValue = data[4];
                Logger.logInfo("FisheyeLiveViewActivity", " IOTYPE_USER_IPCAM_GETSTREAMCTRL_RESP videoQuality = " + videoQualityValue);
                activity.qualityLevel = videoQualityValue;
                activity.updateResolutionColors(videoQualityValue);
                return;
            case 819:
                // The pending dialog timeout and the loading overlay are cleared for every such
                // reply, but the result is acted on only while dialogShown is set.
                activity.cancelDelayRunDlg();
                activity.loadingLayout.setVisibility(View.GONE);
                if (activity.dialogShown) {
                    if (!hasBytes(data, 4)) {
                        return;
                    }
                    byte[] result = new byte[4];
                    System.arraycopy(data, 0, result, 0, 4);
                    int password_result = Packet.byteArrayToInt_Little(result);
                    Logger.logInfo("FisheyeLiveViewActivity", " IOTYPE_USER_IPCAM_SETPASSWORD_RESP = " + password_result);
                    // Result 0 saves pendingPassword into the device info and the database, then
                    // reconnects and shows a success dialog. Any other value restores
                    // pendingPassword from currentPassword and shows the mismatch message.
                    if (password_result == 0) {
                        activity.deviceInfo.viewPassword = activity.pendingPassword;
                        new DatabaseManager(activity).updateDevicePassword(activity.deviceInfo.uid, activity.pendingPassword);
                        // Disconnecting first makes TK_connect open a new session with the new
                        // credentials just stored in deviceInfo.
                        activity.camera.TK_disconnect();
                        activity.camera.TK_connect(activity.deviceInfo.uid, activity.deviceInfo.viewAccount, activity.deviceInfo.viewPassword);
                        MessageDialog dg = new MessageDialog(activity, activity.getText(R.string.txt_Change_Password_Success).toString(), activity.getText(R.string.ok).toString());
                        dg.setCanceledOnTouchOutside(false);
                        dg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                        dg.show();
                        ((Button) dg.findViewById(R.id.btnSingle)).setOnClickListener(new ConfirmPopupClickListener(this, dg));
                        return;
                    }
                    activity.pendingPassword = activity.currentPassword;
                    AlertDialog dialog = new MessageDialog(activity, activity.getText(R.string.tips_new_passwords_do_not_match).toString(), activity.getText(R.string.ok).toString());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                    dialog.show();
                    return;
                }
                return;
            case 881:
                // video mode was set; request it again
                if (hasBytes(data, 5) && data[4] == (byte) 0 && activity.camera != null) {
                    activity.camera.getVideoMode(activity.channel);
                    Log.i("FisheyeLiveViewActivity", "设置视频模式成功，准备获取");
                    return;
                }
                return;
            case 883:
                if (!hasBytes(data, 5)) {
                    return;
                }
                // Controls are enabled and byte 4 is stored as displayMode; nothing is redrawn
                // here, so views pick up the mode when they next read it.
                activity.controlsEnabled = true;
                activity.displayMode = data[4];
                Log.i("FisheyeLiveViewActivity", "获取视频模式：" + activity.displayMode);
                return;
            case 1089:
                // response values are read but not used
                if (hasBytes(data, 4)) {
                    Packet.byteArrayToInt_Little(data, 0);
                }
                return;
            case 1091:
                // Decodes two little-endian ints at offsets 0 and 4, hence the 8-byte check.
                if (hasBytes(data, 8)) {
                    Packet.byteArrayToInt_Little(data, 0);
                    Packet.byteArrayToInt_Little(data, 4);
                }
                return;
            default:
                return;
        }
    }
}
