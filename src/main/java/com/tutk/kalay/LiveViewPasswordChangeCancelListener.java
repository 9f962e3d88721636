/*
 * Cancel button for the live-view change-password dialog. It dismisses the dialog and sends
 * nothing to the camera, so the activity's password state stays as it was.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class LiveViewPasswordChangeCancelListener implements View.OnClickListener {
   final AlertDialog dialog;
   final LiveViewNewActivity activity;

   LiveViewPasswordChangeCancelListener(LiveViewNewActivity activity, AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
