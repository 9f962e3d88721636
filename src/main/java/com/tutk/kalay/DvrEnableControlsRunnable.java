/*
 * Enables the record, snapshot and quality buttons in both portrait and landscape, the sound and
 * speaker buttons with their side copies, and the full-screen and event-list buttons. Before that
 * it hides onlineLayout. Only the portrait vertical and horizontal buttons depend on state, and
 * they follow controlsEnabled.
 */
package com.tutk.kalay;

import android.util.Log;
import android.view.View;

/**
 * Re-enables the live view controls and hides the online overlay (8 is GONE).
 */
class DvrEnableControlsRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;

    DvrEnableControlsRunnable(DvrLiveViewNewActivity dvrLiveViewNewActivity) {
        this.activity = dvrLiveViewNewActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.onlineLayout.setVisibility(View.GONE);
        this.activity.recordButtonPortrait.setEnabled(true);
        this.activity.recordButtonLandscape.setEnabled(true);
        this.activity.soundSwitchButton.setEnabled(true);
        this.activity.sideSoundButton.setEnabled(true);
        this.activity.speakerButton.setEnabled(true);
        this.activity.sideSpeakerButton.setEnabled(true);
        this.activity.snapshotButtonPortrait.setEnabled(true);
        this.activity.snapshotButtonLandscape.setEnabled(true);
        this.activity.qvgaButtonPortrait.setEnabled(true);
        this.activity.qvgaButtonLandscape.setEnabled(true);
        this.activity.fullScreenButton.setEnabled(true);
        this.activity.eventListButton.setEnabled(true);
        // The vertical and horizontal buttons are enabled only while the device is online; every
        // other control is enabled no matter what.
        if (this.activity.controlsEnabled) {
            this.activity.verticalButtonPortrait.setEnabled(true);
            this.activity.horizontalButtonPortrait.setEnabled(true);
        } else {
            this.activity.verticalButtonPortrait.setEnabled(false);
            this.activity.horizontalButtonPortrait.setEnabled(false);
        }
        // The log records the value of controlsEnabled that decided the two direction buttons.
        Log.i(DvrLiveViewNewActivity.logTag, "设置Enable-1：" + this.activity.controlsEnabled);
    }
}
