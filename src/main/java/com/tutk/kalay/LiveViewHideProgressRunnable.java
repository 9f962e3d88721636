/*
 * Hides the activity's progress bar when run. GONE also frees the bar's layout space, unlike
 * INVISIBLE, so the views around it reflow.
 */
package com.tutk.kalay;

import android.view.View;

class LiveViewHideProgressRunnable implements Runnable {
   final LiveViewNewActivity activity;

   LiveViewHideProgressRunnable(LiveViewNewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.progressBar.setVisibility(View.GONE);
   }
}
