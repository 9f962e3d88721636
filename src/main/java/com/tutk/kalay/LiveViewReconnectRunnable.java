/*
 * Reconnect task built by the live-view message handler. Each time it runs it reads the camera,
 * the device UID and the stored view account and password from the handler's activity, so it
 * always uses the current values.
 */
package com.tutk.kalay;

/**
 * Forces a reconnect: the disconnect comes first so the connect starts a new session rather than
 * reusing the old one.
 */
class LiveViewReconnectRunnable implements Runnable {
    final LiveViewMessageHandler outer;

    LiveViewReconnectRunnable(LiveViewMessageHandler liveViewMessageHandler) {
        this.outer = liveViewMessageHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.outer.activity.camera.TK_disconnect();
        this.outer.activity.camera.TK_connect(this.outer.activity.deviceUid, this.outer.activity.cameraInfo.viewAccount, this.outer.activity.cameraInfo.viewPassword);
    }
}
