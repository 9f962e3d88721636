/*
 * Handles a Wi-Fi setup timeout by clearing the activity's waiting state, re-enabling refresh and
 * showing a timeout message dialog with an OK button.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

import com.technaxx.easyip.R;

class ConnectionTimeoutRunnable implements Runnable {
   final SetWiFiActivity activity;

   ConnectionTimeoutRunnable(SetWiFiActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Resetting stopped and pendingFlag marks the activity as no longer waiting for the device.
      this.activity.stopped = false;
      this.activity.loadingLayout.setVisibility(View.GONE);
      this.activity.pendingFlag = Boolean.valueOf(false);
      // Refresh is re-enabled so the user can retry after the timeout.
      this.activity.refreshButton.setEnabled(true);
      AlertDialog dialog = new MessageDialog(this.activity, this.activity.getText(R.string.txtTimeout).toString(), this.activity.getText(R.string.ok).toString());
      // The dialog must be closed with its button, not by touching outside.
      dialog.setCanceledOnTouchOutside(false);
      dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
      dialog.show();
   }
}
