// Stand-in for the camera SDK's hardware-decoder monitor callback.
package com.tutk.IOTC;

public interface MediaCodecListener {
    void Unavailable();

    void monitorIsReady();

    void zoomSurface(float scale);
}
