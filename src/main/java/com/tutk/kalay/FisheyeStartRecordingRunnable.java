/*
 * Runnable built with the click listener and a target file path. It asks the activity's camera to
 * record that path, and only when the start call returns true does it change the camera setup and
 * notify handler2.
 */
package com.tutk.kalay;

/**
 * Starts recording the activity's camera to the given path, with a limit of 180000 ms (3 minutes).
 */
class FisheyeStartRecordingRunnable implements Runnable {
    final String path;
    final FisheyeClickListener owner;

    FisheyeStartRecordingRunnable(FisheyeClickListener outer, String str) {
        this.owner = outer;
        this.path = str;
    }

    public void run() {
        // Camera setup and the message below happen only if recording actually started.
        if (this.owner.activity.camera != null && this.owner.activity.camera.TK_startRecordingForChannel(this.path, true, 0, 180000L)) {
            // Removes any camera listener before setting the thumbnail path.
            this.owner.activity.camera.TK_setCameraListener(null);
            // The recording path itself is handed over as the thumbnail path, together with the
            // activity's context.
            this.owner.activity.camera.setThumbnailPath(this.path, this.owner.activity.context);
            // Message 0 tells the activity's handler that recording has started.
            this.owner.activity.handler2.sendEmptyMessage(0);
        }
    }
}
