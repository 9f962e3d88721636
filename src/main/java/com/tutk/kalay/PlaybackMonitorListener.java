/*
 * Monitor callback for the playback screen: scale and click events are ignored, and when the
 * monitor reports ready, a HideViewRunnable is posted to the UI thread if the activity has a
 * progress bar.
 */
package com.tutk.kalay;

import com.tutk.IOTC.camera.InterfaceCtrl;

class PlaybackMonitorListener extends InterfaceCtrl.SimpleMonitorListener {
    final PlaybackNewActivity activity;

    PlaybackMonitorListener(PlaybackNewActivity playbackNewActivity) {
        this.activity = playbackNewActivity;
    }

    public void returnScaleLevel(float f) {
    }

    public void OnClick() {
    }

    public void monitorIsReady(int i, boolean z) {
        if (this.activity.progressBar != null) {
            this.activity.runOnUiThread(new HideViewRunnable(this));
        }
    }
}
