/*
 * Resets the live-view activity's controls to their idle state. It leaves speech mode, resets
 * progress, stops recording, restores default button images, disables the control buttons, clears
 * the autoStart, talking, recording, QVGA and speaking flags, and shows the online layout. It
 * reads and writes the activity's view fields directly, so it must run on the UI thread.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

class LiveViewResetTask implements Runnable
{
  final LiveViewNewActivity activity;
  
  LiveViewResetTask(LiveViewNewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    // The static openedFromEvent flag is cleared only after a live stop, and liveStopped is reset
    // so this happens once per stop.
    if (this.activity.liveStopped)
    {
      NewMultiViewActivity.openedFromEvent = false;
      this.activity.liveStopped = false;
    }
    this.activity.exitSpeechMode();
    this.activity.resetProgress();
    // Each control has both a button field and a switch-button field; both get their default image
    // here and are both disabled below.
    this.activity.recordingProgressBar.setVisibility(View.GONE);
    this.activity.soundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
    this.activity.speakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
    this.activity.snapshotButton.setBackgroundResource(R.drawable.btn_land_snapshot_off_switch);
    this.activity.qvgaButton.setBackgroundResource(R.drawable.btn_land_qvga_switch);
    this.activity.verticalButton.setBackgroundResource(R.drawable.btn_land_vertical_switch);
    this.activity.horizontalButton.setBackgroundResource(R.drawable.btn_land_horizontal_switch);
    this.activity.soundSwitchButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
    this.activity.speakerSwitchButton.setBackgroundResource(R.drawable.btn_call_on_switch);
    this.activity.snapshotSwitchButton.setBackgroundResource(R.drawable.btn_snapshot_off_switch);
    this.activity.qvgaSwitchButton.setBackgroundResource(R.drawable.btn_qvga_switch);
    this.activity.verticalSwitchButton.setBackgroundResource(R.drawable.btn_vertical_switch);
    this.activity.horizontalSwitchButton.setBackgroundResource(R.drawable.btn_horizontal_switch);
    // Recording is stopped before the recording buttons are disabled, so the disabled state
    // matches a stopped recording.
    this.activity.stopRecording();
    this.activity.recordingSwitchButton.setEnabled(false);
    this.activity.recordingButton.setEnabled(false);
    this.activity.soundButton.setEnabled(false);
    this.activity.soundSwitchButton.setEnabled(false);
    this.activity.speakerButton.setEnabled(false);
    this.activity.speakerSwitchButton.setEnabled(false);
    this.activity.snapshotSwitchButton.setEnabled(false);
    this.activity.snapshotButton.setEnabled(false);
    this.activity.qvgaSwitchButton.setEnabled(false);
    this.activity.qvgaButton.setEnabled(false);
    this.activity.eventListButton.setEnabled(false);
    this.activity.settingButton.setEnabled(false);
    this.activity.verticalButton.setEnabled(false);
    this.activity.verticalSwitchButton.setEnabled(false);
    this.activity.horizontalButton.setEnabled(false);
    this.activity.horizontalSwitchButton.setEnabled(false);
    // The full-screen button is hidden, not just disabled like the others.
    this.activity.fullScreenButton.setVisibility(View.GONE);
    // The state flags are cleared after the UI changes, so later handlers see the idle state.
    this.activity.autoStart = false;
    this.activity.talkingStarted = false;
    this.activity.recordingStarted = false;
    this.activity.qvgaEnabled = false;
    this.activity.speakingStarted = false;
    this.activity.onlineLayout.setVisibility(View.VISIBLE);
  }
}
