package com.tutk.kalay;

/**
 * Applies the monitor size that rescaleMonitor has set, on the UI thread.
 */
class MiniSizeRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;

    MiniSizeRunnable(DvrLiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.videoMonitor.setLayoutParams(this.activity.videoMonitor.getLayoutParams());
    }
}
