/*
 * Click listener that dismisses the add-device dialog and then starts LanSerchActivity for a
 * result with request code 0. It passes channelIndex under the dev_tmptype extra, and the result
 * returns to the multi-view activity's onActivityResult.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.view.View;

class OpenLanSearchListener implements View.OnClickListener {
  final NewMultiViewActivity activity;
  
  final AddDeviceDialog channel;
  
  final int channelIndex;
  
  OpenLanSearchListener(NewMultiViewActivity paramNewMultiViewActivity, AddDeviceDialog paramAddDeviceDialog, int paramInt) {
    this.activity = paramNewMultiViewActivity;
    this.channel = paramAddDeviceDialog;
    this.channelIndex = paramInt;
  }
  
  public void onClick(View paramView) {
    this.activity.dismissDialog(this.channel);
    Intent intent = new Intent();
    intent.putExtra("dev_tmptype", this.channelIndex);
    intent.setClass(this.activity, LanSerchActivity.class);
    this.activity.startActivityForResult(intent, 0);
  }
}
