/*
 * Reacts to broadcasts for the channel view activity: a "ChangeViewReceiver" action reloads its
 * channel list and then rebuilds its view pages.
 */
package com.tutk.kalay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ChannelViewChangeReceiver extends BroadcastReceiver {
    final ChannelViewActivity activity;

    ChannelViewChangeReceiver(ChannelViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the "ChangeViewReceiver" action does any work; "pushReceiver" and every other
        // action fall through with no effect.
        if(!action.equals("pushReceiver")) {
            if(action.equals("ChangeViewReceiver")) {
                Log.i("ChannelViewActivity", "收到广播：" + action);
                this.activity.loadChannelList();
                Log.e("ChannelViewActivity", "[showChannelView 三]");
                this.activity.rebuildViewPages(true);
            }
        }

    }
}
