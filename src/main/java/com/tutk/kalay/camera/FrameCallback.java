/*
 * Callback with one method that is given an int together with a Bitmap.
 */
package com.tutk.kalay.camera;

import android.graphics.Bitmap;

public interface FrameCallback {
    void onFrameReceived(int i, Bitmap bitmap);
}
