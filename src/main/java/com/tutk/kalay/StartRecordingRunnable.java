package com.tutk.kalay;

/**
 * Starts recording to fullName on channel 0 with the activity's timeout. Only when recording
 * starts does it clear the camera listener, set the thumbnail path and send message 0 to handler2.
 */
class StartRecordingRunnable implements Runnable {
    final EditNameActivity owner;
    final String fullName;

    StartRecordingRunnable(EditNameActivity owner, String fullName) {
        this.owner = owner;
        this.fullName = fullName;
    }

    @Override
    public void run() {
        // The null check short-circuits, so recording is not attempted without a camera, and a
        // false return skips all follow-up steps.
        if (this.owner.activity.camera != null && this.owner.activity.camera.TK_startRecordingForChannel(this.fullName, true, 0, this.owner.activity.timeoutMs)) {
            this.owner.activity.camera.TK_setCameraListener(null);
            this.owner.activity.camera.setThumbnailPath(this.fullName, this.owner.activity.context);
            this.owner.activity.handler2.sendEmptyMessage(0);
        }
    }
}
