package com.tutk.kalay;

class HideOverlayRunnable implements Runnable {
    final FisheyeTimeoutDialogRunnable owner;
    HideOverlayRunnable(FisheyeTimeoutDialogRunnable timeoutDialogRunnable2) {
        this.owner = timeoutDialogRunnable2;
    }

    public void run() {
        // 8 is View.GONE; both the spinner and the loading overlay are hidden.
        owner.activity.progressBar.setVisibility(8);
        owner.activity.loadingLayout.setVisibility(8);
    }
}
