/*
 * Unlocks the live-view controls: it hides the online-status layout, enables the recording, sound,
 * speaker, snapshot, quality, event-list and settings buttons, and shows the full-screen button.
 * It touches views, so it has to run on the UI thread.
 */
package com.tutk.kalay;

import android.util.Log;
import android.view.View;

class EnableControlsRunnable implements Runnable {
    final LiveViewNewActivity activity;

    EnableControlsRunnable(LiveViewNewActivity liveViewNewActivity) {
        activity = liveViewNewActivity;
    }

    @Override
    public void run() {
        activity.onlineLayout.setVisibility(View.GONE);
        activity.recordingSwitchButton.setEnabled(true);
        activity.recordingButton.setEnabled(true);
        activity.soundSwitchButton.setEnabled(true);
        activity.soundButton.setEnabled(true);
        activity.speakerSwitchButton.setEnabled(true);
        activity.speakerButton.setEnabled(true);
        activity.snapshotSwitchButton.setEnabled(true);
        activity.snapshotButton.setEnabled(true);
        activity.qvgaSwitchButton.setEnabled(true);
        activity.qvgaButton.setEnabled(true);
        activity.eventListButton.setEnabled(true);
        activity.settingButton.setEnabled(true);
        activity.fullScreenButton.setVisibility(View.VISIBLE);
        // Both the switch and plain variants of the vertical and horizontal buttons follow
        // speechEnabled, enabled when it is true and disabled when false, so running this again
        // after the flag changes brings them back in line.
        if (activity.speechEnabled) {
            activity.verticalSwitchButton.setEnabled(true);
            activity.horizontalSwitchButton.setEnabled(true);
            activity.verticalButton.setEnabled(true);
            activity.horizontalButton.setEnabled(true);
        } else {
            activity.verticalSwitchButton.setEnabled(false);
            activity.horizontalSwitchButton.setEnabled(false);
            activity.verticalButton.setEnabled(false);
            activity.horizontalButton.setEnabled(false);
        }
        Log.i("LiveViewNewActivity", "设置Enable-1：" + activity.speechEnabled);
    }
}
