/*
 * Handles a timed-out wait on the DVR live view: it resets dialogCancelled to false, runs a
 * HideControlsRunnable on the UI thread and shows a timeout dialog that outside touches do not
 * close.
 */
package com.tutk.kalay;

import android.app.AlertDialog;

import com.technaxx.easyip.R;

class TimeoutDialogRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;
    TimeoutDialogRunnable(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        this.activity = dvrLiveViewNewActivity;
    }

    public void run() {
        Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== delayRunDlg Run ====");
        activity.dialogCancelled = false;
        // runOnUiThread runs the runnable at once when called on the UI thread; otherwise it
        // queues the runnable there.
        activity.runOnUiThread(new HideControlsRunnable(this));
        AlertDialog dialog = new MessageDialog(activity,
                activity.getText(R.string.txtTimeout).toString(),
                activity.getText(R.string.ok).toString());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        dialog.show();
    }
}
