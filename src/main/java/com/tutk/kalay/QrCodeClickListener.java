/*
 * Forwards every click, whatever view it came from, to the activity's openAlbum method.
 */
package com.tutk.kalay;

import android.view.View;

class QrCodeClickListener implements View.OnClickListener {
    final qr_codeActivity activity;

    QrCodeClickListener(qr_codeActivity netlnkCodeActivity) {
        this.activity = netlnkCodeActivity;
    }

    public void onClick(View v) {
        this.activity.openAlbum();
    }
}
