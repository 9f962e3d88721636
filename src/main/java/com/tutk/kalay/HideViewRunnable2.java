package com.tutk.kalay;

import android.view.View;

class HideViewRunnable2 implements Runnable {
    final DvrDelayRunnable owner;

    HideViewRunnable2(DvrDelayRunnable trigger) {
        this.owner = trigger;
    }

    public void run() {
        // Hides the hint view.
        this.owner.activity.recordingTipText.setVisibility(View.GONE);
    }
}
