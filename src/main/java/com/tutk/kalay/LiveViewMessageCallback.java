/*
 * Swaps the activity's progress bar for its recording layout and starts a fresh RecordingTimer
 * thread, which as an inner class needs the activity instance to be created.
 */
package com.tutk.kalay;

import android.os.Message;
import android.view.View;

import com.tutk.kalay.util.MessageHandler;

class LiveViewMessageCallback implements MessageHandler.MessageCallback {
    final LiveViewNewActivity activity;

    LiveViewMessageCallback(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        this.activity.recordingProgressBar.setVisibility(View.GONE);
        this.activity.recordingLayout.setVisibility(View.VISIBLE);
        this.activity.recordingTimerThread = this.activity.new RecordingTimer();
        this.activity.recordingTimerThread.start();
    }
}
