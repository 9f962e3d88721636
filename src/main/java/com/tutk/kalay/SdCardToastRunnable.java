/*
 * Shows the txt_Cannot_obtain_SDCard string as a short toast; the literal 0 passed to makeText is
 * Toast.LENGTH_SHORT.
 */
package com.tutk.kalay;

import android.widget.Toast;

import com.technaxx.easyip.R;

class SdCardToastRunnable implements Runnable {
  final SDCardInfoActivity activity;
  
  SdCardToastRunnable(SDCardInfoActivity paramSDCardInfoActivity) {
    this.activity = paramSDCardInfoActivity;
  }
  
  public void run() {
    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.txt_Cannot_obtain_SDCard), 0).show();
  }
}
