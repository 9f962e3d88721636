/*
 * Relays camera SDK callbacks to the add-device activity as Messages on its handler, so the
 * activity decides what each result means. Both callbacks put the channel under "avChannel".
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class AddDeviceListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {

    AddDeviceListener(AddDeviceActivity addDeviceActivity) {
        activity = addDeviceActivity;
    }

    public void receiveChannelInfo(Camera camera, int channel, int status) {
        Logger.logInfo("AddDeviceActivity", "==== receiveChannelInfo ==== chanel = " + channel + ", resultCode = " + status);
        // Reference comparison: a callback from any other camera object, or from another channel
        // of this camera, is dropped unsent.
        if (camera == activity.camera && channel == activity.channelIndex) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", channel);
            Message message = activity.handler.obtainMessage();
            message.what = status;
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }
    }

    public void receiveIOCtrlData(Camera camera, int channel, int type, byte[] bytes) {
        Logger.logInfo("AddDeviceActivity", "==== receiveIOCtrlData ==== type = " + type);
        if (activity.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", channel);
            bundle.putByteArray("data", bytes);
            Message message = activity.handler.obtainMessage();
            // The IO-control type becomes what, so the handler switches on type, and the raw reply
            // bytes travel under "data".
            message.what = type;
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }
    }

    final AddDeviceActivity activity;
}
