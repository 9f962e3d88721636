package com.tutk.kalay.dewarp;

import com.tutk.module.kidewarp.KIDewarp;

/** Runs on the GL thread: applies the double-tap zoom within the range KIDewarp allows. */
class DoubleClickTask implements Runnable {
    final GestureListener owner;

    DoubleClickTask(GestureListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.scale = KIDewarp.setScale(owner.view.scale);
    }
}
