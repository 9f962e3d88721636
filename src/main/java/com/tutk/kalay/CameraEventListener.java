/*
 * Relays camera SDK callbacks for the channel view into the activity's handler as Messages, so
 * they are processed on that handler's thread. Each callback first checks that the reporting
 * camera is the activity's cameraDevice and drops reports from any other camera. Channel and
 * session results both put the SDK result code in msg.what, so the boolean "isChannelret" in the
 * bundle is what tells the handler which kind it got. IO control replies instead use the message
 * type as msg.what and carry the raw payload under "data".
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class CameraEventListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
    final ChannelViewActivity activity;

    CameraEventListener(ChannelViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        Logger.logInfo("ChannelViewActivity", "==== receiveChannelInfo ==== chanel = " + avChannel);
        // Only results for channel 0 are forwarded; a result for any other channel is logged and
        // ignored.
        if (camera == activity.cameraDevice && avChannel == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putBoolean("isChannelret", true);
            Message msg = activity.handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        Logger.logInfo("ChannelViewActivity", "==== receiveIOCtrlData ==== type = " + avIOCtrlMsgType);
        if (activity.cameraDevice != camera) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        bundle.putByteArray("data", data);
        Message msg = activity.handler.obtainMessage();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        activity.handler.sendMessage(msg);
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        Logger.logInfo("ChannelView", "==== receiveSessionInfo ==== stat = " + resultCode);
        if (activity.cameraDevice == camera) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isChannelret", false);
            Message msg = activity.handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        }
    }

}
