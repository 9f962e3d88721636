/*
 * Runs on the UI thread. When the fragment's camera reports the channel as not connected, it
 * detaches the monitor at the same index and stops showing that channel.
 */
package com.tutk.kalay;

import com.tutk.utils.LogUtils;

class CheckChannelRunnable implements Runnable {
    final ChannelCheckCallback owner;
    final int channel;
    /**
     * Index into the fragment's monitors array. channel is the id passed to the camera, and the
     * two values can differ.
     */
    final int index;

    CheckChannelRunnable(ChannelCheckCallback owner, int channel, int index) {
        this.owner = owner;
        this.channel = channel;
        this.index = index;
    }

    @Override
    public void run() {
        if (this.owner.fragment.camera != null && !this.owner.fragment.camera.TK_isChannelConnected(this.channel)) {
            // The monitor slot may be empty; the stream is stopped either way.
            if (this.owner.fragment.monitors[this.index] != null) {
                this.owner.fragment.monitors[this.index].TK_deattachCamera();
            }
            LogUtils.I("IOTCamera_MyFragment", "CHANNEL_NOT_CONNECT    stopShow ");
            this.owner.fragment.camera.TK_stopShow(this.channel);
        }
    }
}
