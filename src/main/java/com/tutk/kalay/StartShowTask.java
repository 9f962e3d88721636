/*
 * Starts the activity's camera stream on its channel, then attaches that camera to the video
 * monitor, reaching the activity through the adapter's outer reference.
 */
package com.tutk.kalay;

class StartShowTask implements Runnable {
    final ConfirmDialogAdapter owner;

    StartShowTask(ConfirmDialogAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void run() {
        this.owner.outer.activity.myCamera.TK_startShow(this.owner.outer.activity.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        this.owner.outer.activity.videoMonitor.TK_attachCamera(this.owner.outer.activity.myCamera, this.owner.outer.activity.cameraChannel);
    }
}
