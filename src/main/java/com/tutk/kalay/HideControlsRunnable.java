/*
 * Hides the loading spinner and layout of the activity held by the given TimeoutDialogRunnable;
 * because it touches views, it must run on the UI thread.
 */
package com.tutk.kalay;

import android.view.View;

class HideControlsRunnable implements Runnable {

    HideControlsRunnable(TimeoutDialogRunnable timeoutDialogRunnable) {
        hideTask = timeoutDialogRunnable;
    }

    public void run() {
        // Both views also give up their layout space.
        hideTask.activity.spinnerProgressBar.setVisibility(View.GONE);
        hideTask.activity.loadingLayout.setVisibility(View.GONE);
    }

    final TimeoutDialogRunnable hideTask;
}
