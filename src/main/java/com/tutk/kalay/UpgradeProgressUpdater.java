/*
 * Runs on each tick of a ProgressTimerTask to show firmware upgrade progress in the
 * device-information activity. Until otaProgress reaches otaComplete, it shows the percentage and
 * asks the device for fresh progress. Once it is reached, it cancels the timer, shows the wait
 * hint, starts the countdown and disconnects the device.
 */
package com.tutk.kalay;

import com.technaxx.easyip.R;
import com.tutk.utils.LogUtils;

class UpgradeProgressUpdater implements Runnable {

    UpgradeProgressUpdater(ProgressTimerTask progressTimerTask) {
        timerTask = progressTimerTask;
    }

    public void run() {
        // Clamping makes an overshoot count as done: with otaComplete 100 and a reported 103,
        // progress becomes 100 and the finish branch runs.
        if (timerTask.activity.otaProgress >= timerTask.activity.otaComplete) {
            timerTask.activity.otaProgress = timerTask.activity.otaComplete;
        }
        if (timerTask.activity.otaProgress == timerTask.activity.otaComplete) {
            // Cancelling the timer task stops later ticks, so the disconnect below is not
            // repeated.
            timerTask.cancel();
            String s = timerTask.activity.getResources().getString(R.string.txt_upgrade_firmware_wait_hint2);
            if (timerTask.activity.firmwareInfo != null) {
                timerTask.activity.firmwareInfo.setMessage(s);
                timerTask.activity.firmwareInfo.setProgress(0);
                timerTask.activity.startCountdown();
            }
            if (timerTask.activity.device != null) {
                LogUtils.I(DeviceInformationActivity.TAG, "--断线--");
                timerTask.activity.device.TK_stop(0);
                timerTask.activity.device.TK_disconnect();
            }
        } else {
            String s1 = String.format(timerTask.activity.getResources().getString(R.string.txt_upgrade_firmware_ing), new Object[]{
                Integer.valueOf(timerTask.activity.otaProgress)
            });
            if (timerTask.activity.firmwareInfo != null) {
                timerTask.activity.firmwareInfo.setMessage((new StringBuilder()).append(s1).append("%").toString());
            }
            if (timerTask.activity.device != null) timerTask.activity.device.getOTAProgress();
        }
    }

    final ProgressTimerTask timerTask;
}
