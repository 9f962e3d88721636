/*
 * Receives decoded RGB frames from the camera library. Non-null frames are logged with size and
 * metadata, then a FrameRunnable carrying the pixels, dimensions and key-frame flag is posted to
 * the activity's uiHandler after 3000 ms. A null frame is logged as an error and dropped.
 */
package com.tutk.kalay;

import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class RgbFrameListener implements InterfaceCtrl.OnDecoderRgbListener {
    final LiveViewNewActivity activity;

    RgbFrameListener(LiveViewNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void outputDecodeVideoRGBData(Camera camera, byte rgbData[], int outWidth, int outHeight, long timestamp, int channel, boolean keyFrame) {
        if(rgbData == null)
        {
            Log.e("testlog", "[outputDecodeVideoRGBData]-数据为null");
            return;
        } else
        {
            Log.i("testlog", "Camera：" + camera + "，rgb data = " + rgbData + ", len = " + rgbData.length + ", outWidth = " + outWidth + ", outHeight = " + outHeight + ", channel = " + channel + ", timestamp = " + timestamp);
            activity.uiHandler.postDelayed(new FrameRunnable(this, rgbData, outWidth, outHeight, keyFrame), 3000L);
            return;
        }
    }
}
