/*
 * The second step of the hand-off that FrameRunnable starts: its rgb565 flag picks RGB_565 or
 * ARGB_8888, the frame bytes are copied into the bitmap unchanged, and the result is logged.
 */
package com.tutk.kalay;

import android.graphics.Bitmap;
import android.util.Log;

import com.tutk.kalay.util.YuvBuffers;

import java.nio.ByteBuffer;

/**
 * Runs on the UI thread and turns the raw frame bytes into a Bitmap for YuvBuffers.
 */
class YuvBitmapRunnable implements Runnable {
    final FrameRunnable frame;

    YuvBitmapRunnable(FrameRunnable outer) {
        this.frame = outer;
    }

    public void run() {
        // wrap shares the frame array with the buffer and starts at position 0.
        ByteBuffer buffer = ByteBuffer.wrap(this.frame.data);
        Bitmap bitmap = null;
        if (this.frame.rgb565) {
            bitmap = Bitmap.createBitmap(this.frame.width, this.frame.height, Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(this.frame.width, this.frame.height, Bitmap.Config.ARGB_8888);
        }
        // The buffer must hold at least width*height*bytesPerPixel bytes, with 2 bytes per pixel
        // for RGB_565 and 4 for ARGB_8888; a 640x480 frame needs 614400 or 1228800 bytes, and a
        // shorter buffer makes copyPixelsFromBuffer throw.
        bitmap.copyPixelsFromBuffer(buffer);
        if (bitmap != null) {
            YuvBuffers.setBitmap(bitmap);
            Log.e("LiveViewNewActivity", "---Set Bitmap---");
            return;
        }
        Log.e("LiveViewNewActivity", "---Bitmap null---");
    }
}
