/*
 * Handler.Callback that sets DeviceInformationActivity.otaRunning from the message code: 1 clears
 * it, 2 sets it, and other codes change nothing.
 */
package com.tutk.kalay;

import android.os.Handler;
import android.os.Message;

import com.tutk.utils.LogUtils;

final class DeviceStatusCallback implements Handler.Callback {
    DeviceStatusCallback() {
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                LogUtils.I(DeviceInformationActivity.TAG, "连线中");
                DeviceInformationActivity.otaRunning = false;
                break;
            case 2:
                LogUtils.I(DeviceInformationActivity.TAG, "连线成功");
                DeviceInformationActivity.otaRunning = true;
                break;
        }
        // Returning false lets the owning Handler's own handleMessage run as well.
        return false;
    }
}
