/*
 * Ends a pending add-device attempt: it clears the activity's inProgress flag, hides the loading
 * layout and shows the txtTimeout message in a dialog with an OK button.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;

import com.technaxx.easyip.R;

class AddDeviceTimeoutRunnable implements Runnable {
  final AddDeviceActivity activity;
  
  AddDeviceTimeoutRunnable(AddDeviceActivity paramAddDeviceActivity) {
    this.activity = paramAddDeviceActivity;
  }
  
  public void run() {
    this.activity.inProgress = false;
    this.activity.loadingLayout.setVisibility(View.GONE);
    String string = this.activity.getText(R.string.txtTimeout).toString();
    AlertDialog alertDialog = new MessageDialog(this.activity, string, this.activity.getText(R.string.ok).toString());
    // A touch outside the dialog does not dismiss it.
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
    alertDialog.show();
  }
}
