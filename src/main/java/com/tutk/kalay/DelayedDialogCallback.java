/*
 * Handles the answer to the dialog from Delay30MinRunnable. Confirm dismisses it and exits live
 * view with 0. Cancel dismisses it, runs ShowStreamRunnable on the UI thread when a camera exists,
 * and schedules the warning again.
 */
package com.tutk.kalay;

class DelayedDialogCallback implements WarningDialog.WarningDialogListener {
  final Delay30MinRunnable owner;
  
  final WarningDialog dialog;
  
  DelayedDialogCallback(Delay30MinRunnable paramDelay30MinRunnable, WarningDialog paramWarningDialog) {
    this.owner = paramDelay30MinRunnable;
    this.dialog = paramWarningDialog;
  }
  
  @Override
  public void onConfirm() {
    this.dialog.dismiss();
    this.owner.activity.exitLiveView(0);
  }
  
  @Override
  public void onCancel() {
    this.dialog.dismiss();
    if (this.owner.activity.camera != null)
      this.owner.activity.runOnUiThread(new ShowStreamRunnable(this)); 
    // 1800000 ms is 30 minutes, so the warning returns every half hour for as long as the user
    // keeps cancelling.
    this.owner.activity.handler.postDelayed(this.owner.activity.delay30MinRunnable, 1800000L);
  }
}
