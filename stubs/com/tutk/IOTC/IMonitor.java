// Stand-in for the camera SDK's monitor view interface (implemented by NewMediaCodecMonitor).
package com.tutk.IOTC;

public interface IMonitor {
    void attachCamera(Camera camera, int avChannel);

    void deattachCamera();

    void enableDither(boolean enable);

    void setMediaCodecListener(MediaCodecListener listener);
}
