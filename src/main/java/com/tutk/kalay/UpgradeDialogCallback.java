/*
 * Handles the upgrade warning's buttons. onConfirm only dismisses and logs. onCancel dismisses,
 * resets otaProgress and calls startUpgrade. Only when that returns true does it show a
 * FirmwareInfo dialog, start info polling and schedule ProgressTimerTask every second.
 */
package com.tutk.kalay;

import com.tutk.kalay.dialog.FirmwareInfo;
import com.tutk.utils.LogUtils;

class UpgradeDialogCallback implements WarningDialog.WarningDialogListener {
  final DeviceInformationActivity activity;
  
  final WarningDialog dialog;
  
  UpgradeDialogCallback(DeviceInformationActivity paramDeviceInformationActivity, WarningDialog paramWarningDialog) {
    this.activity = paramDeviceInformationActivity;
    this.dialog = paramWarningDialog;
  }
  
  @Override
  public void onConfirm() {
    this.dialog.dismiss();
    LogUtils.I(DeviceInformationActivity.TAG, "取消");
  }
  
  @Override
  public void onCancel() {
    this.dialog.dismiss();
    LogUtils.I(DeviceInformationActivity.TAG, "开始升级");
    // A new upgrade must not see the previous run's 100 as already done.
    this.activity.otaProgress = 0;
    // If startUpgrade returns false, nothing more happens and otaProgress stays 0.
    if (this.activity.device.startUpgrade(this.activity.upgradeMessage, this.activity.latestFirmware, this.activity.otaAttempts)) {
      this.activity.firmwareInfo = new FirmwareInfo(this.activity);
      this.activity.firmwareInfo.show();
      // The new timer, kept in progressTimer, first runs ProgressTimerTask 1000 ms after
      // scheduling, then every 1000 ms at a fixed rate.
      this.activity.startInfoPolling();
      (this.activity.progressTimer = new java.util.Timer()).scheduleAtFixedRate(new ProgressTimerTask(this.activity), 1000, 1000);
    } 
  }
}
