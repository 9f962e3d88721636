package com.tutk.kalay;

import android.view.View;

class HideViewRunnable5 implements Runnable {
   final LiveViewNewActivity activity;

   HideViewRunnable5(LiveViewNewActivity activity) {
      this.activity = activity;
   }

   /**
    * Hides the live view's progress bar when run.
    */
   @Override
   public void run() {
      this.activity.progressBar.setVisibility(View.GONE);
   }
}
