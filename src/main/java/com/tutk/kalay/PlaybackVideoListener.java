/*
 * Forwards the timestamp of each received playback video frame to PlaybackActivity's uiHandler as
 * message 102 and ignores the frame bytes; the audio and raw-frame callbacks do nothing.
 */
package com.tutk.kalay;

import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterVideoDataListener;

class PlaybackVideoListener implements IRegisterVideoDataListener {
    final PlaybackActivity activity;//播放回放的listener

    PlaybackVideoListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveVideoData(Camera camera, int avChannel,
                                   byte[] imgFrm, byte[] frameInfo, long timestamp,
                                   boolean isIFrame) {

        Log.e("playbackActy", "onTimestamp----timestamp:"+timestamp);

        Message msg = Message.obtain();
        msg.what=102;
        // The timestamp is boxed into a Long so it can travel in the message's obj field.
        msg.obj=timestamp;
        activity.uiHandler.sendMessage(msg);

    }// onReceiveVideoData.

    @Override
    public void onRecvAudioData(Camera camera, int channel, int frameIndex, long timeStamp, byte[] pcm) {}
    @Override
    public void onRecvVideoFrame(Camera mCamera, int avChannel, int pcmDataIndex, long timeStamp, boolean isFlush, byte[] pcm) {}
}// PlaybackVideoListener.
