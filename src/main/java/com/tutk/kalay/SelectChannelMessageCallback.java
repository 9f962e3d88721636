package com.tutk.kalay;

import android.os.Message;

import com.tutk.kalay.util.MessageHandler;

/**
 * Handler callback of SelectChannelActivity: msg.what is the raw IO control type. Once the
 * stream list (809) or the channel names (1457) have reached the shared channel list, the
 * screen's list is refreshed.
 */
class SelectChannelMessageCallback implements MessageHandler.MessageCallback {
    final SelectChannelActivity activity;

    SelectChannelMessageCallback(SelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 809 || msg.what == 1457) {
            this.activity.refreshChannelList();
        }
    }
}
