/*
 * Fills DeviceInformationActivity's product views and, for OTA-capable devices, shows the upgrade
 * views and requests OTA information.
 */
package com.tutk.kalay;

import android.view.View;

class UpdateDeviceInfoRunnable implements Runnable {
    final DeviceInformationActivity activity;
    final int value;

    UpdateDeviceInfoRunnable(DeviceInformationActivity deviceInformationActivity, int i) {
        this.activity = deviceInformationActivity;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.productLayout.setVisibility(View.VISIBLE);
        this.activity.modelView.setText(this.activity.model);
        // The int is shown as decimal text; for example, 1024 becomes "1024".
        this.activity.currentVersionView.setText("" + this.value);
        this.activity.vendorView.setText(this.activity.vendor);
        this.activity.productNameView.setText(this.activity.deviceName);
        // Only isSupportOTA values 1 and 2 enable OTA; 0 or any other value leaves those views as
        // they were and sends no request.
        if (this.activity.isSupportOTA == 1 || this.activity.isSupportOTA == 2) {
            this.activity.latestVersionLayout.setVisibility(View.VISIBLE);
            this.activity.upgradeButton.setVisibility(View.VISIBLE);
            this.activity.upgradeHintView.setVisibility(View.VISIBLE);
            this.activity.requestOtaInformation(this.activity.vendor, this.activity.deviceName, this.activity.model, this.activity.isGlobal);
        }
    }
}
