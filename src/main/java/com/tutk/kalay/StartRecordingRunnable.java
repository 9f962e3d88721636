package com.tutk.kalay;

/**
 * Starts recording to fullName and, if that succeeds, sets the thumbnail path and notifies
 * recordHandler.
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
        // A null camera or a failed start does nothing: no thumbnail and no message.
        if (this.owner.activity.liveCamera != null && this.owner.activity.liveCamera.TK_startRecordingForChannel(this.fullName, true, 0, this.owner.activity.recordCallback)) {
            // The camera listener is cleared only after recording has started.
            this.owner.activity.liveCamera.SetCameraListener(null);
            this.owner.activity.liveCamera.setThumbnailPath(this.fullName, this.owner.activity.thumbnailPath);
            this.owner.activity.recordHandler.sendEmptyMessage(0);
        }
    }
}
