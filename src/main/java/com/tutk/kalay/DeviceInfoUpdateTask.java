/*
 * Fills three text views on the device information screen with the title, intToIp of statusCode
 * and the subtitle, all fixed at construction; because it touches views, it must run on the UI
 * thread.
 */
package com.tutk.kalay;

class DeviceInfoUpdateTask implements Runnable {
   final DeviceInformationActivity activity;
   final String title;
   final int statusCode;
   final String subtitle;

   DeviceInfoUpdateTask(DeviceInformationActivity activity, String title, int statusCode, String subtitle) {
      this.activity = activity;
      this.title = title;
      this.statusCode = statusCode;
      this.subtitle = subtitle;
   }

   @Override
   public void run() {
      this.activity.modelView.setText(title);
      this.activity.currentVersionView.setText(this.activity.intToIp(statusCode));
      this.activity.vendorView.setText(subtitle);
   }
}
