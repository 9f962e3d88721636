/*
 * Timeout runnable for the fisheye live view. It resets the waiting flag, has HideOverlayRunnable
 * hide the overlay on the UI thread, and then shows a modal timeout message with an OK button.
 */
package com.tutk.kalay;

import com.technaxx.easyip.R;

/**
 * Fires when the delayed timeout runs: hides the overlay and shows a timeout tip.
 */
class FisheyeTimeoutDialogRunnable implements Runnable {
    final FisheyeLiveViewActivity activity;

    FisheyeTimeoutDialogRunnable(FisheyeLiveViewActivity fisheyeLiveViewActivity) {
        this.activity = fisheyeLiveViewActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        Logger.logInfo("FisheyeLiveViewActivity", "==== delayRunDlg Run ====");
        // Cleared first so the activity knows no delayed timeout is still pending.
        this.activity.dialogShown = false;
        // runOnUiThread runs the runnable at once when already on the UI thread; otherwise it
        // queues it there.
        this.activity.runOnUiThread(new HideOverlayRunnable(this));
        MessageDialog tipDialog = new MessageDialog(this.activity, this.activity.getText(R.string.txtTimeout).toString(), this.activity.getText(R.string.ok).toString());
        // The user has to press OK to dismiss the tip.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        // The dialog is created and shown directly inside run, so this runnable itself has to
        // execute on the UI thread.
        tipDialog.show();
    }
}
