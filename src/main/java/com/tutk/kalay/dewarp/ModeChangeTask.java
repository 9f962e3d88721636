package com.tutk.kalay.dewarp;

import com.tutk.module.kidewarp.KIDewarp;

/** On the GL thread: switches the dewarp module to the view's mode. */
class ModeChangeTask implements Runnable {
    final DewarpView view;

    ModeChangeTask(DewarpView view) {
        this.view = view;
    }

    @Override
    public void run() {
        KIDewarp.setMode(view.mode);
    }
}
