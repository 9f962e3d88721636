/*
 * Hides the activity's recording tip text, reached through the owning DelayedRunRunnable; meant
 * for the UI thread.
 */
package com.tutk.kalay;

import android.view.View;

// 文字隐藏
class HideTextRunnable implements Runnable {
    final DelayedRunRunnable owner;

    HideTextRunnable(DelayedRunRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.recordingTipText.setVisibility(View.GONE);
    }
}
