package com.tutk.kalay.dewarp;

import android.graphics.Bitmap;

/** A frame without a lens profile cannot be dewarped: a pending capture takes the plain frame. */
class BitmapFallbackTask implements Runnable {
    final DewarpView view;
    final Bitmap bitmap;

    BitmapFallbackTask(DewarpView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (view.flagged && view.listener != null) {
            view.flagged = false;
            view.listener.onBitmapReady(bitmap.copy(Bitmap.Config.ARGB_8888, false), view.zoomFlag);
        }
    }
}
