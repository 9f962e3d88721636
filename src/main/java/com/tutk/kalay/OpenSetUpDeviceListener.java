/*
 * Dismisses the add-device dialog, then starts SetUpDeviceActivity for a result, passing
 * channelIndex as dev_tmptype. This uses request code 0 like the LAN search listener, so request
 * code alone does not tell the two results apart.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

class OpenSetUpDeviceListener implements View.OnClickListener {
  final NewMultiViewActivity activity;
  
  final AddDeviceDialog channel;
  
  final int channelIndex;
  
  OpenSetUpDeviceListener(NewMultiViewActivity paramNewMultiViewActivity, AddDeviceDialog paramAddDeviceDialog, int paramInt) {
    this.activity = paramNewMultiViewActivity;
    this.channel = paramAddDeviceDialog;
    this.channelIndex = paramInt;
  }
  
  public void onClick(View paramView) {
    this.activity.dismissDialog(this.channel);
    Intent intent = new Intent();
    intent.putExtra("dev_tmptype", this.channelIndex);
    intent.setClass(this.activity, SetUpDeviceActivity.class);
    this.activity.startActivityForResult(intent, 0);
  }
}
