package com.tutk.kalay;

class HideViewRunnable4 implements Runnable {
    final DvrLiveViewNewActivity activity;
    HideViewRunnable4(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        this.activity = dvrLiveViewNewActivity;
    }

    public void run() {
        // 8 is View.GONE.
        activity.spinnerProgressBar.setVisibility(8);
    }
}
