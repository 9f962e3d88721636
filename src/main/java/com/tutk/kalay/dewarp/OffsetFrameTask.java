/*
 * Runs on the GL thread after a drag, passes the view's offsets through KIDewarp.offsetFrame and
 * stores the returned pair; a null result leaves them unchanged.
 */
package com.tutk.kalay.dewarp;

import com.tutk.module.kidewarp.KIDewarp;

class OffsetFrameTask implements Runnable {
    final GestureListener owner;

    OffsetFrameTask(GestureListener owner) {
        this.owner = owner;
    }

    public void run() {
        float[] point = KIDewarp.offsetFrame(owner.view.offsetX, owner.view.offsetY);
        if (point != null) {
            owner.view.offsetX = point[0];
            owner.view.offsetY = point[1];
        }

    }
}
