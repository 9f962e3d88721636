/*
 * Connects camera callbacks to the select-channel screen. Only receiveIOCtrlData is overridden, so
 * every other callback keeps the base listener's behaviour, and the activity's handler decides
 * what each reply type means.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class SelectChannelIOCtrlListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
   final SelectChannelActivity activity;

   SelectChannelIOCtrlListener(SelectChannelActivity activity) {
      this.activity = activity;
   }

   // Forwards I/O control data of this activity's camera to its handler.
   @Override
   public void receiveIOCtrlData(Camera camera, int Index, int avIOCtrlMsgType, byte[] data) {
      Logger.logInfo("SelectChannelActivity", "==== receiveIOCtrlData ==== type = " + avIOCtrlMsgType);
      // The check compares references, so a reply from any other Camera object is dropped, even
      // one for the same device.
      if (this.activity.camera == camera) {
         final Bundle localBundle = new Bundle();
         localBundle.putInt("avChannel", Index);
         localBundle.putByteArray("data", data);
         Message localMessage = this.activity.handler.obtainMessage();
         localMessage.what = avIOCtrlMsgType;
         localMessage.setData(localBundle);
         this.activity.handler.sendMessage(localMessage);
      }
   }
}
