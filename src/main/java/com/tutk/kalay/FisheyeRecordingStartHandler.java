/*
 * Message callback for the fisheye activity once recording has begun. It swaps the recording
 * spinner for the recording panel and starts timing.
 */
package com.tutk.kalay;

import android.os.Message;
import android.view.View;

class FisheyeRecordingStartHandler implements com.tutk.kalay.util.MessageHandler.MessageCallback {
   final FisheyeLiveViewActivity activity;

   FisheyeRecordingStartHandler(FisheyeLiveViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onMessage(Message message) {
      this.activity.recordingProgressBar.setVisibility(View.GONE);
      this.activity.recordingLayout.setVisibility(View.VISIBLE);
      // A new RecordingTimer is created on each message instead of restarting the previous object.
      this.activity.recordingTimer = this.activity.new RecordingTimer();
      this.activity.recordingTimer.start();
   }
}
