package com.tutk.kalay;

import android.view.View;

class HideOverlayRunnable implements Runnable {
    final TimeoutDialogRunnable2 owner;
    HideOverlayRunnable(TimeoutDialogRunnable2 timeoutDialogRunnable2) {
        this.owner = timeoutDialogRunnable2;
    }

    public void run() {
        owner.activity.progressBar.setVisibility(View.GONE);
        owner.activity.loadingLayout.setVisibility(View.GONE);
    }
}
