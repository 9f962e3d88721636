/*
 * Gives up on automatic listening. It stops camera sound to the phone on the activity's channel
 * and re-enables both sound buttons with their normal backgrounds. It replaces the progress bar
 * with a no-audio tip, then schedules recordStopRunnable to run 2000 ms later.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;
import com.tutk.kalay.util.DelayedTaskScheduler;

// 延迟停止监听并提示无音频
class DelayedStartListenRunnable implements Runnable {
    final LiveViewNewActivity activity;

    DelayedStartListenRunnable(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.logInfo("LiveViewNewActivity", "==== delayRunStartListen Run ====");
        this.activity.autoStart = false;
        this.activity.camera.TK_stopSoundToPhone(this.activity.cameraChannel);
        this.activity.soundSwitchButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
        this.activity.soundSwitchButton.setEnabled(true);
        this.activity.soundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
        this.activity.soundButton.setEnabled(true);
        this.activity.recordingProgressBar.setVisibility(View.GONE);
        this.activity.recordingTipText.setText(this.activity.getText(R.string.txt_no_audio));
        this.activity.recordingTipText.setVisibility(View.VISIBLE);
        // Called before recordStopFuture is reassigned, so the cancel still sees the previously
        // scheduled future and not the new one.
        this.activity.cancelRecordStopTask();
        this.activity.recordStopFuture = DelayedTaskScheduler.schedule(
                this.activity.recordStopRunnable, 2000
        );
    }
}
