/*
 * In landscape only, sets the video monitor's own layout params back on it, which makes Android
 * lay the view out again; in portrait it does nothing.
 */
package com.tutk.kalay;

import android.content.res.Configuration;

class LayoutRefresher implements Runnable {
    final LiveViewNewActivity activity;

    LayoutRefresher(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.activity.videoMonitor.setLayoutParams(this.activity.videoMonitor.getLayoutParams());
        }
    }
}
