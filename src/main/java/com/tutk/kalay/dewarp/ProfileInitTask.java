package com.tutk.kalay.dewarp;

import com.tutk.module.kidewarp.KIDewarp;

/** On the GL thread: hands the lens profile of the current frame size to the dewarp module. */
class ProfileInitTask implements Runnable {
    final DewarpView view;

    ProfileInitTask(DewarpView view) {
        this.view = view;
    }

    @Override
    public void run() {
        KIDewarp.init(view.profile);
    }
}
