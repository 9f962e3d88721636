/*
 * Fills the device info activity's views: the model view gets name and the vendor view gets uid.
 * The version view gets the activity's ipAddress as read when run executes.
 */
package com.tutk.kalay;

class DeviceInfoUpdater implements Runnable {
  final DeviceInfoActivity activity;
  
  final String name;
  
  final String uid;
  
  DeviceInfoUpdater(DeviceInfoActivity paramDeviceInfoActivity, String paramString1, String paramString2) {
    this.activity = paramDeviceInfoActivity;
    this.name = paramString1;
    this.uid = paramString2;
  }
  
  public void run() {
    this.activity.modelView.setText(this.name);
    this.activity.versionView.setText(this.activity.ipAddress);
    this.activity.vendorView.setText(this.uid);
  }
}
