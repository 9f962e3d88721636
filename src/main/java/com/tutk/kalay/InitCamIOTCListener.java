/*
 * Forwards camera callbacks from the IOTC layer to InitCamActivity's handler as Messages, so they
 * are processed on that handler's thread rather than the caller's. Each message's what is the
 * callback's code, and its Bundle names the device by uuid under "requestDevice"; the channel and
 * payload are added where the callback has them. The casts require every camera passed in to be a
 * CameraDevice.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;

class InitCamIOTCListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
   final InitCamActivity activity;

   InitCamIOTCListener(InitCamActivity activity) {
      this.activity = activity;
   }

   @Override
   public void receiveChannelInfo(Camera camera, int channel, int what) {
      Bundle b = new Bundle();
      b.putString("requestDevice", ((CameraDevice)camera).getUuid());
      b.putInt("sessionChannel", channel);
      Message msg = this.activity.handler.obtainMessage();
      msg.what = what;
      msg.setData(b);
      this.activity.handler.sendMessage(msg);
   }

   @Override
   public void receiveIOCtrlData(Camera camera, int channel, int what, byte[] data) {
      Bundle b = new Bundle();
      CameraDevice device = (CameraDevice)camera;
      b.putString("requestDevice", device.getUuid());
      // Only IO-control messages carry dev_uid and the raw payload, which InitCamMessageHandler
      // reads when decoding event pushes.
      b.putString("dev_uid", device.getUid());
      b.putInt("sessionChannel", channel);
      b.putByteArray("data", data);
      Message msg = this.activity.handler.obtainMessage();
      msg.what = what;
      msg.setData(b);
      this.activity.handler.sendMessage(msg);
   }

   @Override
   public void receiveSessionInfo(Camera camera, int what) {
      Bundle b = new Bundle();
      b.putString("requestDevice", ((CameraDevice)camera).getUuid());
      Message msg = this.activity.handler.obtainMessage();
      msg.what = what;
      msg.setData(b);
      this.activity.handler.sendMessage(msg);
   }
}
