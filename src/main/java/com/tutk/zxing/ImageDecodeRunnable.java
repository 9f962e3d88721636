package com.tutk.zxing;

import android.os.Handler;

/**
 * Reads the QR code of a picture file on the worker thread and posts the answer to the UI thread.
 */
class ImageDecodeRunnable implements Runnable {
    final String path;
    final ImageDecoder.DecodeCallback callback;
    final Handler ui;

    ImageDecodeRunnable(String path, ImageDecoder.DecodeCallback callback, Handler ui) {
        this.path = path;
        this.callback = callback;
        this.ui = ui;
    }

    @Override
    public void run() {
        // The file is decoded here on the worker thread before the post; only the callback runs on
        // the UI thread.
        ui.post(new DecodeResultRunnable(callback, ImageDecoder.decodeFile(path)));
    }
}
