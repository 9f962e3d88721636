/*
 * Hides the holder activity's progress bar by setting it to GONE, which also frees its layout
 * space.
 */
package com.tutk.kalay;

import android.view.View;

class HideViewRunnable implements Runnable {
    final PlaybackMonitorListener holder;

    HideViewRunnable(PlaybackMonitorListener holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.progressBar.setVisibility(View.GONE);
    }
}
