/*
 * Fisheye live-view runnable that builds a yes/no warning dialog, stops the camera's stream on the
 * current channel if a camera exists, and shows the dialog; DelayedDialogCallback handles the
 * answer.
 */
package com.tutk.kalay;

import com.technaxx.easyip.R;

class Delay30MinRunnable implements Runnable {
  final FisheyeLiveViewActivity activity;
  
  Delay30MinRunnable(FisheyeLiveViewActivity paramFisheyeLiveViewActivity) {
    this.activity = paramFisheyeLiveViewActivity;
  }
  
  public void run() {
    Logger.logInfo("FisheyeLiveViewActivity", "==== delayRun30Min Run ====");
    WarningDialog warningDialog = new WarningDialog(this.activity, this.activity.getText(R.string.txtliveview).toString(), this.activity.getText(R.string.btnNo).toString(), this.activity.getText(R.string.btnYes).toString(), false);
    warningDialog.setListener(new DelayedDialogCallback(this, warningDialog));
    if (this.activity.camera != null)
      this.activity.camera.TK_stopShow(this.activity.channel); 
    warningDialog.show();
  }
}
