/*
 * Runnable that puts a DVR live view activity back into an idle, not-playing state by writing the
 * activity's fields and views directly. It touches views, so it must run on the UI thread. It
 * clears the shared static NewMultiViewActivity.openedFromEvent flag while waitingForFirstI is
 * set. It then hides progress and the recording bar, restores the default images on the portrait
 * and landscape controls, stops recording, disables those controls and clears the state flags. It
 * shows the online layout last.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

/** Resets the live view controls and state flags to their idle state. */
class DvrLiveViewResetTask implements Runnable {
    final DvrLiveViewNewActivity activity;

    DvrLiveViewResetTask(DvrLiveViewNewActivity parent) { this.activity = parent; }

    @Override public void run() {
        // The static flag is shared with other screens, so it is cleared only in this case, and
        // waitingForFirstI is cleared along with it.
        if (activity.waitingForFirstI) {
            NewMultiViewActivity.openedFromEvent = false;
            activity.waitingForFirstI = false;
        }
        activity.hideProgress();
        activity.recordingProgressBar.setVisibility(View.GONE);
        activity.sideSoundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
        activity.sideSpeakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
        activity.snapshotButtonLandscape.setBackgroundResource(R.drawable.btn_land_snapshot_off_switch);
        activity.qvgaButtonLandscape.setBackgroundResource(R.drawable.btn_land_qvga_switch);
        activity.verticalButtonLandscape.setBackgroundResource(R.drawable.btn_land_vertical_switch);
        activity.horizontalButtonLandscape.setBackgroundResource(R.drawable.btn_land_horizontal_switch);
        activity.soundSwitchButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
        activity.speakerButton.setBackgroundResource(R.drawable.btn_call_on_switch);
        activity.snapshotButtonPortrait.setBackgroundResource(R.drawable.btn_snapshot_off_switch);
        activity.qvgaButtonPortrait.setBackgroundResource(R.drawable.btn_qvga_switch);
        activity.verticalButtonPortrait.setBackgroundResource(R.drawable.btn_vertical_switch);
        activity.horizontalButtonPortrait.setBackgroundResource(R.drawable.btn_horizontal_switch);
        // stopRecording runs after the button images are reset and before the record buttons are
        // disabled; recordingActive is still cleared on its own below.
        activity.stopRecording();
        activity.recordButtonPortrait.setEnabled(false);
        activity.recordButtonLandscape.setEnabled(false);
        activity.sideSoundButton.setEnabled(false);
        activity.soundSwitchButton.setEnabled(false);
        activity.sideSpeakerButton.setEnabled(false);
        activity.speakerButton.setEnabled(false);
        activity.snapshotButtonPortrait.setEnabled(false);
        activity.snapshotButtonLandscape.setEnabled(false);
        activity.qvgaButtonPortrait.setEnabled(false);
        activity.qvgaButtonLandscape.setEnabled(false);
        activity.fullScreenButton.setEnabled(false);
        activity.eventListButton.setEnabled(false);
        activity.verticalButtonLandscape.setEnabled(false);
        activity.verticalButtonPortrait.setEnabled(false);
        activity.horizontalButtonLandscape.setEnabled(false);
        activity.horizontalButtonPortrait.setEnabled(false);
        // These flags are cleared after the views, so the next session starts with auto live,
        // talking, recording, QVGA and sound to device all off.
        activity.autoLive = false;
        activity.talkingEnabled = false;
        activity.recordingActive = false;
        activity.qvgaEnabled = false;
        activity.soundToDeviceOn = false;
        // The online layout becomes visible as the final step.
        activity.onlineLayout.setVisibility(View.VISIBLE);
    }
}
