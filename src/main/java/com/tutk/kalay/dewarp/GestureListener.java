/*
 * Turns gestures from GestureDetector into changes of the owning DewarpView's offsets, scale and
 * zoom mode, writing its fields directly and then queuing a GL-thread task and a render request so
 * the native dewarp code can adjust or apply the new values. Drags, pinches and double taps are
 * ignored until the view is ready; a single tap is forwarded to the tap listener on the handler's
 * thread, and a long press starts a repeating task on the view's scheduler.
 */
package com.tutk.kalay.dewarp;

import android.util.Log;

import com.tutk.module.kidewarp.KIDewarp;

import java.util.concurrent.TimeUnit;

class GestureListener implements GestureDetector.GestureCallback {
    final DewarpView view;

    GestureListener(DewarpView view) {
        this.view = view;
    }

    @Override
    public void onMove(float moveX, float moveY) {
        if (!this.view.ready) {
            return;
        } else {
            Log.e("Toco", "mGestureListener--onMove---:");
            // A drag stops any running long-press scroll so the two cannot both move the view.
            if (this.view.scrollTask != null) {
                this.view.scrollTask.cancel();
            }

            if (this.view.mode == KIDewarp.KIDewarpMode.KIDewarp_Sphere) {
                Log.e("Toco", "mGestureListener--onMove---mMode == KIDewarp_Sphere:");
                // Sphere: horizontal movement is normalized by view width times 3, vertical by
                // height times 2/scale, so zooming slows vertical panning; a 100 px drag on a 1000
                // px high view at scale 2 adds 0.1. offsetY never goes below 0.
                this.view.offsetX += moveX / (float) this.view.renderer.getViewWidth() * 3.0F;
                this.view.offsetY += moveY / (float) this.view.renderer.getViewHeight() * (2.0F / this.view.scale);
                if (this.view.offsetY < 0.0F) {
                    this.view.offsetY = 0.0F;
                }
            } else if (this.view.mode == KIDewarp.KIDewarpMode.KIDewarp_Pano) {
                // Pano pans only horizontally; a drag across the full width adds 0.5.
                this.view.offsetX += moveX / (float) this.view.renderer.getViewWidth() * 0.5F;
            } else if (this.view.mode != KIDewarp.KIDewarpMode.KIDewarp_Flat) {
                if (this.view.mode == KIDewarp.KIDewarpMode.KIDewarp_Orig) {
                    ;
                }
            }

            this.view.queueEvent(new OffsetFrameTask(this));
            this.view.requestRender();
        }
    }

    @Override
    public void onSingleClick() {
        if (!view.ready) {
            return;
        } else {
            if (view.viewListener != null) {
                view.uiHandler.post(new SingleClickTask(this));
            }
        }
    }

    @Override
    public void onLongPress(float longX, float longY) {
        if (view.scrollTask != null) {
            view.scrollTask.cancel();
        }

        // The previous task is cancelled first, then the new one runs immediately and every 33 ms.
        view.idleFrames = 25;
        view.scrollTask = new LongPressTask(this, longX);
        view.scheduler.scheduleAtFixedRate(view.scrollTask, 0L, 33L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onZoom(float scale) {
        if (!this.view.ready) {
            return;
        } else {
            // Pinch factors accumulate multiplicatively; ScaleTask then passes the product through
            // KIDewarp.setScale.
            this.view.scale *= scale;
            Log.e("Toco", "mGestureListener--onZoom---:");
            this.view.queueEvent(new ScaleTask(this));
            this.view.requestRender();
        }
    }

    @Override
    public void onDoubleClick() {
        if (!this.view.ready) {
            return;
        }

        // Toggles between 0.1 and maxScale; the chosen value is handed to DoubleClickTask on the
        // GL thread.
        if (this.view.zoomMode) {
            this.view.zoomMode = false;
            this.view.scale = 0.1F;
        } else {
            this.view.zoomMode = true;
            this.view.scale = this.view.maxScale;
        }
        Log.e("Toco", "SCALE_MAX:" + this.view.maxScale + "----setSCALE_MAX--SCALE_MAX---:" + this.view.scale);

        Log.e("Toco", "mGestureListener--onDoubleClick---mScale:" + this.view.scale);
        this.view.queueEvent(new DoubleClickTask(this));
        this.view.requestRender();
    }
}
