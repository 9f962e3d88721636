/*
 * Reacts to the two buttons of a WarningDialog for the activity held by a
 * DvrDelayedTimeoutRunnable. Both buttons dismiss the dialog first. Confirm then calls
 * exitLive(0). Cancel posts a StartShowTask to the UI thread when a recording progress bar exists,
 * then schedules the auto-stop runnable again.
 */
package com.tutk.kalay;

class ConfirmDialogAdapter implements WarningDialog.WarningDialogListener
{
  final DvrDelayedTimeoutRunnable outer;
  final WarningDialog dialog;

  ConfirmDialogAdapter(DvrDelayedTimeoutRunnable paramDvrDelayedTimeoutRunnable, WarningDialog paramWarningDialog)
  {
    this.outer = paramDvrDelayedTimeoutRunnable;
    this.dialog = paramWarningDialog;
  }

  @Override
  public void onConfirm()
  {
    this.dialog.dismiss();
    this.outer.activity.exitLive(0);
  }

  @Override
  public void onCancel()
  {
    this.dialog.dismiss();
    if (this.outer.activity.recordingProgressBar != null) {
    	outer.activity.runOnUiThread(new StartShowTask(this));
    }
    // 1800000 ms is 30 minutes, so after a cancel the auto-stop runnable runs again half an hour
    // later on the activity's main handler.
    this.outer.activity.mainHandler.postDelayed(this.outer.activity.autoStop30MinRunnable, 1800000L);
  }
}
