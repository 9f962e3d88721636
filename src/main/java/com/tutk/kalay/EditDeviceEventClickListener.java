/*
 * Click handler that opens EventSettingsActivity for the device being edited, passing its uuid and
 * uid under "dev_uuid" and "dev_uid".
 */
package com.tutk.kalay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditDeviceEventClickListener implements View.OnClickListener {
    final EditDeviceActivity activity;

    EditDeviceEventClickListener(EditDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, EventSettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("dev_uuid", this.activity.device.uuid);
        bundle.putString("dev_uid", this.activity.device.uid);
        intent.putExtras(bundle);
        // Started for a result, so the reply reaches the edit activity's onActivityResult with
        // request code 3.
        this.activity.startActivityForResult(intent, 3);
    }
}
