/*
 * Handler for the LAN search screen: a message with what == 100 makes the activity rebuild its
 * views through initViews(), and every other code is ignored. Created without a looper argument,
 * it is bound to the looper of the thread that constructs it.
 */
package com.tutk.kalay;

import android.os.Handler;
import android.os.Message;

class LanSearchHandler extends Handler {
    final LanSerchActivity activity;

    LanSearchHandler(LanSerchActivity lanSerchActivity) {
        super();
        activity = lanSerchActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 100) {
            activity.initViews();
        }
    }
}
