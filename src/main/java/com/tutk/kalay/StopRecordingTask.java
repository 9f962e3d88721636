/*
 * Stops recording on the activity's camera channel; an exception from that call is printed instead
 * of escaping run.
 */
package com.tutk.kalay;

class StopRecordingTask implements Runnable {
    final FisheyeLiveViewActivity activity;

    StopRecordingTask(FisheyeLiveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.camera.TK_stopRecording(this.activity.channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
