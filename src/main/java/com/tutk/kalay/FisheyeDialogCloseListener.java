/*
 * Handles a fisheye live view dialog button: a click finishes the activity first and then
 * dismisses the dialog it was given.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

class FisheyeDialogCloseListener implements View.OnClickListener {
   final FisheyeLiveViewActivity activity;
   final AlertDialog dialog;

   FisheyeDialogCloseListener(FisheyeLiveViewActivity activity, AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
      this.dialog.dismiss();
   }
}
