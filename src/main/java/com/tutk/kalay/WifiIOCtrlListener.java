/*
 * Forwards IO-control data for the Wi-Fi settings screen to the activity's handler: the command
 * type becomes message.what, and the channel and payload go into the bundle under sessionChannel
 * and data.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class WifiIOCtrlListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
    final WifiSettingActivity activity;

    WifiIOCtrlListener(WifiSettingActivity wifiSettingActivity) {
        this.activity = wifiSettingActivity;
    }

    public void receiveIOCtrlData(Camera camera, int i, int i2, byte[] bArr) {
        // This compares identity, so data from any camera instance other than the activity's
        // device is dropped.
        if (this.activity.device == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", i);
            bundle.putByteArray("data", bArr);
            Message obtainMessage = this.activity.handler.obtainMessage();
            obtainMessage.what = i2;
            obtainMessage.setData(bundle);
            this.activity.handler.sendMessage(obtainMessage);
        }
    }
}
