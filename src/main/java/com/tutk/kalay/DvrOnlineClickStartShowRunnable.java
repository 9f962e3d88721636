/*
 * Runnable created by a LiveViewClickListener. It starts the stream on the activity's camera
 * channel, passing the shared codec flag as the decode mode, and then attaches the video monitor
 * to that camera and channel.
 */
package com.tutk.kalay;

class DvrOnlineClickStartShowRunnable implements Runnable {
   final LiveViewClickListener listener;

   DvrOnlineClickStartShowRunnable(LiveViewClickListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      if(NewMultiViewActivity.isCodecUnavailable) {
         this.listener.activity.myCamera.TK_startShow(this.listener.activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
      } else {
         this.listener.activity.myCamera.TK_startShow(this.listener.activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
      }

      this.listener.activity.videoMonitor.TK_attachCamera(this.listener.activity.myCamera, this.listener.activity.cameraChannel);
   }
}
