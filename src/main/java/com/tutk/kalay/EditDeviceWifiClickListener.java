/*
 * Opens the Wi-Fi settings screen for the device being edited, passing its uuid and uid under
 * dev_uuid and dev_uid.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

// WiFi设置点击监听器
class EditDeviceWifiClickListener implements View.OnClickListener {
    public void onClick(View view) {
        Intent intent = new Intent(activity, WifiSettingActivity.class);
        intent.putExtra("dev_uuid", activity.device.uuid);
        intent.putExtra("dev_uid", activity.device.uid);
        activity.startActivity(intent);
    }

    final EditDeviceActivity activity;

    EditDeviceWifiClickListener(EditDeviceActivity editDeviceActivity) {
        this.activity = editDeviceActivity;
    }
}
