/*
 * Runs on whatever thread posts it and reaches the activity through the click listener it was
 * built with. It changes only the requested orientation and leaves the rest of the owner alone.
 */
package com.tutk.kalay;

/**
 * Switches to landscape (0) unless it is already set.
 */
class LiveViewFullScreenRunnable implements Runnable {
  final LiveViewButtonClickListener owner;
  
  LiveViewFullScreenRunnable(LiveViewButtonClickListener paramLiveViewClickListener2) {
    this.owner = paramLiveViewClickListener2;
  }
  
  public void run() {
    if (this.owner.activity.getRequestedOrientation() != 0)
      this.owner.activity.setRequestedOrientation(0); 
  }
}
