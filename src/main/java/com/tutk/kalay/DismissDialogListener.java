/*
 * Click listener that dismisses the AlertDialog passed in; the field named activity holds that
 * dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
   final AlertDialog activity;
   final LiveViewClickListener listener;

   DismissDialogListener(LiveViewClickListener listener, AlertDialog dialog) {
      this.listener = listener;
      this.activity = dialog;
   }

   @Override
   public void onClick(View view) {
      this.activity.dismiss();
   }
}
