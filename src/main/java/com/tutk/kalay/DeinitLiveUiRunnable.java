package com.tutk.kalay;

import android.view.View;

/** Puts the fisheye live view back to its idle, offline state (twin of LiveViewResetTask). */
class DeinitLiveUiRunnable implements Runnable {
    final FisheyeLiveViewActivity activity;

    DeinitLiveUiRunnable(FisheyeLiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The static openedFromEvent is reset only once, when liveStopped is set, and the flag is
        // then cleared.
        if (activity.liveStopped) {
            NewMultiViewActivity.openedFromEvent = false;
            activity.liveStopped = false;
        }
        activity.hideProgress();
        activity.recordingProgressBar.setVisibility(View.GONE);
        // Recording is stopped before the recording flag is cleared below.
        activity.stopRecording();
        // Every control stays disabled until the live view is set up again.
        activity.recordButton.setEnabled(false);
        activity.soundButton.setEnabled(false);
        activity.speakerButton.setEnabled(false);
        activity.snapshotButton.setEnabled(false);
        activity.qvgaButton.setEnabled(false);
        activity.eventListButton.setEnabled(false);
        activity.settingsButton.setEnabled(false);
        activity.verticalButton.setEnabled(false);
        activity.horizontalButton.setEnabled(false);
        activity.listening = false;
        activity.talking = false;
        activity.recording = false;
        activity.qvgaSwitched = false;
        activity.soundToDeviceOn = false;
        // The offline layout is made visible.
        activity.onlineLayout.setVisibility(View.VISIBLE);
    }
}
