package com.tutk.kalay;

import android.view.View;

class HideViewRunnable4 implements Runnable {
    final DvrLiveViewNewActivity activity;
    HideViewRunnable4(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        this.activity = dvrLiveViewNewActivity;
    }

    public void run() {
        activity.spinnerProgressBar.setVisibility(View.GONE);
    }
}
