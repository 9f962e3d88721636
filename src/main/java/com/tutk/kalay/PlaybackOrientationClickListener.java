/*
 * On click, queues a ResetOrientationRunnable on the playback activity's UI thread to request
 * landscape orientation.
 */
package com.tutk.kalay;

import android.view.View;

class PlaybackOrientationClickListener implements View.OnClickListener {
   final PlaybackActivity activity;

   PlaybackOrientationClickListener(PlaybackActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.runOnUiThread(new ResetOrientationRunnable(this));
   }
}
