/*
 * Restores the live view toolbar after speech: it hides the speech layout, clears its text and
 * re-enables the buttons, with the four vertical and horizontal buttons set from speechEnabled. It
 * holds no state and reads everything through the SpeechPtzListener's activity, so it must run
 * after that activity's views exist.
 */
package com.tutk.kalay;

import android.util.Log;
import android.view.View;

/**
 * Runs on the UI thread to undo the speech overlay and re-enable the toolbar buttons after a
 * speech session ends.
 */
class SpeechEndEnableControlsRunnable implements Runnable {
    final SpeechPtzListener host;

    SpeechEndEnableControlsRunnable(SpeechPtzListener listener) {
        this.host = listener;
    }

    @Override
    public void run() {
        this.host.activity.speechLayout.setVisibility(View.GONE);
        // speechText may be null, while every button below is assumed present.
        if (this.host.activity.speechText != null) {
            this.host.activity.speechText.setText("");
        }
        this.host.activity.recordingSwitchButton.setEnabled(true);
        this.host.activity.soundSwitchButton.setEnabled(true);
        this.host.activity.speakerSwitchButton.setEnabled(true);
        this.host.activity.snapshotSwitchButton.setEnabled(true);
        this.host.activity.qvgaSwitchButton.setEnabled(true);
        this.host.activity.eventListButton.setEnabled(true);
        this.host.activity.settingButton.setEnabled(true);
        // The four pan/tilt buttons follow speechEnabled, so they come back only when that flag is
        // set, unlike the other buttons which are always re-enabled.
        if (this.host.activity.speechEnabled) {
            this.host.activity.verticalSwitchButton.setEnabled(true);
            this.host.activity.horizontalSwitchButton.setEnabled(true);
            this.host.activity.verticalButton.setEnabled(true);
            this.host.activity.horizontalButton.setEnabled(true);
        } else {
            // The else branch disables them explicitly, so running this again after speechEnabled
            // changes brings them into line.
            this.host.activity.verticalSwitchButton.setEnabled(false);
            this.host.activity.horizontalSwitchButton.setEnabled(false);
            this.host.activity.verticalButton.setEnabled(false);
            this.host.activity.horizontalButton.setEnabled(false);
        }
        Log.i("LiveViewNewActivity", "设置Enable-3：" + this.host.activity.speechEnabled);
    }
}
