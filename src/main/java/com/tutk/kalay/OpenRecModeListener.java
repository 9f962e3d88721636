/*
 * Opens SetRecModeNaxxActivity for the device being edited, passing its uuid, uid and current
 * recording mode. Request code 2 keeps this result apart from the security-password screen, which
 * uses 1.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

class OpenRecModeListener implements View.OnClickListener {
    final EditDeviceActivity activity;

    OpenRecModeListener(EditDeviceActivity editDeviceActivity) {
        activity = editDeviceActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SetRecModeNaxxActivity.class);
        intent.putExtra("dev_uuid", activity.device.uuid);
        intent.putExtra("dev_uid", activity.device.uid);
        intent.putExtra("mRecordType", activity.recordingMode);
        activity.startActivityForResult(intent, 2);
    }
}
