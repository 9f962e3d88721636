/*
 * Runnable that returns the live view to sensor-driven portrait. It also sets the static
 * NewMultiViewActivity.openedFromEvent flag, which stays set for any code that reads it
 * afterwards.
 */
package com.tutk.kalay;

import android.content.pm.ActivityInfo;

class LiveViewBackToPortraitRunnable implements Runnable {
   final LiveViewNewActivity activity;

   LiveViewBackToPortraitRunnable(LiveViewNewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      NewMultiViewActivity.openedFromEvent = true;
   }
}
