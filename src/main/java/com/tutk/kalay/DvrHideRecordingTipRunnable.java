package com.tutk.kalay;

class DvrHideRecordingTipRunnable implements Runnable {
    final DvrDelayRunnable owner;

    DvrHideRecordingTipRunnable(DvrDelayRunnable trigger) {
        this.owner = trigger;
    }

    public void run() {
        // Hides the hint view (8 is View.GONE).
        this.owner.activity.recordingTipText.setVisibility(8);
    }
}
