/*
 * Logs, then passes its work to FisheyeHideRecordingTipRunnable through runOnUiThread, so the view
 * work runs on the UI thread whatever thread runs this.
 */
package com.tutk.kalay;

class DelayRunnable implements Runnable {
  final FisheyeLiveViewActivity activity;
  
  DelayRunnable(FisheyeLiveViewActivity paramFisheyeLiveViewActivity) {
    this.activity = paramFisheyeLiveViewActivity;
  }
  
  public void run() {
    Logger.logInfo("FisheyeLiveViewActivity", "==== delayRun Run ====");
    this.activity.runOnUiThread(new FisheyeHideRecordingTipRunnable(this));
  }
}
