/*
 * Keeps the device's debug setting in step with the switch: on sets debugMode 0x01 and off sets
 * 0x00, the global Logger.debugEnabled flag follows, and the new mode is written to the database
 * together with the device's current push setting.
 */
package com.tutk.kalay;

import android.widget.CompoundButton;

import com.tutk.utils.LogUtils;

class DebugSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final EditDeviceActivity activity;

    DebugSwitchListener(EditDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.I("EditDeviceActivity", " onCheckedChanged ====" + isChecked);
        if (isChecked) {
            activity.device.debugMode = 0x01;
        } else {
            activity.device.debugMode = 0x00;
        }
        Logger.debugEnabled = isChecked;
        DatabaseManager dbMgr = new DatabaseManager(activity);
        dbMgr.updateDeviceModes(activity.device.deviceId, activity.device.uid, activity.device.debugMode, activity.device.pushEnabled);
    }
}
