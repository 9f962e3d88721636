/*
 * Runs on the GL thread after a pinch and replaces the view's scale with what KIDewarp.setScale
 * returns for it.
 */
package com.tutk.kalay.dewarp;

import com.tutk.module.kidewarp.KIDewarp;

class ScaleTask implements Runnable {
    final GestureListener owner;

    ScaleTask(GestureListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.view.scale = KIDewarp.setScale(owner.view.scale);
    }

}
