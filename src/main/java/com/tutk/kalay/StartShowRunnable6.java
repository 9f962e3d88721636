package com.tutk.kalay;

class StartShowRunnable6 implements Runnable {
   final LiveViewClickListener listener;

   StartShowRunnable6(LiveViewClickListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      if(NewMultiViewActivity.isCodecUnavailable) {
         this.listener.activity.recordingProgressBar.TK_startShow(this.listener.activity.pendingState, true, NewMultiViewActivity.isCodecUnavailable, false);
      } else {
         this.listener.activity.recordingProgressBar.TK_startShow(this.listener.activity.pendingState, true, NewMultiViewActivity.isCodecUnavailable, false);
      }

      this.listener.activity.titleText.TK_attachCamera(this.listener.activity.recordingProgressBar, this.listener.activity.pendingState);
   }
}
