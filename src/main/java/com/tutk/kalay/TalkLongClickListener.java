/*
 * Handles a long press on the talk control. On API 23 and later it stops unless audio permission
 * is present. It then stops any talk in progress, resets the speaker button images, creates the
 * speech recognizer on first use and enters speech mode.
 */
package com.tutk.kalay;

import android.os.Build;
import android.view.View;

import com.technaxx.easyip.R;
import com.tutk.kalay.xunfei.SpeechRecognizer;

class TalkLongClickListener implements View.OnLongClickListener
{
  final LiveViewNewActivity activity;
  
  TalkLongClickListener(LiveViewNewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onLongClick(View view)
  {
    // Returning true consumes the long press even without permission, so no click follows it.
    if (Build.VERSION.SDK_INT >= 23) {
      if (!AppUtils.checkAudioPermission(this.activity)) {
        return true;
      }
    }
    
    if (this.activity.talkingStarted)
    {
      this.activity.recordingProgressBar.setVisibility(View.GONE);
      // For devType 0, autoStart is also cleared along with stopping sound to the device.
      if (this.activity.cameraInfo.devType == 0)
      {
        this.activity.autoStart = false;
        this.activity.camera.TK_stopSoundToDevice(this.activity.cameraChannel);
      }
      this.activity.talkingStarted = false;
      this.activity.speakingStarted = false;
      this.activity.camera.TK_stopSoundToDevice(this.activity.cameraChannel);
      this.activity.speakerSwitchButton.setBackgroundResource(R.drawable.btn_call_on_switch);
      this.activity.speakerSwitchButton.setEnabled(true);
    }
    

    // talkingStarted is false here in every case, so both buttons get their call-on images.
    this.activity.speakerSwitchButton.setBackgroundResource(this.activity.talkingStarted ? R.drawable.btn_lv_talking_h : R.drawable.btn_call_on_switch);
    this.activity.speakerButton.setBackgroundResource(this.activity.talkingStarted ? R.drawable.btn_lv_talking_s_h : R.drawable.btn_land_call_on_switch);
    
    // The recognizer is created once and kept on the activity; later long presses reuse it with
    // the same listener.
    if (this.activity.speechRecognition == null)
    {
      this.activity.speechRecognition = new SpeechRecognizer(this.activity);
      this.activity.speechRecognition.setListener(this.activity.speechListener);
    }
    this.activity.enterSpeechMode();
    return true;
  }
}
