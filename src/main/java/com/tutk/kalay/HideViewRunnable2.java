package com.tutk.kalay;

class HideViewRunnable2 implements Runnable {
    final HideViewTrigger owner;

    HideViewRunnable2(HideViewTrigger trigger) {
        this.owner = trigger;
    }

    public void run() {
        // Hides the hint view (8 is View.GONE).
        this.owner.activity.hintView.setVisibility(8);
    }
}
