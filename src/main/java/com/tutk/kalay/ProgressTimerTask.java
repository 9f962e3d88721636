/*
 * Each timer firing posts an UpgradeProgressUpdater to the activity's UI thread and logs
 * otaProgress as read from the timer thread.
 */
package com.tutk.kalay;

import com.tutk.utils.LogUtils;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final DeviceInformationActivity activity;
    ProgressTimerTask(DeviceInformationActivity deviceInformationActivity) {
        this.activity = deviceInformationActivity;
    }

    public void run() {
        activity.runOnUiThread(new UpgradeProgressUpdater(this));
        LogUtils.I(DeviceInformationActivity.TAG, "执行定时任务, mProgress = " + activity.otaProgress);
    }
}
