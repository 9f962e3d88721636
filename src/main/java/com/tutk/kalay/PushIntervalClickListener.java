/*
 * Click handler that opens SetPushIntervalActivity for the edited device, passing its uuid and uid
 * as extras.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

class PushIntervalClickListener implements View.OnClickListener {
    final EditDeviceActivity activity;

    PushIntervalClickListener(EditDeviceActivity context) {
        this.activity = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, SetPushIntervalActivity.class);
        intent.putExtra("dev_uuid", this.activity.device.uuid);
        intent.putExtra("dev_uid", this.activity.device.uid);
        // The result comes back to EditDeviceActivity's onActivityResult with request code 6.
        this.activity.startActivityForResult(intent, 6);
    }
}
