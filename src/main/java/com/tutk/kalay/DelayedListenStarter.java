/*
 * Turns the live view's audio off and resets its controls when run: it clears the listening flag,
 * stops sound on the activity's channel, shows a no-audio tip and hands follow-up to
 * delayRunnable.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

/**
 * <p>说明:实时画面延时开启语音线程
 */
class DelayedListenStarter implements Runnable {

    DelayedListenStarter(FisheyeLiveViewActivity fisheyeLiveViewActivity) {
        activity = fisheyeLiveViewActivity;
    }

    public void run() {
        Logger.logInfo("FisheyeLiveViewActivity", "==== delayRunStartListen Run ====");
        activity.listening = false;
        activity.camera.TK_stopSoundToPhone(activity.channel);
        // Button artwork differs between the portrait and landscape layouts, so the idle image
        // must match the current orientation.
        if (activity.screenOrientation == FisheyeLiveViewActivity.ScreenOrientation.PORTRAIT)
            activity.soundButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
        else
            activity.soundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
        // Re-enabled here so the user can tap the button again once sound has been stopped.
        activity.soundButton.setEnabled(true);
        activity.recordingProgressBar.setVisibility(View.GONE);
        activity.recordingTipText.setText(activity.getText(R.string.txt_no_audio));
        activity.recordingTipText.setVisibility(View.VISIBLE);
        activity.removeDelayRun();
        activity.handler.postDelayed(activity.delayRunnable, 2000L);
    }

    final FisheyeLiveViewActivity activity;
}
