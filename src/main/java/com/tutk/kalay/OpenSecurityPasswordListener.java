/*
 * Opens SecurityPasswordActivity for the edited device with its uuid and uid. The result comes
 * back to EditDeviceActivity under request code 1, distinct from the 2 used by the recording-mode
 * screen.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

class OpenSecurityPasswordListener implements View.OnClickListener {
    final EditDeviceActivity activity;

    OpenSecurityPasswordListener(EditDeviceActivity editDeviceActivity) {
        activity = editDeviceActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SecurityPasswordActivity.class);
        intent.putExtra("dev_uuid", activity.device.uuid);
        intent.putExtra("dev_uid", activity.device.uid);
        activity.startActivityForResult(intent, 1);
    }
}
