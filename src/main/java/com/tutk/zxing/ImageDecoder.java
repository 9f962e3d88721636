/*
 * Decodes a QR code from a picture file. decode starts a new thread per call running
 * ImageDecodeRunnable, which calls decodeFile and posts the text, or null for failure, to a
 * main-looper handler. decodeFile reads the image in two passes, first only its size and then the
 * pixels at a reduced scale, and hands them to zxing's QR reader.
 */
package com.tutk.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture file on a worker thread; the answer comes back on the UI thread.
 */
public final class ImageDecoder {

    public interface DecodeCallback {
        void onDecodeSuccess(String text);

        void onDecodeFailed();
    }

    public static void decode(final String path, final DecodeCallback callback) {
        final Handler ui = new Handler(Looper.getMainLooper());
        new Thread(new ImageDecodeRunnable(path, callback, ui)).start();
    }

    static String decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // large photos are read scaled down to about 1000 pixels a side
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or missing file gives a null bitmap, which reaches the callback as
        // onDecodeFailed.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
