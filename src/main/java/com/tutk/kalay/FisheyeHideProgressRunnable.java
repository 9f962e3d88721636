/*
 * Runnable that takes the fisheye activity's progress bar out of the layout; it keeps the activity
 * only to reach that one view.
 */
package com.tutk.kalay;

import android.view.View;

/**
 * Hides the progress bar (8 is GONE); it must run on the UI thread.
 */
class FisheyeHideProgressRunnable implements Runnable {
    final FisheyeLiveViewActivity activity;

    FisheyeHideProgressRunnable(FisheyeLiveViewActivity fisheyeLiveViewActivity) {
        this.activity = fisheyeLiveViewActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
