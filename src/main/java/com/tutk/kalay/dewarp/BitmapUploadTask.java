package com.tutk.kalay.dewarp;

import android.graphics.Bitmap;

/** On the GL thread: the frame to draw next. */
class BitmapUploadTask implements Runnable {
    final DewarpView view;
    final Bitmap bitmap;

    BitmapUploadTask(DewarpView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        view.renderer.setBitmap(bitmap);
    }
}
