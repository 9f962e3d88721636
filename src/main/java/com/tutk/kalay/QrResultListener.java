/*
 * On a completed camera scan, opens `AddDeviceActivity` with the scanned text and the
 * `dev_tmptype` from `qr_codeActivity`'s intent (0 if missing), under request code 0.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tutk.zxing.ViewfinderView;

class QrResultListener implements ViewfinderView.OnScanCompletionListener {
    final qr_codeActivity activity;

    QrResultListener(qr_codeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(com.google.zxing.Result scanResult, Bitmap bitmap) {
        // Only the text before the first slash is kept: `"AB/CD"` gives `"AB"`, and text without a
        // slash passes whole.
        String mResult = scanResult.getText().split("/")[0];
        Intent i = new Intent().setClass(activity, AddDeviceActivity.class);

        Bundle data = new Bundle();
        data.putString("SCAN_RESULT", mResult);
        data.putInt("dev_tmptype", activity.getIntent().getIntExtra("dev_tmptype", 0));
        i.putExtras(data);
        activity.startActivityForResult(i, 0);
    }
}
