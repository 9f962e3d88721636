package com.tutk.kalay;

import android.view.View;

/**
 * Refresh button for the Wi-Fi list. When there is a connection, it reconnects first if the
 * session is down. It then requests the access-point list, disables the button, shows the loading
 * overlay and replaces any pending timeout with a fresh 20-second one. With a null connection the
 * tap does nothing.
 */
class SetWiFiRefreshClickListener implements View.OnClickListener {
    final SetWiFiActivity activity;

    SetWiFiRefreshClickListener(SetWiFiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.connection != null) {
            if (!this.activity.connection.TK_isSessionConnected()) {
                Logger.logInfo("SetWiFiActivity", "==== ! myCamera.isSessionConnected() ====");
                this.activity.connection.TK_connect(this.activity.deviceUid, this.activity.viewAccount, this.activity.viewPassword);
                this.activity.connection.TK_start(0);
            }
            this.activity.connection.queryWifiAp();
            Logger.logInfo("SetWiFiActivity", "==== clickrefreshWifi IOTYPE_USER_IPCAM_LISTWIFIAP_REQ send =====");
            this.activity.pendingFlag = true;
            this.activity.refreshButton.setEnabled(false);
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            this.activity.stopped = true;
            // The old timeout is removed before posting, so repeated refreshes keep only one
            // timeout queued.
            this.activity.removeTimeoutCallbacks();
            this.activity.handler.postDelayed(this.activity.timeoutTask, 20000);
        }
    }
}
