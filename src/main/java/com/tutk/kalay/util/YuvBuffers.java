package com.tutk.kalay.util;

import android.graphics.Bitmap;

/** The last decoded frame of the live view, shared by the frame callbacks and freed on leaving. */
public class YuvBuffers {
    private static Bitmap frame;

    public static synchronized void setBitmap(Bitmap bitmap) {
        frame = bitmap;
    }

    public static synchronized void release() {
        if (frame != null && !frame.isRecycled()) frame.recycle();
        frame = null;
    }
}
