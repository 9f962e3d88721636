/*
 * Receives camera callbacks for the playback screen and forwards them to PlaybackNewActivity.
 * Frame callbacks store the video width and height and trigger at most one snapshot. Frame-info,
 * IO-control and session callbacks are put into Bundles and posted to playHandler. Each callback
 * first checks that the event came from the activity's own camera; frame and frame-info callbacks
 * also require the channel to equal avIndex.
 */
package com.tutk.kalay;

import android.os.Bundle;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;

class PlaybackFrameListener extends InterfaceCtrl.SimpleIRegisterIOTCListener
{
  final PlaybackNewActivity activity;
  
  PlaybackFrameListener(PlaybackNewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void receiveFrameData(Camera camera, int avChannel, int videoWidth, int videoHeight, boolean flag)
  {
    Logger.logInfo("PlaybackNewActivity", "[receiveFrameData]-avChannel=" + avChannel + ", playChannel = " + this.activity.avIndex + ", videoWidth = " + videoWidth + ", videoHeight = " + videoHeight);
    if (this.activity.camera == camera && avChannel == this.activity.avIndex)
    {
      this.activity.videoWidth = videoWidth;
      this.activity.videoHeight = videoHeight;
      // snapshotOk is set before takeSnapshot so later frames do not take another snapshot.
      // Without permission, snapshotOk stays false, so the first frame after permission is granted
      // takes the snapshot.
      if ((!this.activity.snapshotOk) && (this.activity.permissionGranted)) {
        this.activity.snapshotOk = true;
        this.activity.takeSnapshot();
      }
    }
  }
  
  @Override
  public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData, int size, int infoSize, byte[] frameInfo, boolean flag, int codec)
  {
    Logger.logInfo("PlaybackNewActivity", "[receiveFrameDataForMediaCodec]-avChannel=" + avChannel + ", playChannel = " + this.activity.avIndex + ", videoWidth = " + this.activity.videoMonitor.getVideoWidth() + ", videoHeight = " + this.activity.videoMonitor.getVideoHeight());
    if (this.activity.camera == camera && avChannel == this.activity.avIndex)
    {
      // This callback has no width or height parameters, so the size is read from videoMonitor
      // instead.
      this.activity.videoWidth = this.activity.videoMonitor.getVideoWidth();
      this.activity.videoHeight = this.activity.videoMonitor.getVideoHeight();
      if ((!this.activity.snapshotOk) && (this.activity.permissionGranted)) {
        this.activity.snapshotOk = true;
        this.activity.takeSnapshot();
      }
    }
  }
  
  @Override
  public void receiveFrameInfo(Camera camera, int avChannel, long videoBps, int videoFps, int extraInfo, int frameCount, int incompleteFrameCount)
  {
    if ((this.activity.camera == camera) && (avChannel == this.activity.avIndex))
    {
      Bundle bundle = new Bundle();
      bundle.putInt("sessionChannel", avChannel);
      bundle.putInt("videoFPS", videoFps);
      bundle.putLong("videoBPS", videoBps);
      bundle.putInt("frameCount", frameCount);
      bundle.putInt("inCompleteFrameCount", incompleteFrameCount);
      Message message = this.activity.playHandler.obtainMessage();
      // Message code 99 carries stream statistics under the keys sessionChannel, videoFPS,
      // videoBPS, frameCount and inCompleteFrameCount.
      message.what = 99;
      message.setData(bundle);
      this.activity.playHandler.sendMessage(message);
    }
  }
  
  @Override
  public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
    // There is no channel filter here; the session channel is passed along in the bundle instead.
    if (this.activity.camera == camera)
    {
      Bundle bundle = new Bundle();
      bundle.putInt("sessionChannel", sessionChannel);
      bundle.putByteArray("data", data);
      Message message = new Message();
      // The IO-control type itself becomes the message code, so playHandler dispatches on the
      // protocol message type.
      message.what = avIOCtrlMsgType;
      message.setData(bundle);
      this.activity.playHandler.sendMessage(message);
    }
  }
  
  @Override
  public void receiveSessionInfo(Camera camera, int resultCode)
  {
    if (this.activity.camera == camera)
    {
      Bundle bundle = new Bundle();
      Message message = this.activity.playHandler.obtainMessage();
      // The session result code is the message code, sent with an empty bundle.
      message.what = resultCode;
      message.setData(bundle);
      this.activity.playHandler.sendMessage(message);
    }
  }
}
