/*
 * Closes the QVGA panel. Only while qvgaEnabled is true does it hide the video quality layout,
 * reset the landscape QVGA button image and clear the flag, so a second run does nothing.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

class QvgaSwitchRunnable implements Runnable {
  final QvgaDelayRunnable owner;
  
  QvgaSwitchRunnable(QvgaDelayRunnable paramQvgaDelayRunnable) {
    this.owner = paramQvgaDelayRunnable;
  }
  
  public void run() {
    if (this.owner.activity.qvgaEnabled) {
      this.owner.activity.videoQualityLayout.setVisibility(View.GONE);
      this.owner.activity.qvgaButtonLandscape.setBackgroundResource(R.drawable.btn_qvga_switch);
      this.owner.activity.qvgaEnabled = false;
    } 
  }
}
