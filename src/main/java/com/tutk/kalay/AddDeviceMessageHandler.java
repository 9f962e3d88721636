/*
 * Turns messages for the add-device screen into steps of the add flow, switching on msg.what and
 * reading the channel and payload from the message bundle. When the expected channel reports
 * connected and devType is 2, the handler rebuilds the shared channel group for the camera UID and
 * requests the supported streams; the stream reply (809) stores each listed channel and then
 * starts the OTA-support check. For any other devType, a connected state starts that check
 * directly. The OTA reply disconnects the camera and calls saveAndFinish. A wrong password or any
 * other state ends the attempt, and a dialog appears only while inProgress is set.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.technaxx.easyip.R;
import com.tutk.kalay.util.MessageHandler;

import java.util.ArrayList;
import java.util.Iterator;

class AddDeviceMessageHandler implements MessageHandler.MessageCallback {
    /**
     * The activity whose camera, flags and views the branches read or change.
     */
    final AddDeviceActivity activity;
    AddDeviceMessageHandler(AddDeviceActivity addDeviceActivity) {
        this.activity = addDeviceActivity;
    }

    @Override
    public void onMessage(Message msg) {
        // The key "avChannel" feeds the connected check and "data" feeds the OTA reply. A missing
        // key gives 0 or null.
        Bundle data = msg.getData();
        int channel = data.getInt("avChannel");
        byte[] bufData = data.getByteArray("data");
        switch (msg.what) {
            case 1://连接中
                Logger.logInfo("AddDeviceActivity", " ==== CONNECTION_STATE_CONNECTING ====");
                 // The connecting state is only logged, so inProgress and the pending timeout stay
                 // as they are.
                 return;

            case 809:
                Logger.logInfo("AddDeviceActivity", "0x5b======IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP============ ");
                ArrayList<ChannelInfo> mDeviceChannelList = null;
                DatabaseManager databaseManager = new DatabaseManager(activity);
                // Finds the channel group whose name is the camera UID; if none matches, the
                // list stays null and the size call throws.
                for (int i = 0; i < InitCamActivity.channelGroups.size(); i++) {
                    if (InitCamActivity.channelGroups.get(i).name.equals(activity.camera.getUid())) {
                        mDeviceChannelList = InitCamActivity.channelGroups.get(i).channels;
                        break;
                    }
                }
                Log.e("MyCamera", "Add 0x5b mDeviceChannelList size = "+mDeviceChannelList.size());
                // Each channel collected for this UID becomes one insertChannel call, with -1
                // passed as the last value.
                for (ChannelInfo channelInfo : mDeviceChannelList) {
                    databaseManager.insertChannel(channelInfo.getUid(),channelInfo.getChannelName(),channelInfo.getChannelIndex(),-1);
                }
                // This is the path that brings devType 2 devices to the OTA check, since the
                // connected branch does not start it for them.
                activity.startOtaCheck();
                return;

            case 2://已连接
                // The flow moves on only when the state is for the channel this activity opened
                // and both the session and that channel report connected. For example, a state for
                // channel 1 while channelIndex is 0 returns with nothing changed.
                if(activity.camera.TK_isSessionConnected() && channel == activity.channelIndex ) {
                    if (activity.camera.TK_isChannelConnected(activity.channelIndex)) {
                        Logger.logInfo("AddDeviceActivity", " ==== CONNECTION_STATE_CONNECTED ====");

                        if (activity.devType == 2) {

                            // Groups named after the camera UID are removed through the iterator,
                            // which avoids a ConcurrentModificationException, before a new group
                            // for activity.uid is appended.
                            Iterator<ChannelGroup> iter2 = InitCamActivity.channelGroups
                                    .iterator();
                            while (iter2.hasNext()) {

                                ChannelGroup group = iter2.next();

                                if (activity.camera.getUid().equals(group.name)) {
                                    iter2.remove();
                                }
                            }
                            InitCamActivity.channelGroups.add(new ChannelGroup(activity.uid));
                            activity.camera.getSupportStream();
                            activity.removeTimeoutCallback();
                            // inProgress is cleared before the stream reply arrives, so later
                            // wrong-password or other states show no dialog.
                            activity.inProgress = false;
                            return;
                        } else {
                            // The OTA check starts only while the add is still in progress, so a
                            // repeated connected state after the flag was cleared does not start a
                            // second check.
                            if (activity.inProgress) {
                                activity.startOtaCheck();
                            }
                            activity.removeTimeoutCallback();
                            activity.inProgress = false;
                        }
                    }
                }
                return;
            case 5://密码错误
                Logger.logInfo("AddDeviceActivity", " ==== CONNECTION_STATE_WRONG_PASSWORD ==== mIsSetting = "+activity.inProgress);
                if (activity.inProgress) {
                    AlertDialog dialog = new MessageDialog(activity,
                            activity.getText(R.string.connstus_wrong_password).toString(),activity.getText(R.string.ok).toString());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                    dialog.show();
                }
                // Disconnecting and unregistering the listener stops this camera from feeding
                // further states into the add flow.
                if (activity.camera != null) {
                    activity.camera.TK_disconnect();
                    activity.camera.TK_unregisterIOTCListener(activity.cameraListener);
                }
                activity.removeTimeoutCallback();
                activity.inProgress = false;
                activity.loadingLayout.setVisibility(View.GONE);
                return;

            case 32779:
                Logger.logInfo("AddDeviceActivity", "======IOTYPE_USER_IPCAM_DEVICE_SUPPORT_OTA_RESP============ 是否支持OTA升级返回");
                Logger.logInfo("AddDeviceActivity", "ota  是否支持OTA升级返回");
                activity.removeOtaCallback();
                // Only the first byte of the reply is read into supportOta.
                activity.supportOta = bufData[0];
                Logger.logInfo("AddDeviceActivity", "ota  是否支持OTA升级返回   isSupport:"+activity.supportOta);
                if (activity.camera != null) {
                    activity.camera.TK_disconnect();
                    activity.camera.TK_unregisterIOTCListener(activity.cameraListener);
                }
                // When isConRouter is false, saveAndFinish receives false; otherwise it receives
                // isCancel. For example, isConRouter true with isCancel false passes false.
                if(!activity.isConRouter){
                    activity.saveAndFinish(activity.isConRouter);
                }else {
                    activity.saveAndFinish(activity.isCancel);
                }
                activity.loadingLayout.setVisibility(View.GONE);
                return;

            default:
                // Any other code ends the attempt. Unlike the wrong-password branch, this one
                // leaves the camera connected and only shows the timeout dialog while inProgress
                // is set.
                Logger.logInfo("AddDeviceActivity", " ==== CONNECTION_STATE ==== " + msg.what);

                if (activity.inProgress) {
                    activity.loadingLayout.setVisibility(View.GONE);

                    AlertDialog dialog = new MessageDialog(activity,
                            activity.getText(R.string.txtTimeout).toString(),activity.getText(R.string.ok).toString());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                    dialog.show();
                }
                activity.removeTimeoutCallback();
                activity.inProgress = false;
                return;
        }
    }
}
