package com.tutk.zxing;

/**
 * Gives the decoded text to the callback on the UI thread; null text means no code was found.
 */
class DecodeResultRunnable implements Runnable {
    final ImageDecoder.DecodeCallback callback;
    final String text;

    DecodeResultRunnable(ImageDecoder.DecodeCallback callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        // Null means the file was unreadable or held no code. Exactly one of the two callbacks
        // runs.
        if (text != null) {
            callback.onDecodeSuccess(text);
        } else {
            callback.onDecodeFailed();
        }
    }
}
