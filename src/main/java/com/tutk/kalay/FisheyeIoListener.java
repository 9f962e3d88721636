/*
 * Bridges IOTC camera callbacks to the fisheye live view activity's handler. Each callback first
 * checks by reference that the camera is the activity's own, and some also check the channel. It
 * then posts a Message whose what is either the callback's own code or a fixed value (95, 96, 97
 * or 99), with any data in a Bundle. Frame callbacks also write the video size and frame
 * statistics straight into the activity's fields.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class FisheyeIoListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
    final FisheyeLiveViewActivity activity;

    FisheyeIoListener(FisheyeLiveViewActivity activity) {
        this.activity = activity;
    }

    /**
     * All three debug callbacks drop their arguments and post only what = 95 with no Bundle, so
     * the handler learns which camera sent debug data but nothing more.
     */
    @Override
    public void debugChannelInfo(Camera camera, int channel, int debugInfo) {
        if(this.activity.camera == camera) {
            Message message = this.activity.handler.obtainMessage();
            message.what = 95;
            this.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void debugIOCtrlData(Camera camera, int channel, int type, int size, byte[] data) {
        if(this.activity.camera == camera) {
            Message message = this.activity.handler.obtainMessage();
            message.what = 95;
            this.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void debugSessionInfo(Camera camera, int state) {
        if(this.activity.camera == camera) {
            Message message = this.activity.handler.obtainMessage();
            message.what = 95;
            this.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int channel, int what) {
        Logger.logInfo("FisheyeLiveViewActivity", "==== receiveChannelInfo ==== chanel = " + channel);
        if(camera == this.activity.camera && channel == this.activity.channel) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", channel);
            Message message = this.activity.handler.obtainMessage();
            message.what = what;
            message.setData(bundle);
            this.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int channel, int width, int height, boolean needReset) {
        // Frames are ignored until liveStarted is set; after that, only frames from this camera
        // and channel are examined.
        if(this.activity.liveStarted) {
            if(this.activity.camera == camera && channel == this.activity.channel) {
                // needReset and a size change each call markLiveStopped, so a reset frame that
                // also has a new size calls it twice.
                if(needReset) {
                    this.activity.markLiveStopped();
                }

                // A new frame size is stored. For example, 1920x1080 arriving after 1280x720
                // clears the live mark, saves the size and, because the height is at least 1080,
                // turns the dewarp view's maximum scale on.
                if(width != this.activity.screenWidth || height != this.activity.screenHeight) {
                    this.activity.markLiveStopped();
                    this.activity.screenWidth = width;
                    this.activity.screenHeight = height;
                    if(this.activity.screenHeight >= 1080) {
                        if(this.activity.dewarpView != null) {
                            this.activity.dewarpView.setScaleMax(true);
                        }
                    } else if(this.activity.dewarpView != null) {
                        this.activity.dewarpView.setScaleMax(false);
                    }

                    Logger.logInfo("FisheyeLiveViewActivity", "==== receiveFrameData(Camera camera, int i, Bitmap bitmap) ==== mVideoWidth = " + this.activity.screenWidth + " mVideoHeight = " + this.activity.screenHeight);
                }

                Log.e("Dewarp", "receiveFrameData---Dewarp---");
            }
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int channel, long bps, int frameRate,
                                 int frameSize, int timeStamp, int frameType) {
        if(this.activity.camera == camera && channel == this.activity.channel) {
            // spareT must be computed before spareX takes the new timestamp, because it is the gap
            // since the previous frame: a previous 1000 and a current 1040 give 40.
            this.activity.spareT = timeStamp - this.activity.spareX;
            this.activity.spareV = frameRate;
            this.activity.videoBps = bps;
            this.activity.spareW = frameSize;
            this.activity.spareX = timeStamp;
            this.activity.spareY = frameType;
            // Once the fields are updated, what = 99 is posted with only the channel under
            // "avChannel"; the figures themselves stay in the activity's fields.
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", channel);
            Message message = this.activity.handler.obtainMessage();
            message.what = 99;
            message.setData(bundle);
            this.activity.handler.sendMessage(message);
            Logger.logInfo("FisheyeLiveViewActivity", "==== receiveFrameInfo ==== mVideoWidth = " + this.activity.screenWidth
                    + " mVideoHeight = " + this.activity.screenHeight + " frameRate = "
                    + frameRate + " mVideoBPS = " + this.activity.videoBps + " mRecvFPS = "
                    + this.activity.spareT);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int channel, int what, byte[] data) {
        Logger.logInfo("FisheyeLiveViewActivity", "==== receiveIOCtrlData ==== type = " + what);
        // IO control data is filtered by camera only, so any channel passes. The progress display
        // is hidden before the message carries the channel and the raw bytes under "avChannel" and
        // "data".
        if(this.activity.camera == camera) {
            this.activity.hideProgress();
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", channel);
            bundle.putByteArray("data", data);
            Message message = this.activity.handler.obtainMessage();
            message.what = what;
            message.setData(bundle);
            this.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int what) {
        Logger.logInfo("FisheyeLiveViewActivity", "==== receiveSessionInfo ==== stat = " + what);
        // Session info sends an empty Bundle; the session state is carried only as the message
        // code.
        if(this.activity.camera == camera) {
            Bundle bundle = new Bundle();
            Message message = this.activity.handler.obtainMessage();
            message.what = what;
            message.setData(bundle);
            this.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void retStartChannel(Camera camera, int channel, int ret) {
        Logger.logInfo("FisheyeLiveViewActivity", "==== retStartChannel ==== ret = " + ret);
        // The start channel result is posted as what = 97, with its value under "ret".
        if(this.activity.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("ret", ret);
            Message msg = this.activity.handler.obtainMessage();
            msg.what = 97;
            msg.setData(bundle);
            this.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void retStartListen(Camera camera, int channel, Boolean listenRet) {
        Logger.logInfo("FisheyeLiveViewActivity", "==== retStartListen ==== ret = " + listenRet);
        // The listen result is unboxed into "listenRet" and posted as what = 96.
        if(this.activity.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("listenRet", listenRet.booleanValue());
            Message message = this.activity.handler.obtainMessage();
            message.what = 96;
            message.setData(bundle);
            this.activity.handler.sendMessage(message);
        }

    }
}
