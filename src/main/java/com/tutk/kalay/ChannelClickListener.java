/*
 * Click listener that only asks the multi-view activity to dismiss the add-device dialog passed in
 * at construction; the view that was clicked is ignored.
 */
package com.tutk.kalay;

import android.view.View;

class ChannelClickListener implements View.OnClickListener {
  final NewMultiViewActivity activity;
  
  final AddDeviceDialog channel;
  
  ChannelClickListener(NewMultiViewActivity paramNewMultiViewActivity, AddDeviceDialog paramAddDeviceDialog) {
    this.activity = paramNewMultiViewActivity;
    this.channel = paramAddDeviceDialog;
  }
  
  public void onClick(View paramView) {
    this.activity.dismissDialog(this.channel);
  }
}
