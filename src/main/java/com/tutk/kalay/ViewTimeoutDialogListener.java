/*
 * Handles the watch timeout dialog's buttons. Confirm dismisses it and exits live view with 0.
 * Cancel dismisses it, resumes showing on the UI thread when a camera exists, and re-arms the
 * timeout.
 */
package com.tutk.kalay;

import android.util.Log;

class ViewTimeoutDialogListener implements WarningDialog.WarningDialogListener {
    final LiveViewTimeoutRunnable outer;
    final WarningDialog dialog;

    ViewTimeoutDialogListener(LiveViewTimeoutRunnable outer, WarningDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        this.outer.activity.exitLive(0);
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
        if(this.outer.activity.camera != null) {
            this.outer.activity.runOnUiThread(new LiveViewResumeShowRunnable(this));
        }

        this.outer.activity.cancelTimeoutRunnable();
        // The timeout is cancelled before it is posted again for 1800000 ms, which is 30 minutes.
        this.outer.activity.uiHandler.postDelayed(this.outer.activity.timeoutRunnable, 1800000L);
        Log.i("LiveViewNewActivity", "--设置观看超时-3--");
    }
}
