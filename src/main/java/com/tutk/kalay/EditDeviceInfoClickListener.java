/*
 * Click handler that opens DeviceInformationActivity for the device being edited, passing its uuid
 * and uid as extras.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

class EditDeviceInfoClickListener implements View.OnClickListener {
    final EditDeviceActivity activity;

    EditDeviceInfoClickListener(EditDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, DeviceInformationActivity.class);
        intent.putExtra("dev_uuid", this.activity.device.uuid);
        intent.putExtra("dev_uid", this.activity.device.uid);
        // Plain startActivity: no result comes back, unlike the event settings screen, which uses
        // request code 3.
        this.activity.startActivity(intent);
    }
}
