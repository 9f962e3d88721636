/*
 * Forwards camera SDK callbacks to LiveViewNewActivity. Most callbacks first check that the event
 * comes from the activity's current Camera object, and where relevant its channel. They then post
 * a Message to uiHandler carrying the code and extras that the handler dispatches on. The frame
 * callbacks work differently: they write the frame size and counters straight into the activity
 * and call rescaleMonitor() when the size changes. Frame callbacks are also dropped while the
 * activity is not resumed. The state they share lives on the activity: frameWidth/frameHeight,
 * frameCount, retryCount, liveStopped and isReconnecting.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class LiveViewIOTCListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
    final LiveViewNewActivity activity;

    LiveViewIOTCListener(LiveViewNewActivity liveViewNewActivity) {
        super();
        activity = liveViewNewActivity;
    }

    @Override
    public void debugChannelInfo(Camera camera, int i, int i2) {
        // This is an identity comparison, so callbacks from any other Camera instance using this
        // listener are ignored. Neither int argument is forwarded; the handler only receives code
        // 95.
        if (activity.camera == camera) {
            Message obtainMessage = activity.uiHandler.obtainMessage();
            obtainMessage.what = 95;
            activity.uiHandler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void debugIOCtrlData(Camera camera, int i, int i2, int i3, byte[] bArr) {
        // As in debugChannelInfo, the command values and payload are dropped and only code 95 is
        // posted.
        if (activity.camera == camera) {
            Message obtainMessage = activity.uiHandler.obtainMessage();
            obtainMessage.what = 95;
            activity.uiHandler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void debugSessionInfo(Camera camera, int i) {
        Logger.logInfo("LiveViewNewActivity", "==== debugSessionInfo ==== stat = " + i);
        // The session state is logged but not passed on; the handler receives the bare code 95.
        if (activity.camera == camera) {
            Message obtainMessage = activity.uiHandler.obtainMessage();
            obtainMessage.what = 95;
            activity.uiHandler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int i, int type) {
        Logger.logInfo("LiveViewNewActivity", "==== receiveChannelInfo ==== chanel = " + i);
        // Unlike the debug callbacks, this one also requires the activity's channel. It uses the
        // callback's type as the message code, so the handler branches on the value the SDK
        // supplies.
        if (camera == activity.camera && i == activity.cameraChannel) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", i);
            Message obtainMessage = activity.uiHandler.obtainMessage();
            obtainMessage.what = type;
            obtainMessage.setData(bundle);
            activity.uiHandler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, int videoWidth, int videoHeight, boolean isKeyFrame) {
        // Frames that arrive while the activity is not resumed are discarded, so the stored size
        // keeps its old value until the first frame after resume.
        if (!activity.resumed) {
            return;
        }
        // Only a size change triggers rescaleMonitor(). For example, going from 640x360 to
        // 1280x720 rescales once, and later 1280x720 frames leave the layout alone.
        if (activity.camera == camera && avChannel == activity.cameraChannel && (videoWidth != activity.frameWidth || videoHeight != activity.frameHeight)) {
            activity.frameWidth = videoWidth;
            activity.frameHeight = videoHeight;
            activity.rescaleMonitor();
            Logger.logInfo("LiveViewNewActivity", "==== receiveFrameData(Camera camera, int i, Bitmap bitmap) ==== mVideoWidth = " + activity.frameWidth + " mVideoHeight = " + activity.frameHeight);
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameSize, int frameInfoSize, byte[] frameInfo, boolean isKeyFrame, int codecId) {
        // As in receiveFrameData, nothing is updated while the activity is not resumed.
        if (!activity.resumed) {
            return;
        }
        Logger.logInfo("LiveViewNewActivity", "==== receiveFrameDataForMediaCodec ==== mVideoWidth = " + activity.frameWidth + " VideoCodecId = " + camera.TK_getVideoCodecId(activity.cameraChannel));
        if (activity.videoMonitor != null) {
            // Here the size comes from the video monitor rather than from the callback arguments.
            // The stored size is synced to it, and the monitor is rescaled only when either
            // dimension differs.
            if (activity.frameWidth != activity.videoMonitor.getVideoWidth() || activity.frameHeight != activity.videoMonitor.getVideoHeight()) {
                activity.frameWidth = activity.videoMonitor.getVideoWidth();
                activity.frameHeight = activity.videoMonitor.getVideoHeight();
                activity.rescaleMonitor();
            }
            // Count key frames until the hardware decoder reports a size
            if (activity.liveStopped && !activity.isReconnecting) {
                if (activity.frameWidth != 0 && activity.frameWidth != 0) {
                    // Once a non-zero width is known, isReconnecting is set so that later frames
                    // skip this block, and the key-frame counter is cleared.
                    activity.isReconnecting = true;
                    activity.retryCount = 0;
                } else {
                    // Beyond five counted key frames this only logs; the count triggers no other
                    // action here.
                    if (activity.retryCount > 5) {
                        Logger.logInfo("LiveViewNewActivity", "==== checkForHw >5 Run ====");
                    }
                    // Only key frames are counted.
                    if (isKeyFrame) {
                        activity.retryCount++;
                    }
                }
            }
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineCount, int frameCount, int incompleteFrameCount) {
        // The statistics are stored on the activity before code 99 is posted, so the handler reads
        // them from those fields. Only the channel travels in the bundle.
        if (activity.camera == camera && avChannel == activity.cameraChannel) {
            // frameCountDelta is the change since the last report: counts 120 then 150 give 30.
            activity.frameCountDelta = frameCount - activity.frameCount;
            activity.frameRate = frameRate;
            activity.bitRate = bitRate;
            activity.onlineCount = onlineCount;
            // frameCount has to be overwritten after the delta is computed; doing it first would
            // make every delta zero.
            activity.frameCount = frameCount;
            activity.incompleteFrameCount = incompleteFrameCount;
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message obtainMessage = activity.uiHandler.obtainMessage();
            obtainMessage.what = 99;
            obtainMessage.setData(bundle);
            activity.uiHandler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int i, int type, byte[] bArr) {
        Logger.logInfo("LiveViewNewActivity", "==== receiveIOCtrlData ==== type = " + type);
        // Every IOCtrl reply from this camera resets the progress indicator on the thread that
        // delivers the callback. It then posts the IOCtrl type as the message code, with the
        // channel and raw payload as extras.
        if (activity.camera == camera) {
            activity.resetProgress();
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", i);
            bundle.putByteArray("data", bArr);
            Message obtainMessage = activity.uiHandler.obtainMessage();
            obtainMessage.what = type;
            obtainMessage.setData(bundle);
            activity.uiHandler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int type) {
        Log.i("LiveViewNewActivity", "==== receiveSessionInfo ==== stat = " + type);
        // The session state itself becomes the message code, sent with an empty bundle.
        if (activity.camera == camera) {
            Bundle bundle = new Bundle();
            Message obtainMessage = activity.uiHandler.obtainMessage();
            obtainMessage.what = type;
            obtainMessage.setData(bundle);
            activity.uiHandler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void retStartChannel(Camera camera, int i, int i2) {
        Logger.logInfo("LiveViewNewActivity", "==== retStartChannel ==== ret = " + i2);
        // The start-channel result travels as "ret" under the fixed code 97; the channel argument
        // is dropped.
        if (activity.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("ret", i2);
            Message obtainMessage = activity.uiHandler.obtainMessage();
            obtainMessage.what = 97;
            obtainMessage.setData(bundle);
            activity.uiHandler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void retStartListen(Camera camera, int i, Boolean listenRet) {
        Logger.logInfo("LiveViewNewActivity", "==== retStartListen ==== ret = " + listenRet);
        if (activity.camera == camera) {
            Bundle bundle = new Bundle();
            // putBoolean unboxes listenRet, so a null Boolean would throw a NullPointerException
            // here. The result is posted under code 96.
            bundle.putBoolean("listenRet", listenRet);
            Message obtainMessage = activity.uiHandler.obtainMessage();
            obtainMessage.what = 96;
            obtainMessage.setData(bundle);
            activity.uiHandler.sendMessage(obtainMessage);
        }
    }
}
