/*
 * Sets the progress bar and loading layout of the owner's activity to GONE, so neither is drawn or
 * takes layout space.
 */
package com.tutk.kalay;

import android.view.View;

class HideOverlayRunnable implements Runnable {
    final FisheyeTimeoutDialogRunnable owner;
    HideOverlayRunnable(FisheyeTimeoutDialogRunnable timeoutDialogRunnable2) {
        this.owner = timeoutDialogRunnable2;
    }

    public void run() {
        owner.activity.progressBar.setVisibility(View.GONE);
        owner.activity.loadingLayout.setVisibility(View.GONE);
    }
}
