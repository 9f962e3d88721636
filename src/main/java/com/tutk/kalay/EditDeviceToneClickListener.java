/*
 * Opens the tone list screen for the device being edited, passing its uuid under dev_uuid and its
 * uid under dev_uid.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

// 铃声点击监听器
class EditDeviceToneClickListener implements View.OnClickListener {


    final EditDeviceActivity activity;

    EditDeviceToneClickListener(EditDeviceActivity editDeviceActivity) {
        activity = editDeviceActivity;
    }

    // 点击后进入铃声列表
    public void onClick(View view) {
        Intent intent = new Intent(activity, ToneListActity.class);
        intent.putExtra("dev_uuid", activity.device.uuid);
        intent.putExtra("dev_uid", activity.device.uid);
        activity.startActivity(intent);
    }
}
