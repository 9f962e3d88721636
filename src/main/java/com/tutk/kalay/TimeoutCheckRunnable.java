/*
 * Copies the RecordingTimer's time text into the recording label. It stops recording once the
 * timer's elapsed time reaches the activity's view timeout while recording has started.
 */
package com.tutk.kalay;

class TimeoutCheckRunnable implements Runnable {
    final LiveViewNewActivity.RecordingTimer task;

    TimeoutCheckRunnable(LiveViewNewActivity.RecordingTimer timer) {
        this.task = timer;
    }

    @Override
    public void run() {
        this.task.owner.recordingText.setText(this.task.timeText);
        // A timeout of zero or less falls back to 180000 ms. Example: with timeout 0,
        // elapsedMillis 180000 and recording started, recording stops on this run.
        if (this.task.owner.viewTimeoutMillis <= 0) {
            this.task.owner.viewTimeoutMillis = 180000;
        }
        LiveViewNewActivity.RecordingTimer recordingTimer = this.task;
        if (recordingTimer.elapsedMillis >= recordingTimer.owner.viewTimeoutMillis && this.task.owner.recordingStarted) {
            this.task.owner.stopRecording();
        }
    }
}
