/*
 * Runs when live viewing times out. It detaches the video monitor, stops the camera stream on the
 * current channel, and asks with a yes/no dialog whether to keep watching, but only while the
 * connection status reads connected.
 */
package com.tutk.kalay;

import android.util.Log;

import com.technaxx.easyip.R;

class DvrDelayedTimeoutRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;

    DvrDelayedTimeoutRunnable(DvrLiveViewNewActivity dvrLiveViewActivity) {
        this.activity = dvrLiveViewActivity;
    }

    public void run() {
        Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== delayRun30Min Run ====");
        final WarningDialog overtimeDlg = new WarningDialog(activity, activity.getText(R.string.txtliveview).toString(), activity.getText(R.string.btnNo).toString(), activity.getText(R.string.btnYes).toString(), false);
        overtimeDlg.setListener(new ConfirmDialogAdapter(this, overtimeDlg));
        // Both stop steps are skipped when no camera is set, and the monitor is detached only when
        // one exists.
        if (activity.myCamera != null) {
            if (activity.videoMonitor != null) {
                activity.videoMonitor.TK_deattachCamera();
            }
            activity.myCamera.TK_stopShow(activity.cameraChannel);
        }
        // connStatus holds display text, so it is compared with the localized connected string;
        // when offline the stream still stops but no dialog appears.
        if (activity.getText(R.string.connstus_connected).toString().equals(activity.connStatus)) {
            overtimeDlg.show();
            return;
        }
        Log.i(DvrLiveViewNewActivity.logTag, "---不在线，不提示超时观看---");
    }
}
