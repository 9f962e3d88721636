/*
 * Runnable that applies one download progress update to the playback activity's loading layout and
 * progress text. Visibility and progress are fixed when it is built, so each update needs a new
 * instance.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

class DownPlaybackProgressRunnable implements Runnable {
    final DownPlaybackActivity activity;
    final boolean visible;
    final int progress;

    DownPlaybackProgressRunnable(DownPlaybackActivity activity, boolean visible, int progress) {
        this.activity = activity;
        this.visible = visible;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.activity.loadingLayout.setVisibility(this.visible ? View.VISIBLE : View.GONE);
        // The progress value fills the txtDownProgress format string; for example, 42 gives that
        // template with 42 in its place.
        this.activity.progressText.setText(String.format(this.activity.getString(R.string.txtDownProgress), progress));
    }
}
