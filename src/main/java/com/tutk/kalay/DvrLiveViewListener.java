/*
 * Relays camera callbacks to the live view activity by posting Messages to mainHandler. The what
 * field is either the callback's own code or a fixed value: 95 for the debug callbacks, 96 for the
 * listen result, 97 for the start-channel result and 99 for frame info. Apart from
 * receiveFrameDataForMediaCodec, every callback acts only for the activity's myCamera; channel
 * info, frame data and frame info also require cameraChannel. The two frame callbacks post nothing
 * and instead update the stored video size and re-lay out the monitor directly, and only once
 * liveStarted is set.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class DvrLiveViewListener extends InterfaceCtrl.SimpleIRegisterIOTCListener {
   final DvrLiveViewNewActivity activity;

   DvrLiveViewListener(DvrLiveViewNewActivity activity) {
      this.activity = activity;
   }

   /**
    * Each of the three debug callbacks discards its arguments and posts a bare message 95 with no
    * bundle.
    */
   @Override
   public void debugChannelInfo(Camera camera, int avChannel, int value) {
      if (this.activity.myCamera == camera) {
         Message localMessage = this.activity.mainHandler.obtainMessage();
         localMessage.what = 95;
         this.activity.mainHandler.sendMessage(localMessage);
      }
   }

   @Override
   public void debugIOCtrlData(Camera camera, int avChannel, int type, int size, byte[] data) {
      if (this.activity.myCamera == camera) {
         Message localMessage = this.activity.mainHandler.obtainMessage();
         localMessage.what = 95;
         this.activity.mainHandler.sendMessage(localMessage);
      }
   }

   @Override
   public void debugSessionInfo(Camera camera, int value) {
      if (this.activity.myCamera == camera) {
         Message localMessage = this.activity.mainHandler.obtainMessage();
         localMessage.what = 95;
         this.activity.mainHandler.sendMessage(localMessage);
      }
   }

   /**
    * The result code itself becomes the message what, and the bundle holds the channel.
    */
   @Override
   public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
      Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== receiveChannelInfo ==== chanel = " + avChannel);
      if(camera == this.activity.myCamera && avChannel == this.activity.cameraChannel) {
         Bundle localBundle = new Bundle();
         localBundle.putInt("avChannel", avChannel);
         Message localMessage = this.activity.mainHandler.obtainMessage();
         localMessage.what = resultCode;
         localMessage.setData(localBundle);
         this.activity.mainHandler.sendMessage(localMessage);
      }
   }

   @Override
   public void receiveFrameData(Camera camera, int avChannel, int videoWidth, int videoHeight, boolean bKeyFrame) {
      // Frames that arrive before liveStarted are dropped, so they cause no layout work.
      if(!this.activity.liveStarted) {
         return ;
      }

      if(this.activity.myCamera == camera && avChannel == this.activity.cameraChannel) {
         // Every key frame runs initLiveUI, so a key frame that also changes the size runs it
         // twice.
         if(bKeyFrame) {
            this.activity.initLiveUI();
         }

         // The stored frame size is compared with the reported one; a change re-lays out the
         // monitor.
         if(videoWidth != this.activity.videoWidth || videoHeight != this.activity.videoHeight) {
            this.activity.initLiveUI();
            // The new size is stored and rescaleMonitor runs after it; for example, going from 0x0
            // to 1280x720 causes one re-layout, and later frames of the same size cause none.
            this.activity.videoWidth = videoWidth;
            this.activity.videoHeight = videoHeight;
            this.activity.rescaleMonitor();
            Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== receiveFrameData(Camera camera, int i, Bitmap bitmap) ==== mVideoWidth = " + this.activity.videoWidth + " mVideoHeight = " + this.activity.videoHeight);
         }
      }

   }

   /**
    * Unlike the other callbacks, this one checks neither camera nor channel. It acts on any frame
    * once liveStarted is set and does nothing while videoMonitor is null.
    */
   @Override
   public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int frameSize, int frameNo, byte[] frameInfo, boolean isKeyFrame, int codecId) {
      if(!this.activity.liveStarted) {
         return ;
      }

      // The logged value is the stored frame width.
      Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== receiveFrameDataForMediaCodec ==== mVideoWidth = " + this.activity.videoWidth);
      if(this.activity.videoMonitor !=  null) {
         // The size is read from the monitor's decoder rather than the callback.
         if(this.activity.videoWidth != this.activity.videoMonitor.getVideoWidth() || this.activity.videoHeight != this.activity.videoMonitor.getVideoHeight()) {
            this.activity.initLiveUI();
            this.activity.videoWidth = this.activity.videoMonitor.getVideoWidth();
            this.activity.videoHeight = this.activity.videoMonitor.getVideoHeight();
            this.activity.rescaleMonitor();
         }

         // While waitingForFirstI is set and hwChecked is false, a known nonzero size ends the
         // check and resets sessionCount. Otherwise each key frame adds one; after six key frames
         // without a size, sessionCount is 6 and the next frame writes the log line, which is the
         // only effect.
         if(this.activity.waitingForFirstI && !this.activity.hwChecked) {
            if(this.activity.videoWidth != 0 && this.activity.videoHeight != 0) {
               this.activity.hwChecked = true;
               this.activity.sessionCount = 0;
            } else {
               if(this.activity.sessionCount > 5){
                  Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== checkForHw >5 Run ====");
               }
               if(isKeyFrame) {
                  this.activity.sessionCount = this.activity.sessionCount + 1;
               }
            }
         }

         if(isKeyFrame) {
            this.activity.initLiveUI();
         }

      }

   }

   @Override
   public void receiveFrameInfo(Camera camera, int avChannel, long recordTime, int frameRate, int onlineCount, int frameCount, int incompleteFrameCount) {
      // The statistics are copied into activity fields before message 99 is posted: onlineCount
      // goes into lastIndex and frameCount into retryCount. The bundle carries only the channel,
      // so the handler reads the values from those fields.
      if(this.activity.myCamera == camera && avChannel == this.activity.cameraChannel) {
         this.activity.frameRate = frameRate;
         this.activity.lastRecordTime = recordTime;
         this.activity.lastIndex = onlineCount;
         this.activity.retryCount = frameCount;
         this.activity.incompleteFrameCount = incompleteFrameCount;
         Bundle localBundle = new Bundle();
         localBundle.putInt("avChannel", avChannel);
         Message localMessage = this.activity.mainHandler.obtainMessage();
         localMessage.what = 99;
         localMessage.setData(localBundle);
         this.activity.mainHandler.sendMessage(localMessage);
      }
   }

   @Override
   public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
      Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== receiveIOCtrlData ==== type = " + avIOCtrlMsgType);
      if (this.activity.myCamera == camera) {
         // hideProgress runs for every I/O control reply from this camera, whatever its type. Then
         // the type is posted as what, with the channel and payload in the bundle.
         this.activity.hideProgress();
         Bundle localBundle = new Bundle();
         localBundle.putInt("avChannel", avChannel);
         localBundle.putByteArray("data", data);
         Message localMessage = this.activity.mainHandler.obtainMessage();
         localMessage.what = avIOCtrlMsgType;
         localMessage.setData(localBundle);
         this.activity.mainHandler.sendMessage(localMessage);
      }
   }

   @Override
   public void receiveSessionInfo(Camera camera, int state) {
      Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== receiveSessionInfo ==== stat = " + state);
      if (this.activity.myCamera == camera) {
         Bundle localBundle = new Bundle();
         Message localMessage = this.activity.mainHandler.obtainMessage();
         // The session state itself becomes the message what, and the bundle is empty.
         localMessage.what = state;
         localMessage.setData(localBundle);
         this.activity.mainHandler.sendMessage(localMessage);
      }
   }

   @Override
   public void retStartChannel(Camera camera, int avChannel, int ret) {
      Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== retStartChannel ==== ret = " + ret);
      if (this.activity.myCamera == camera) {
         Bundle localBundle = new Bundle();
         localBundle.putInt("ret", ret);
         Message localMessage = this.activity.mainHandler.obtainMessage();
         // The start result is posted with what 97, under the key ret.
         localMessage.what = 97;
         localMessage.setData(localBundle);
         this.activity.mainHandler.sendMessage(localMessage);
      }
   }

   @Override
   public void retStartListen(Camera camera, int avChannel, Boolean listenRet) {
      Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== retStartListen ==== ret = " + listenRet);
      if (this.activity.myCamera == camera){
         Bundle localBundle = new Bundle();
         // The listen result is posted with what 96, under the key listenRet.
         localBundle.putBoolean("listenRet", listenRet);
         Message localMessage = this.activity.mainHandler.obtainMessage();
         localMessage.what = 96;
         localMessage.setData(localBundle);
         this.activity.mainHandler.sendMessage(localMessage);
      }
   }
}
