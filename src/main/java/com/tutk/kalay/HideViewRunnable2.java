package com.tutk.kalay;

class HideViewRunnable2 implements Runnable {
    final DvrDelayRunnable owner;

    HideViewRunnable2(DvrDelayRunnable trigger) {
        this.owner = trigger;
    }

    public void run() {
        // Hides the hint view (8 is View.GONE).
        this.owner.activity.recordingTipText.setVisibility(8);
    }
}
