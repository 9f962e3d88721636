package com.tutk.kalay;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the event list of the tapped device.
 */
class NicknameClickListener implements AdapterView.OnItemClickListener {
    final NicknameListActivity activity;

    NicknameClickListener(NicknameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceInfo device = InitCamActivity.deviceList.get(position);
        Intent intent = new Intent(activity, EventListActivity.class);
        intent.putExtra("dev_uid", device.uid);
        intent.putExtra("dev_uuid", device.uuid);
        intent.putExtra("dev_nickname", device.nickname);
        intent.putExtra("conn_status", device.status);
        intent.putExtra("view_acc", device.viewAccount);
        intent.putExtra("view_pwd", device.viewPassword);
        intent.putExtra("camera_channel", 0);
        intent.putExtra("dev_type", device.devType);
        activity.startActivity(intent);
    }
}
