/*
 * Reports a successful camera add on the SetWiFiActivity by showing a short toast, hiding the
 * loading layout, logging, and then closing the activity.
 */
package com.tutk.kalay;

import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;

class AddCameraSuccessRunnable implements Runnable {
   final SetWiFiActivity activity;

   AddCameraSuccessRunnable(SetWiFiActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      Toast.makeText(this.activity, this.activity.getText(R.string.tips_add_camera_ok).toString(), Toast.LENGTH_SHORT).show();
      this.activity.loadingLayout.setVisibility(View.GONE);
      Logger.logInfo("SetWiFiActivity", "10s finish() end");
      // The activity is finished last, after the toast and layout change have been issued.
      this.activity.finish();
   }
}
