/*
 * Runnable that shows a recording task's time text and stops recording once the elapsed time
 * reaches the activity's auto-stop delay.
 */
package com.tutk.kalay;

class DvrTimerUpdateRunnable implements Runnable {
    final DvrLiveViewNewActivity.DvrLiveViewTask task;

    DvrTimerUpdateRunnable(DvrLiveViewNewActivity.DvrLiveViewTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.recordingText.setText(this.task.timeText);
        // A delay of zero or less is replaced by 180000 ms, three minutes, and stored, so later
        // runs keep it.
        if (this.task.activity.autoStopDelayMs <= 0L)
            this.task.activity.autoStopDelayMs = 180000L;
        // With the default delay, elapsedMs of 180000 while recording calls stopRecording, but
        // 179999 does not.
        if (this.task.elapsedMs >= this.task.activity.autoStopDelayMs && this.task.activity.recordingActive)
            this.task.activity.stopRecording();
    }
}
