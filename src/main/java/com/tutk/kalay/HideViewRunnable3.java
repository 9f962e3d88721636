package com.tutk.kalay;

import android.view.View;

/**
 * Hides the recording tip.
 */
class HideViewRunnable3 implements Runnable {
  final DelayRunnable owner;
  
  HideViewRunnable3(DelayRunnable paramDelayRunnable) {
    this.owner = paramDelayRunnable;
  }
  
  public void run() {
    this.owner.activity.recordingTipText.setVisibility(View.GONE);
  }
}
