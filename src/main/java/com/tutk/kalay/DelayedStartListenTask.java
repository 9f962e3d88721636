/*
 * Resets the live-view sound state. It clears autoLive and stops sound from the camera's channel
 * to the phone. It restores and re-enables the sound button for the current orientation, hides the
 * recording progress and shows the no-audio tip. Finally it posts snapshotRunnable again to run
 * 2000 ms later.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

class DelayedStartListenTask implements Runnable {
  final DvrLiveViewNewActivity activity;
  
  DelayedStartListenTask(DvrLiveViewNewActivity paramDvrLiveViewNewActivity) {
    this.activity = paramDvrLiveViewNewActivity;
  }
  
  public void run() {
    Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== delayRunStartListen Run ====");
    this.activity.autoLive = false;
    this.activity.myCamera.TK_stopSoundToPhone(this.activity.cameraChannel);
    // Any frame mode other than PORTRAIT takes the landscape button drawable.
    if (this.activity.frameMode == DvrLiveViewNewActivity.FrameMode.PORTRAIT) {
      this.activity.sideSoundButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
    } else {
      this.activity.sideSoundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
    } 
    this.activity.sideSoundButton.setEnabled(true);
    this.activity.recordingProgressBar.setVisibility(View.GONE);
    this.activity.recordingTipText.setText(this.activity.getText(R.string.txt_no_audio));
    this.activity.recordingTipText.setVisibility(View.VISIBLE);
    this.activity.removeSnapshotRunnable();
    this.activity.mainHandler.postDelayed(this.activity.snapshotRunnable, 2000L);
  }
}
