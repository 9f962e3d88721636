package com.tutk.kalay;

import android.view.View;

/**
 * Opens the QR code scanner only if checkCameraPermission returns true; otherwise the click does
 * nothing here.
 */
class LanSearchClickListener implements View.OnClickListener {
    final LanSerchActivity activity;

    LanSearchClickListener(LanSerchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.checkCameraPermission(this.activity)) {
            this.activity.openQrCodeScanner();
        }
    }
}
