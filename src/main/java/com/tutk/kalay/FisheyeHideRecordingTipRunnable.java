/*
 * Runnable that reaches the recording tip text through its owner's activity field and removes it
 * from the layout when run.
 */
package com.tutk.kalay;

import android.view.View;

/**
 * Hides the recording tip.
 */
class FisheyeHideRecordingTipRunnable implements Runnable {
  final DelayRunnable owner;
  
  FisheyeHideRecordingTipRunnable(DelayRunnable paramDelayRunnable) {
    this.owner = paramDelayRunnable;
  }
  
  public void run() {
    this.owner.activity.recordingTipText.setVisibility(View.GONE);
  }
}
