/*
 * Starts recording on the activity's camera to the given path, using the activity's view timeout.
 * On success it clears the camera listener, sets the thumbnail path and sends message 0 to the
 * decode handler.
 */
package com.tutk.kalay;

import android.util.Log;

/**
 * Starts local recording to path. A null camera or a failed start leaves everything as it was.
 */
class LiveViewStartRecordingRunnable implements Runnable {
  final LiveViewButtonClickListener owner;
  
  final String path;
  
  LiveViewStartRecordingRunnable(LiveViewButtonClickListener paramLiveViewClickListener2, String paramString) {
    this.owner = paramLiveViewClickListener2;
    this.path = paramString;
  }
  
  public void run() {
    // The || short-circuit means a null camera is never called. The true and 0 arguments are
    // fixed, and the time limit comes from viewTimeoutMillis.
    if (this.owner.activity.camera == null || !this.owner.activity.camera.TK_startRecordingForChannel(this.path, true, 0, this.owner.activity.viewTimeoutMillis))
      return; 
    // The listener is cleared only after recording starts.
    this.owner.activity.camera.TK_setCameraListener(null);
    this.owner.activity.camera.setThumbnailPath(this.path, this.owner.activity.activityContext);
    this.owner.activity.decodeHandler.sendEmptyMessage(0);
    Log.i("LocalRecording", "---开启录像成功---");
  }
}
