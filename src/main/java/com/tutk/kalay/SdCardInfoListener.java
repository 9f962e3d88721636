/*
 * Handles camera IO-control replies for the SD card info screen by type. Type 897 replies from the
 * screen's own device go to its handler as a Message. Type 817 replies from any camera are parsed
 * here for storage figures and pushed to the UI thread.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.camera.InterfaceCtrl;

class SdCardInfoListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {

    SdCardInfoListener(SDCardInfoActivity sdCardInfoActivity) {
        activity = sdCardInfoActivity;
    }

    public void receiveIOCtrlData(Camera camera, int i, int type, byte[] data) {
        if (897 == type) {
            if (activity.device == camera) {
                Bundle bundle = new Bundle();
                bundle.putInt("avChannel", i);
                bundle.putByteArray("data", data);
                Message message = activity.handler.obtainMessage();
                message.what = type;
                message.setData(bundle);
                activity.handler.sendMessage(message);
            }
        } else if (817 == type && data != null) {
            //SD内存信息
            if (data.length >= 48) {
                int totalCapacity, freeCapacity = 0;
                totalCapacity = Packet.byteArrayToInt_Little(data, 40);
                freeCapacity = Packet.byteArrayToInt_Little(data, 44);
                Log.i(activity.tag, "总容量：" + totalCapacity + "，可用：" + freeCapacity);
                // runOnUiThread moves the view update onto the UI thread, whatever thread
                // delivered this callback.
                activity.runOnUiThread(new StorageUsageRunnable(this, totalCapacity, freeCapacity));
            }
        }

    }

    final SDCardInfoActivity activity;
}
