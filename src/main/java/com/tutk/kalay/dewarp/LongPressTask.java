package com.tutk.kalay.dewarp;

import java.util.TimerTask;
import java.util.concurrent.CancellationException;

/**
 * Long press: turns the view toward the pressed side for idleFrames steps (one every 33 ms). It
 * runs on a ScheduledExecutorService, which a TimerTask.cancel() does not stop, so run() ends the
 * repetition itself by throwing.
 */
class LongPressTask extends TimerTask {
    final GestureListener owner;
    final float x;
    private volatile boolean cancelled;

    LongPressTask(GestureListener owner, float x) {
        this.owner = owner;
        this.x = x;
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        return super.cancel();
    }

    @Override
    public void run() {
        DewarpView view = owner.view;
        if (cancelled || !view.ready || view.idleFrames-- <= 0) throw new CancellationException();
        view.offsetX += x < view.renderer.getViewWidth() / 2f ? -0.02f : 0.02f;
        view.queueEvent(new OffsetFrameTask(owner));
        view.requestRender();
    }
}
