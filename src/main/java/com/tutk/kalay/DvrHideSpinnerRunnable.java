/*
 * Hides the live view's spinner progress bar; as a Runnable it can be posted and run later.
 */
package com.tutk.kalay;

import android.view.View;

class DvrHideSpinnerRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;
    DvrHideSpinnerRunnable(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        this.activity = dvrLiveViewNewActivity;
    }

    public void run() {
        activity.spinnerProgressBar.setVisibility(View.GONE);
    }
}
