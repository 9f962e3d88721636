// Stand-in for the camera SDK's raw video/audio data callback interface.
package com.tutk.IOTC;

public interface IRegisterVideoDataListener {
    void onReceiveVideoData(Camera camera, int avChannel, byte[] imgFrm, byte[] frameInfo, long timestamp, boolean isIFrame);

    void onRecvAudioData(Camera camera, int channel, int frameIndex, long timeStamp, byte[] pcm);

    void onRecvVideoFrame(Camera camera, int avChannel, int index, long timeStamp, boolean isFlush, byte[] data);
}
