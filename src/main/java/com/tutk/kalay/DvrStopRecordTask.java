/*
 * Runnable that asks the activity's camera to stop recording on the activity's channel, printing
 * any exception instead of passing it on.
 */
package com.tutk.kalay;

class DvrStopRecordTask implements Runnable {
    final DvrLiveViewNewActivity activity;

    DvrStopRecordTask(DvrLiveViewNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
			activity.myCamera.TK_stopRecording(activity.cameraChannel);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
