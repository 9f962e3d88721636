/*
 * Runs on the UI thread once per CountdownTimerTask firing, lowering remainingSeconds and showing
 * it in firmwareInfo. At zero it dismisses the dialog, cancels the task, and shows a failure toast
 * unless otaRunning is set. In the last ten seconds it retries the connection on even counts until
 * otaRunning turns true, then closes the dialog and reloads device info.
 */
package com.tutk.kalay;

import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.utils.LogUtils;

class CountdownTickRunnable implements Runnable {
    final CountdownTimerTask owner;
    CountdownTickRunnable(CountdownTimerTask countdownTimerTask) {
        this.owner = countdownTimerTask;
    }

    public void run() {
        owner.activity.remainingSeconds--;
        // The count is clamped so a tick after reaching zero still sees 0, not a negative number.
        if (owner.activity.remainingSeconds <= 0) {
            owner.activity.remainingSeconds = 0;
        }

        if (owner.activity.remainingSeconds == 0) {
            if (owner.activity.firmwareInfo != null) {
                owner.activity.firmwareInfo.dismiss();
                // The task is cancelled only when the dialog exists; with firmwareInfo null the
                // timer keeps firing the zero branch.
                owner.cancel();
            }
            if (!DeviceInformationActivity.otaRunning) {
                Toast.makeText(owner.activity,
                        owner.activity.getResources().getString(R.string.txt_upgrade_firmware_faile),
                        0).show();
            }
        } else {
            if (owner.activity.firmwareInfo != null) {
                owner.activity.firmwareInfo.setMessage(owner.activity.remainingSeconds + "s");
            }
            if (owner.activity.remainingSeconds <= 10) {
                // For example, counts 10, 8, 6, 4 and 2 each call TK_connect with the stored uid
                // and view credentials and then TK_start(0) while otaRunning is false; odd counts
                // do nothing.
                if (owner.activity.remainingSeconds % 2 == 0 && !DeviceInformationActivity.otaRunning) {
                    if (!(owner.activity.device == null
                            || owner.activity.deviceEntry == null)) {
                        LogUtils.I(DeviceInformationActivity.TAG, "尝试与设备连线，mCount = " + owner.activity.remainingSeconds);
                        owner.activity.device.TK_connect(owner.activity.deviceEntry.uid,
                                owner.activity.deviceEntry.viewAccount,
                                owner.activity.deviceEntry.viewPassword);
                        owner.activity.device.TK_start(0);
                    }
                } else if (DeviceInformationActivity.otaRunning) {
                    if (owner.activity.firmwareInfo != null) {
                        owner.activity.firmwareInfo.dismiss();
                        owner.cancel();
                    }
                    owner.activity.initDeviceInfo();
                }
            }
        }
    }
}
