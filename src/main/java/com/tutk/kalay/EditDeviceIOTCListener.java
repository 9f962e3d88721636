/*
 * Forwards IOTC camera callbacks to EditDeviceActivity's handler as Messages, using the callback's
 * what code as msg.what and packing details into a Bundle. Channel info and IO-control data pass
 * only when they come from the activity's own camera. Session info is forwarded for any camera,
 * tagged with its UUID under requestDevice. The handler reads the keys requestDevice,
 * sessionChannel and data.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;

class EditDeviceIOTCListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
   final EditDeviceActivity a;

   EditDeviceIOTCListener(EditDeviceActivity activity) {
      this.a = activity;
   }

   @Override
   public void receiveChannelInfo(Camera camera, int channel, int what) {
      // Reference comparison, so only the exact camera object held by the activity passes.
      if(this.a.camera == camera) {
         Bundle bundle = new Bundle();
         // The cast requires every camera delivered here to be a CameraDevice; any other Camera
         // would throw ClassCastException.
         bundle.putString("requestDevice", ((CameraDevice)camera).getUuid());
         bundle.putInt("sessionChannel", channel);
         Message msg = this.a.handler.obtainMessage();
         msg.what = what;
         msg.setData(bundle);
         this.a.handler.sendMessage(msg);
      }
   }

   @Override
   public void receiveIOCtrlData(Camera camera, int channel, int what, byte[] data) {
      if(this.a.camera == camera) {
         Bundle bundle = new Bundle();
         bundle.putInt("sessionChannel", channel);
         // The raw IO-control payload goes under key data with its channel, for the handler to
         // parse by what.
         bundle.putByteArray("data", data);
         Message msg = this.a.handler.obtainMessage();
         msg.what = what;
         msg.setData(bundle);
         this.a.handler.sendMessage(msg);
      }
   }

   @Override
   public void receiveSessionInfo(Camera camera, int what) {
      // No camera check here, so session changes from every registered camera reach the handler.
      Bundle bundle = new Bundle();
      bundle.putString("requestDevice", ((CameraDevice)camera).getUuid());
      Message msg = this.a.handler.obtainMessage();
      msg.what = what;
      msg.setData(bundle);
      this.a.handler.sendMessage(msg);
   }
}
