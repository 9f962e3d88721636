package com.tutk.kalay;

class DvrHideSpinnerRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;
    DvrHideSpinnerRunnable(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        this.activity = dvrLiveViewNewActivity;
    }

    public void run() {
        // 8 is View.GONE.
        activity.spinnerProgressBar.setVisibility(8);
    }
}
