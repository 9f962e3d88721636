/*
 * Retry tap: hides the retry layout and, when a camera device exists, queues a ReconnectTask on
 * the activity's handler.
 */
package com.tutk.kalay;

import android.view.View;

class ChannelViewClickListener implements View.OnClickListener {
   final ChannelViewActivity activity;

   ChannelViewClickListener(ChannelViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.retryLayout.setVisibility(View.GONE);
      if(this.activity.cameraDevice != null) {
         // A zero delay queues the task on the handler instead of running it inside onClick.
         this.activity.handler.postDelayed(new ReconnectTask(this), 0);
      }

   }
}
