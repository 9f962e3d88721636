package com.tutk.kalay;

/** Stops the local recording off the UI thread (twin of StopRecordingTask). */
class StopRecordingRunnable implements Runnable {
    final LiveViewNewActivity activity;

    StopRecordingRunnable(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.camera.TK_stopRecording(activity.cameraChannel);
    }
}
