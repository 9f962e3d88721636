package com.tutk.kalay;

/**
 * Reconnects by dropping the session and connecting again with the stored view account and
 * password.
 */
class ReconnectCameraRunnable implements Runnable {
    final LiveViewClickListener owner;

    ReconnectCameraRunnable(LiveViewClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Disconnect comes first, so connect starts a fresh session.
        this.owner.activity.camera.TK_disconnect();
        this.owner.activity.camera.TK_connect(this.owner.activity.devUid, this.owner.activity.deviceInfo.viewAccount, this.owner.activity.deviceInfo.viewPassword);
    }
}
