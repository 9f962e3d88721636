/*
 * Click listener that forwards every click to showUpgradeDialog on the device information
 * activity, whichever view was clicked.
 */
package com.tutk.kalay;

import android.view.View;

class DeviceInfoClickListener implements View.OnClickListener {
  final DeviceInformationActivity activity;
  
  DeviceInfoClickListener(DeviceInformationActivity paramDeviceInformationActivity) {
    this.activity = paramDeviceInformationActivity;
  }
  
  public void onClick(View paramView) {
    this.activity.showUpgradeDialog();
  }
}
