package com.tutk.kalay.dewarp;

import com.tutk.module.kidewarp.KIDewarp;
import com.tutk.module.kidewarp.KIRender;

/** On the GL thread once the surface exists: restores this camera's saved view and applies it. */
class SurfaceCreatedListener implements KIRender.OnSurfaceCreatedListener {
    final DewarpView view;

    SurfaceCreatedListener(DewarpView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceCreated() {
        view.glReady = true;
        view.rendererReady = true;
        view.restoreState();
        KIDewarp.setMode(view.mode);
        KIDewarp.offsetFrame(view.offsetX, view.offsetY);
        view.scale = KIDewarp.setScale(view.scale);
    }
}
