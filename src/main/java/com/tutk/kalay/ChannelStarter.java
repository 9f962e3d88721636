/*
 * Runnable that, for each of the host fragment's first viewCount slots, attaches that slot's
 * monitor to the shared camera on the slot's channel and starts the stream for it.
 */
package com.tutk.kalay;

import android.util.Log;

class ChannelStarter implements Runnable {
    final CameraFragment host;

    ChannelStarter(CameraFragment cameraFragment) {
        this.host = cameraFragment;
    }

    public void run() {
        for (int i = 0; i < this.host.viewCount; i++) {
            // The checks run for each slot, so if the session drops partway through, the remaining
            // slots are skipped.
            if (this.host.camera != null && this.host.monitors[i] != null && this.host.camera.TK_isSessionConnected()) {
                int channelId = this.host.channelIds[i];
                this.host.monitors[i].TK_attachCamera(this.host.camera, channelId);
                Log.e("MyFragment", "startShow: mnSelChannelID:" + this.host.channelIds[i] + ", isRunSoft：" + NewMultiViewActivity.isCodecUnavailable);
                this.host.camera.TK_startShow(this.host.channelIds[i], true, NewMultiViewActivity.isCodecUnavailable, true);
            }
        }
    }
}
