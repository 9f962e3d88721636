/*
 * Handles the result of decoding a QR code from an image for `qr_codeActivity`. On success the
 * decoded text goes to `AddDeviceActivity` as `SCAN_RESULT`, with the caller's `dev_tmptype` (0 if
 * absent), under request code 0. On failure a short toast is shown.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.zxing.ImageDecoder;

class QrDecodeCallback implements ImageDecoder.DecodeCallback {
    final qr_codeActivity activity;

    QrDecodeCallback(qr_codeActivity owner) {
        activity = owner;
    }

    @Override
    public void onDecodeSuccess(String result) {
        Logger.logInfo("qrcode", " 扫描图片成功 result == " + result);

        Intent i = new Intent().setClass(activity, AddDeviceActivity.class);

        Bundle data = new Bundle();
        // The decoded text is passed whole, without the slash split that `QrResultListener`
        // applies.
        data.putString("SCAN_RESULT", result);
        data.putInt("dev_tmptype", activity.getIntent().getIntExtra("dev_tmptype", 0));
        i.putExtras(data);
        activity.startActivityForResult(i, 0);
    }

    @Override
    public void onDecodeFailed() {
        Toast.makeText(activity, activity.getText(R.string.tips_no_qrcode).toString(), Toast.LENGTH_SHORT).show();
    }
}
