/*
 * Decoder callback for LiveViewNewActivity that only logs each YUV frame: an error line when the
 * data is null, otherwise the camera, length, size, channel, timestamp and
 * NewMultiViewActivity.isCodecUnavailable. The frame itself is never drawn or stored.
 */
package com.tutk.kalay;

import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class YuvDecodeLogger implements InterfaceCtrl.OnDecoderYuvListener {
    final LiveViewNewActivity activity;

    YuvDecodeLogger(LiveViewNewActivity outer) {
        this.activity = outer;
    }

    public void outputDecodeVideoYUVData(Camera camera, byte[] frameData, int w, int h, long timestampMicro, int channelIndex) {
        if (frameData == null) {
            Log.e("LiveViewNewActivity", "[outputDecodeVideoYUVData]-数据为null");
            return;
        }
        // Concatenating frameData prints the array reference, not its bytes; the length is logged
        // separately.
        Log.i("LiveViewNewActivity", "Camera：" + camera + "，yuv data = " + frameData + ", len = " + frameData.length + ", outWidth = " + w + ", outHeight = " + h + ", channel = " + channelIndex + ", timestamp = " + timestampMicro + ", isRunSoft = " + NewMultiViewActivity.isCodecUnavailable);
    }
}
