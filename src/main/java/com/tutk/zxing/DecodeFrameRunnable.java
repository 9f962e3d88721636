package com.tutk.zxing;

/**
 * Decodes one preview frame; posted to the decode thread's handler.
 */
class DecodeFrameRunnable implements Runnable {
    final CaptureActivityHandler handler;
    final byte[] data;
    final int width, height;

    DecodeFrameRunnable(CaptureActivityHandler handler, byte[] data, int width, int height) {
        this.handler = handler;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // Runs on the decode thread and uses the frame buffer as the camera delivered it.
        handler.decode(data, width, height);
    }
}
