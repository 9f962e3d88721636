// Stand-in for the camera SDK's hardware-decoding monitor view (IMonitor); draws like VideoMonitor.
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;

public class NewMediaCodecMonitor extends VideoMonitor implements IMonitor {
    public NewMediaCodecMonitor(Context context) {
        super(context);
    }

    public NewMediaCodecMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachCamera(Camera camera, int channel) {
        TK_attachCamera(camera, channel);
    }

    public void deattachCamera() {
        TK_deattachCamera();
    }

    public void enableDither(boolean enable) {
    }

    public void setMediaCodecListener(MediaCodecListener listener) {
        codecListener = listener;
    }
}
