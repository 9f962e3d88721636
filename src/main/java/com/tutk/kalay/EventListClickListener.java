/*
 * Opens the channel picker from the event list. The click passes the device UID as dev_uid and the
 * current channel as Index, and starts EventSelectChannelActivity with request code 2, so the
 * choice returns through the activity's onActivityResult.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EventListClickListener implements View.OnClickListener {
    final EventListActivity activity;

    EventListClickListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent localIntent =  new Intent();
        Bundle localBundle =  new Bundle();
        localBundle.putString("dev_uid", this.activity.devUid);
        localBundle.putInt("Index", this.activity.channel);
        localIntent.putExtras(localBundle);
        localIntent.setClass(this.activity, EventSelectChannelActivity.class);
        this.activity.startActivityForResult(localIntent, 2);
    }
}
