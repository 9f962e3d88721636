/*
 * Drives the scan loop. The constructor starts a decode thread and asks the camera for a frame,
 * onPreviewFrame hands each frame to that thread, and decode reports back through messages to this
 * handler on the main looper. A RETRY asks for the next frame, so one frame is in flight at a
 * time. The first DECODED stops the loop and goes to the view. After a result or quit, the running
 * flag makes handleMessage drop every message.
 */
package com.tutk.zxing;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * The scan loop: takes one preview frame, decodes it on a worker thread, and asks for the next
 * frame until a code is found, which goes to the view on the UI thread.
 */
final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {
    private static final int DECODED = 1, RETRY = 2;
    private final ViewfinderView view;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final HandlerThread decodeThread = new HandlerThread("qr-decode");
    private final Handler decodeHandler;
    private boolean running = true;

    CaptureActivityHandler(ViewfinderView view, Vector<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.view = view;
        // Null or empty formats fall back to QR codes only.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats == null || formats.isEmpty() ? EnumSet.of(BarcodeFormat.QR_CODE) : formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame size is read when the frame arrives and passed along with the bytes, because
        // decode runs later on the other thread.
        decodeHandler.post(new DecodeFrameRunnable(this, data, size.width, size.height));
    }

    void decode(byte[] data, int width, int height) {
        // The whole frame is decoded, not only the on-screen aiming square.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            obtainMessage(DECODED, new Object[]{result, bitmap}).sendToTarget();
        } catch (ReaderException e) {
            sendEmptyMessage(RETRY);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == DECODED) {
            // Cleared before the view is told, so any result or retry still queued is ignored from
            // here on.
            running = false;
            Object[] found = (Object[]) msg.obj;
            view.onResultFound((Result) found[0], (Bitmap) found[1]);
        } else {
            CameraManager.get().requestPreviewFrame(this);
        }
    }

    void quit() {
        running = false;
        // HandlerThread.quit drops decodes not yet started; the two removeMessages calls clear
        // messages already sent to this handler.
        decodeThread.quit();
        removeMessages(DECODED);
        removeMessages(RETRY);
    }
}
