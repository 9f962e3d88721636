/*
 * Handles messages whose what is 10. It treats arg1 as an index into the fragment's channelIds
 * array and looks up the matching channel id. It then posts a CheckChannelRunnable with both
 * values to the activity's UI thread.
 */
package com.tutk.kalay;

import android.os.Message;

class ChannelCheckCallback implements com.tutk.kalay.util.MessageHandler.MessageCallback {
    final CameraFragment fragment;

    ChannelCheckCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(Message message) {
        if (message.what == 10) {
            int channelIndex = message.arg1;
            int channel = this.fragment.channelIds[channelIndex];
            // A detached fragment has no activity, so the message is dropped.
            if (this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new CheckChannelRunnable(this, channel, channelIndex));
            }
        }
    }
}
