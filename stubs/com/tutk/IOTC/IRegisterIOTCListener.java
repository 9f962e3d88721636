// Stand-in for the camera SDK's main callback interface.
package com.tutk.IOTC;

public interface IRegisterIOTCListener {
    void receiveFrameData(Camera camera, int avChannel, int videoWidth, int videoHeight, boolean isKeyFrame);

    void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameSize, int frameInfoSize, byte[] frameInfo, boolean isKeyFrame, int codecId);

    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);

    void retStartChannel(Camera camera, int avChannel, int ret);

    void retStartListen(Camera camera, int avChannel, Boolean result);

    void debugSessionInfo(Camera camera, int value);

    void debugChannelInfo(Camera camera, int avChannel, int value);

    void debugIOCtrlData(Camera camera, int avChannel, int type, int size, byte[] data);
}
