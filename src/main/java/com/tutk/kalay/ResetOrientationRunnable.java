/*
 * Run on the UI thread by PlaybackOrientationClickListener, it sets the playback activity's
 * requested orientation to 0, Android's landscape constant.
 */
package com.tutk.kalay;

class ResetOrientationRunnable implements Runnable {
   final PlaybackOrientationClickListener listener;

   ResetOrientationRunnable(PlaybackOrientationClickListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      // Checking first skips a redundant set when landscape is already requested.
      if(this.listener.activity.getRequestedOrientation() != 0) {
         this.listener.activity.setRequestedOrientation(0);
      }
   }
}
