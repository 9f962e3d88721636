package com.tutk.kalay.dewarp;

import com.tutk.module.kidewarp.KIRender;

import javax.microedition.khronos.opengles.GL10;

/** Draws the dewarped frame; a pending capture (setPendingFlag) reads back what was drawn. */
class DewarpRenderer extends KIRender {
    final DewarpView view;

    DewarpRenderer(DewarpView view) {
        this.view = view;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        if (view.flagged && view.listener != null) {
            view.flagged = false;
            view.listener.onBitmapReady(view.captureBitmap(gl, (int) view.bitmapWidth, (int) view.bitmapHeight), view.zoomFlag);
        }
    }
}
