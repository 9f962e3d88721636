package com.tutk.kalay;

/**
 * Hides the two views held by the TimeoutDialogRunnable's activity.
 */
class HideControlsRunnable implements Runnable {

    HideControlsRunnable(TimeoutDialogRunnable timeoutDialogRunnable) {
        hideTask = timeoutDialogRunnable;
    }

    public void run() {
        // 8 is View.GONE, so both views also give up their layout space.
        hideTask.activity.spinnerProgressBar.setVisibility(8);
        hideTask.activity.loadingLayout.setVisibility(8);
    }

    final TimeoutDialogRunnable hideTask;
}
