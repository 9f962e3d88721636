/*
 * Runs when the live view watch timeout fires. It stops showing the camera channel and, only if
 * the activity's status reads connected, shows a warning dialog whose buttons are handled by
 * ViewTimeoutDialogListener.
 */
package com.tutk.kalay;

import android.util.Log;

import com.technaxx.easyip.R;

class LiveViewTimeoutRunnable implements Runnable {
    final LiveViewNewActivity activity;

    LiveViewTimeoutRunnable(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i("LiveViewNewActivity", "delayRun30Min Run, 连线状态：" + this.activity.connStatus);
        // The dialog and its listener are built on every run, even when the dialog is not shown.
        final WarningDialog timeoutDialog = new WarningDialog(this.activity, this.activity.getText(R.string.txtliveview).toString(), this.activity.getText(R.string.btnNo).toString(), this.activity.getText(R.string.btnYes).toString(), false);
        timeoutDialog.setListener(new ViewTimeoutDialogListener(this, timeoutDialog));
        if(this.activity.camera != null) {
            // The video monitor is detached from the camera before the channel's show is stopped,
            // and both steps need a non-null camera.
            if(this.activity.videoMonitor != null) {
                this.activity.videoMonitor.TK_deattachCamera();
            }

            this.activity.camera.TK_stopShow(this.activity.cameraChannel);
        }

        if(this.activity.camera != null) {
            if(this.activity.videoMonitor != null) {
                this.activity.videoMonitor.TK_deattachCamera();
            }

            this.activity.camera.TK_stopShow(this.activity.cameraChannel);
        }

        //当前是否是在线状态，是在线状态才弹出超时提示框
        if(this.activity.getText(R.string.connstus_connected).toString().equals(this.activity.connStatus)){
            // connStatus holds localized text, so only an exact match with the connstus_connected
            // string shows the dialog; any other status, including null, just logs.
            timeoutDialog.show();
        }else {
            Log.i("LiveViewNewActivity", "---不在线，不提示超时观看---");
        }
    }
}
