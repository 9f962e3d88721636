/*
 * Keeps one process-wide manager, created by init with the application context and fetched with
 * get, which returns null until init has run. open starts a rotated preview on the given surface,
 * requestPreviewFrame asks for single frames for the decoder, and close stops and frees the
 * camera.
 */
package com.tutk.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the phone's camera for the scan preview and hands single preview frames to the decoder.
 */
final class CameraManager {
    private static CameraManager cameraManager;
    private final Context context;
    private Camera camera;
    private Rect frameRect;

    private CameraManager(Context context) {
        this.context = context;
    }

    static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    static CameraManager get() {
        return cameraManager;
    }

    void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // While a camera is held, further open calls do nothing, so close must run before
            // another surface can be attached.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        }
    }

    void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The square in the middle of the screen the user aims the code into. */
    Rect getFrameRect() {
        if (frameRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // For a 1080×1920 screen this gives side 675, left 202 and top 622; the rect is
            // cached, so later display changes do not move it.
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
            int left = (dm.widthPixels - side) / 2, top = (dm.heightPixels - side) / 2;
            frameRect = new Rect(left, top, left + side, top + side);
        }
        return frameRect;
    }

    void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            // A one-shot callback delivers a single frame, so each further frame needs another
            // call; with no open camera the request is dropped.
            camera.setOneShotPreviewCallback(callback);
        }
    }
}
