package com.tutk.kalay;

class HideOverlayRunnable implements Runnable {
    final TimeoutDialogRunnable2 owner;
    HideOverlayRunnable(TimeoutDialogRunnable2 timeoutDialogRunnable2) {
        this.owner = timeoutDialogRunnable2;
    }

    public void run() {
        // 8 is View.GONE; both the spinner and the loading overlay are hidden.
        owner.activity.progressBar.setVisibility(8);
        owner.activity.loadingLayout.setVisibility(8);
    }
}
