/*
 * Callback that receives a finished Bitmap along with a zip flag.
 */
package com.tutk.kalay;

import android.graphics.Bitmap;

// 位图回调接口
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap, boolean zip);
}
