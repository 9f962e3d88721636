/*
 * Shows the recording timer text and stops recording once elapsed reaches timeoutMs while a
 * recording is running.
 */
package com.tutk.kalay;

// 更新录制时长
class UpdateTimeRunnable implements Runnable {
    // 显示的计时器
    final FisheyeLiveViewActivity.RecordingTimer task;

    UpdateTimeRunnable(FisheyeLiveViewActivity.RecordingTimer recordingTimer) {
        this.task = recordingTimer;
    }

    public void run() {
        // 更新录像时间
        this.task.activity.recordingText.setText(this.task.timeText);

        // Zero or negative values are replaced before the comparison below, so a limit always
        // applies.
        if (this.task.activity.timeoutMs <= 0L) {
            // 默认3min
            this.task.activity.timeoutMs = 180000L;
        }

        // 按照时间自动结束录像
        if (this.task.elapsed >= this.task.activity.timeoutMs && this.task.activity.recording) {
            this.task.activity.stopRecording();
        }
    }
}
