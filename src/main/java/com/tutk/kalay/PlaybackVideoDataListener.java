/*
 * Each video packet's timestamp is posted to PlaybackNewActivity's uiHandler as code 102, with the
 * timestamp boxed as a Long in obj. Audio frames are only logged, and raw video frames are
 * ignored.
 */
package com.tutk.kalay;

import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.utils.LogUtils;

class PlaybackVideoDataListener extends InterfaceCtrl.SimpleIRegisterVideoDataListener {
    final PlaybackNewActivity activity;

    PlaybackVideoDataListener(PlaybackNewActivity playbackNewActivity) {
        super();
        activity = playbackNewActivity;
    }

    @Override
    public void onReceiveVideoData(Camera camera, int i, byte[] bArr, byte[] bArr2, long j, boolean z) {
        Log.e("playbackActy", "onTimestamp----timestamp:" + j);
        // No camera or channel check is made, so packets from every camera this listener is
        // registered on are forwarded.
        Message obtain = Message.obtain();
        obtain.what = 102;
        obtain.obj = Long.valueOf(j);
        activity.uiHandler.sendMessage(obtain);
    }

    @Override
    public void onRecvAudioData(Camera camera, int i, int i2, long j, byte[] bArr) {
        // Concatenating bArr logs the array's identity, not its bytes.
        LogUtils.I("PlaybackNewActivity", "frameNum = " + i2 + ", timeStamp = " + j + ", receiveAudioData = " + bArr);
    }

    @Override
    public void onRecvVideoFrame(Camera camera, int i, int i2, long j, boolean z, byte[] bArr) {
    }
}
