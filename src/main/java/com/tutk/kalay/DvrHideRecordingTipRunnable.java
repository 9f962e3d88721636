/*
 * Hides the recording tip text of the activity, reached through the DvrDelayRunnable that created
 * this runnable.
 */
package com.tutk.kalay;

import android.view.View;

class DvrHideRecordingTipRunnable implements Runnable {
    final DvrDelayRunnable owner;

    DvrHideRecordingTipRunnable(DvrDelayRunnable trigger) {
        this.owner = trigger;
    }

    public void run() {
        // Hides the hint view.
        this.owner.activity.recordingTipText.setVisibility(View.GONE);
    }
}
