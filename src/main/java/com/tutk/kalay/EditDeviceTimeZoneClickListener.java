package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

/**
 * Opens TimeZoneActivity for the edited device with its uuid and uid. Request code 5 tells
 * EditDeviceActivity's result handling which screen answered.
 */
class EditDeviceTimeZoneClickListener implements View.OnClickListener {
    final EditDeviceActivity activity;

    EditDeviceTimeZoneClickListener(EditDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, TimeZoneActivity.class);
        intent.putExtra("dev_uuid", this.activity.device.uuid);
        intent.putExtra("dev_uid", this.activity.device.uid);
        this.activity.startActivityForResult(intent, 5);
    }
}
