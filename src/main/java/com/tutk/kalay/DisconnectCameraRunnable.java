/*
 * Wraps a CameraDevice disconnect in a Runnable so it can be handed to a thread or handler; run
 * only uses the camera.
 */
package com.tutk.kalay;

import com.tutk.kalay.camera.CameraDevice;

class DisconnectCameraRunnable implements Runnable {
   final CameraDevice camera;
   final InitCamMessageHandler messageHandler;

   DisconnectCameraRunnable(InitCamMessageHandler messageHandler, CameraDevice camera) {
      this.messageHandler = messageHandler;
      this.camera = camera;
   }

   @Override
   public void run() {
      this.camera.TK_disconnect();
   }
}
