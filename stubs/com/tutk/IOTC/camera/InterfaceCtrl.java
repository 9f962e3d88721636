// Stand-in for the camera SDK's InterfaceCtrl: no-op base listeners and decoder output callbacks.
package com.tutk.IOTC.camera;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.IRegisterVideoDataListener;
import com.tutk.rdt.FaceInfo;

import java.util.List;

public class InterfaceCtrl {
    public static class SimpleIRegisterIOTCListener implements IRegisterIOTCListener {
        public void receiveFrameData(Camera camera, int avChannel, int videoWidth, int videoHeight, boolean isKeyFrame) {}
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameSize, int frameInfoSize, byte[] frameInfo, boolean isKeyFrame, int codecId) {}
        public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {}
        public void receiveSessionInfo(Camera camera, int resultCode) {}
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {}
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {}
        public void retStartChannel(Camera camera, int avChannel, int ret) {}
        public void retStartListen(Camera camera, int avChannel, Boolean result) {}
        public void debugSessionInfo(Camera camera, int value) {}
        public void debugChannelInfo(Camera camera, int avChannel, int value) {}
        public void debugIOCtrlData(Camera camera, int avChannel, int type, int size, byte[] data) {}
    }

    public static class SimpleIRegisterVideoDataListener implements IRegisterVideoDataListener {
        public void onReceiveVideoData(Camera camera, int avChannel, byte[] imgFrm, byte[] frameInfo, long timestamp, boolean isIFrame) {}
        public void onRecvAudioData(Camera camera, int channel, int frameIndex, long timeStamp, byte[] pcm) {}
        public void onRecvVideoFrame(Camera camera, int avChannel, int index, long timeStamp, boolean isFlush, byte[] data) {}
    }

    public static class SimpleIRegisterRDTListener {
        public void onInitRDTResp(Camera camera, int status) {}
        public void onCreateRDTResp(Camera camera, int channelId) {}
        public void onCreateExitRDTResp(Camera camera, int status) {}
        public void onDestroyRDTResp(Camera camera, int status) {}
        public void onConnectIOTCError(Camera camera, int errorCode) {}
        public void onDownloadProgress(int percent) {}
        public void onDownloadSuccess(List<FaceInfo> faces) {}
        public void onDownloadError() {}
    }

    public static class SimpleCameraListener implements CameraListener {
        public void OnSnapshotComplete() {}
    }

    public static class SimpleMonitorListener {
        public void OnClick() {}
        public void monitorIsReady(int avChannel, boolean ready) {}
        public void returnScaleLevel(float level) {}
    }

    public interface OnDecoderYuvListener {
        void outputDecodeVideoYUVData(Camera camera, byte[] frameData, int width, int height, long timestampMicro, int avChannel);
    }

    public interface OnDecoderRgbListener {
        void outputDecodeVideoRGBData(Camera camera, byte[] rgbData, int width, int height, long timestamp, int avChannel, boolean keyFrame);
    }
}
