/*
 * Resets the SD card screen by hiding the loading layout, progress bar, status image and status
 * text. It then shows the txtTimeout string as a short toast (0 is Toast.LENGTH_SHORT).
 */
package com.tutk.kalay;

import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;

class SdTimeoutRunnable implements Runnable {
  final SDCardInfoActivity activity;
  
  SdTimeoutRunnable(SDCardInfoActivity paramSDCardInfoActivity) {
    this.activity = paramSDCardInfoActivity;
  }
  
  public void run() {
    this.activity.loadingLayout.setVisibility(View.GONE);
    this.activity.progressBar.setVisibility(View.GONE);
    this.activity.statusImage.setVisibility(View.GONE);
    this.activity.statusText.setVisibility(View.GONE);
    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.txtTimeout), 0).show();
  }
}
