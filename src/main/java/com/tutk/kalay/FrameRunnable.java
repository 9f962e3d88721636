/*
 * Carries one frame (bytes, width, height, pixel-format flag) and posts it to the activity's UI
 * thread as a YuvBitmapRunnable for conversion.
 */
package com.tutk.kalay;

class FrameRunnable implements Runnable {
    final RgbFrameListener owner;
    final byte[] data;
    final int height;
    final boolean rgb565;
    final int width;

    FrameRunnable(RgbFrameListener outer, byte[] data, int width, int height, boolean rgb565) {
        this.owner = outer;
        this.data = data;
        this.width = width;
        this.height = height;
        this.rgb565 = rgb565;
    }

    public void run() {
        // The activity's inTransition flag lets only one frame be in flight; frames with null data
        // or a zero or negative size are skipped. Once the flag is set, every later frame is
        // dropped until inTransition is false again.
        if (!this.owner.activity.inTransition && this.data != null && this.width > 0 && this.height > 0) {
            this.owner.activity.inTransition = true;
            this.owner.activity.runOnUiThread(new YuvBitmapRunnable(this));
        }
    }
}
