package com.tutk.kalay;

/**
 * Reconnects the live-view camera by tearing down the session and opening it again with the
 * device's UID and stored view credentials.
 */
class ReconnectCameraRunnable implements Runnable {
    final LiveViewClickListener owner;

    ReconnectCameraRunnable(LiveViewClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.myCamera.TK_disconnect();
        this.owner.activity.myCamera.TK_connect(this.owner.activity.devUid, this.owner.activity.myDevice.viewAccount, this.owner.activity.myDevice.viewPassword);
    }
}
