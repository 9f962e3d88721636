/*
 * Reaches the activity through the callback's owner chain, sets the camera's no-monitor flag, then
 * starts showing the activity's channel with YUV output.
 */
package com.tutk.kalay;

class ShowStreamRunnable implements Runnable {
    final DelayedDialogCallback owner;

    ShowStreamRunnable(DelayedDialogCallback o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.owner.activity.camera.setNoMonitorFlag(true);
        owner.owner.activity.camera.TK_startShowWithYUV(owner.owner.activity.channel, true, true, false);
    }
}
