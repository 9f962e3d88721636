package com.tutk.kalay;

/**
 * Reconnects the fisheye activity's camera: it disconnects first, then connects again with the
 * stored UID, view account and view password.
 */
class ReconnectRunnable implements Runnable {
    final FisheyeClickListener holder;

    ReconnectRunnable(FisheyeClickListener fisheyeClickListener) {
        holder = fisheyeClickListener;
    }

    @Override
    public void run() {
        holder.activity.camera.TK_disconnect();
        holder.activity.camera.TK_connect(holder.activity.deviceInfo.uid, holder.activity.deviceInfo.viewAccount, holder.activity.deviceInfo.viewPassword);
    }
}
