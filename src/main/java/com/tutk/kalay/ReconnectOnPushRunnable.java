/*
 * Reconnects the camera only when isPushing is false. It disconnects, connects again with the
 * device uid and the view account and password, then starts channel 0. While isPushing is true it
 * only logs.
 */
package com.tutk.kalay;

import android.util.Log;

// 收到推送消息后重新连接
class ReconnectOnPushRunnable implements Runnable {
    final ChannelViewActivity activity;

    ReconnectOnPushRunnable(ChannelViewActivity channelViewActivity) {
        this.activity = channelViewActivity;
    }

    public void run() {
        Logger.logInfo("ChannelViewActivity", "==== delayRunConnect Run ====");
        Log.i("ChannelViewActivity", "mIsPushing = " + this.activity.isPushing);
        if (!this.activity.isPushing) {
            Log.i("ChannelViewActivity", "--收到推送消息---");
            this.activity.cameraDevice.TK_disconnect();
            this.activity.cameraDevice.TK_connect(this.activity.cameraDevice.getUid(), this.activity.deviceInfo.viewAccount, this.activity.deviceInfo.viewPassword);
            this.activity.cameraDevice.TK_start(0);
        }
    }
}
