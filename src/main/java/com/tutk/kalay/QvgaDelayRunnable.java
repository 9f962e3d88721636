/*
 * Logs, then runs QvgaSwitchRunnable through runOnUiThread, so the QVGA reset touches views only
 * on the UI thread.
 */
package com.tutk.kalay;

class QvgaDelayRunnable implements Runnable {
  final DvrLiveViewNewActivity activity;
  
  QvgaDelayRunnable(DvrLiveViewNewActivity paramDvrLiveViewNewActivity) {
    this.activity = paramDvrLiveViewNewActivity;
  }
  
  public void run() {
    Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== delayRunQVGA Run ====");
    this.activity.runOnUiThread(new QvgaSwitchRunnable(this));
  }
}
