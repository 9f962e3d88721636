package com.tutk.kalay;

import android.view.View;

/**
 * Hides the progress bar (8 is GONE); it must run on the UI thread.
 */
class HideOverlayRunnable2 implements Runnable {
    final FisheyeLiveViewActivity activity;

    HideOverlayRunnable2(FisheyeLiveViewActivity fisheyeLiveViewActivity) {
        this.activity = fisheyeLiveViewActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
