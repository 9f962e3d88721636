/*
 * Each run posts one CountdownTickRunnable to the activity's UI thread and logs remainingSeconds
 * as read before that tick runs.
 */
package com.tutk.kalay;

import com.tutk.utils.LogUtils;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final DeviceInformationActivity activity;

    CountdownTimerTask(DeviceInformationActivity deviceInformationActivity) {
        this.activity = deviceInformationActivity;
    }

    public void run() {
        activity.runOnUiThread(new CountdownTickRunnable(this));
        LogUtils.E(DeviceInformationActivity.TAG, "倒计时任务, mCount = " + activity.remainingSeconds);
    }
}
