/*
 * UI-thread step posted by OtaCheckCallback: it shows currentFirmware in latestVersionView, then
 * runs compareVersions on the updated values.
 */
package com.tutk.kalay;

class ShowVersionRunnable implements Runnable {
    final OtaCheckCallback holder;

    ShowVersionRunnable(OtaCheckCallback otaCheckCallback) {
        this.holder = otaCheckCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.holder.activity.latestVersionView.setText(this.holder.activity.currentFirmware);
        this.holder.activity.compareVersions();
    }
}
