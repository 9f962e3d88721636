package com.tutk.kalay;

import android.view.View;

/** The first frame arrived: hides the overlay and enables the controls (twin of EnableControlsRunnable). */
class LiveStartedUiRunnable implements Runnable {
    final FisheyeLiveViewActivity activity;

    LiveStartedUiRunnable(FisheyeLiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onlineLayout.setVisibility(View.GONE);
        activity.recordButton.setEnabled(true);
        activity.soundButton.setEnabled(true);
        activity.speakerButton.setEnabled(true);
        activity.snapshotButton.setEnabled(true);
        activity.qvgaButton.setEnabled(true);
        activity.eventListButton.setEnabled(true);
        activity.settingsButton.setEnabled(true);
        // The flip buttons follow controlsEnabled, set when the camera reported its video mode.
        activity.verticalButton.setEnabled(activity.controlsEnabled);
        activity.horizontalButton.setEnabled(activity.controlsEnabled);
    }
}
