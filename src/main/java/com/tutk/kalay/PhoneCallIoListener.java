/*
 * Forwards IOTC callbacks for the phone call activity's camera to its handler. Each callback
 * checks the camera by reference and posts the callback's own code as the message what. Channel
 * states, session states and IO control types therefore reach a single switch on what.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class PhoneCallIoListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
    final PhoneCallActivity activity;

    PhoneCallIoListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void receiveChannelInfo(Camera camera, int channel, int what) {
        Logger.logInfo("PhoneCallActivity", "==== receiveChannelInfo ==== chanel = " + channel);
        // Channel info also has to match the activity's channel, and it carries that channel under
        // "avChannel", which the connected case checks again.
        if(camera == this.activity.camera && channel == this.activity.cameraChannel) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", channel);
            Message message = this.activity.handler.obtainMessage();
            message.what = what;
            message.setData(bundle);
            this.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int channel, int what, byte[] data) {
        Logger.logInfo("PhoneCallActivity", "==== receiveIOCtrlData ==== type = " + what);
        // IO control data passes for any channel and sends the raw bytes under "data", with the
        // channel under "avChannel".
        if(this.activity.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", channel);
            bundle.putByteArray("data", data);
            Message message = this.activity.handler.obtainMessage();
            message.what = what;
            message.setData(bundle);
            this.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int what) {
        Logger.logInfo("PhoneCallActivity", "==== receiveSessionInfo ==== stat = " + what);
        // Session states carry an empty Bundle, so any reader of "avChannel" gets 0.
        if(this.activity.camera == camera) {
            Bundle bundle = new Bundle();
            Message message = this.activity.handler.obtainMessage();
            message.what = what;
            message.setData(bundle);
            this.activity.handler.sendMessage(message);
        }
    }
}
