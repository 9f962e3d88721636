package com.tutk.kalay;

/**
 * Posted task that starts the stream on the activity's current channel and then attaches the
 * monitor to that camera and channel.
 */
class StartShowTask implements Runnable {
    final ConfirmDialogAdapter owner;

    StartShowTask(ConfirmDialogAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void run() {
        this.owner.parent.activity.camera.TK_startShow(this.owner.parent.activity.channel, true, NewMultiViewActivity.isCodecUnavailable, false);
        // Attaching after starting the show gives the monitor a running stream for that channel.
        this.owner.parent.activity.monitor.TK_attachCamera(this.owner.parent.activity.camera, this.owner.parent.activity.channel);
    }
}
