/*
 * Shows the remove-camera confirmation once per long press and hands the answer to
 * ConfirmDialogListener.
 */
package com.tutk.kalay;

import com.technaxx.easyip.R;

class RemoveCameraConfirmRunnable implements Runnable {
    final NewMultiViewActivity activity;

    RemoveCameraConfirmRunnable(NewMultiViewActivity newMultiViewActivity) {
        this.activity = newMultiViewActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // longPressHandled makes any further run do nothing until something resets it.
        if (!this.activity.longPressHandled) {
            this.activity.longPressHandled = true;
            // No is the first button label and Yes the second.
            WarningDialog warningDialog = new WarningDialog(this.activity, this.activity.getText(R.string.tips_remove_camera_confirm).toString(), this.activity.getText(R.string.btnNo).toString(), this.activity.getText(R.string.btnYes).toString(), false);
            warningDialog.setListener(new ConfirmDialogListener(this, warningDialog));
            // isLongPressing is cleared before the dialog appears.
            this.activity.isLongPressing = false;
            warningDialog.show();
        }
    }
}
