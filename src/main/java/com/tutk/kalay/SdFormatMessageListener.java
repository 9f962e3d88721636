/*
 * Dispatches SD card handler messages by what. Message 1 posts HideProgressRunnable 1500 ms later,
 * and 2 calls startProcessing. 897 is a format reply whose byte 4 selects the success or failure
 * display. Any other what is ignored.
 */
package com.tutk.kalay;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.technaxx.easyip.R;
import com.tutk.kalay.util.MessageHandler;

class SdFormatMessageListener implements MessageHandler.MessageCallback {
  final SDCardInfoActivity activity;
  
  SdFormatMessageListener(SDCardInfoActivity paramSDCardInfoActivity) {
    this.activity = paramSDCardInfoActivity;
  }
  
  @Override
  public void onMessage(Message paramMessage) {
    // Read for every message, but only the 897 branch uses it, and that branch needs at least five
    // bytes. Empty messages 1 and 2 carry an empty bundle, so this is null there and never
    // touched.
    byte[] arrayOfByte = paramMessage.getData().getByteArray("data");
    switch (paramMessage.what) {
      default:
        return;
      case 1:
        this.activity.handler.postDelayed(new HideProgressRunnable(this), 1500L);
        return;
      case 2:
        this.activity.startProcessing();
        return;
      // The only case that breaks instead of returning, so only 897 reaches the result handling
      // below.
      case 897:
        break;
    } 
    this.activity.cancelFormatTimeout();
    byte b = arrayOfByte[4];
    // A zero status shows ic_success and sends both message 1 and message 2, so progress is hidden
    // later and startProcessing runs. Any non-zero value shows ic_failed with the failure text and
    // sends only message 1.
    if (b == 0) {
      this.activity.progressBar.setVisibility(View.GONE);
      this.activity.statusImage.setVisibility(View.VISIBLE);
      this.activity.statusImage.setImageResource(R.drawable.ic_success);
      this.activity.statusText.setVisibility(View.GONE);
      this.activity.handler.sendEmptyMessage(1);
      this.activity.handler.sendEmptyMessage(2);
    } else {
      this.activity.progressBar.setVisibility(View.GONE);
      this.activity.statusImage.setVisibility(View.VISIBLE);
      this.activity.statusImage.setImageResource(R.drawable.ic_failed);
      this.activity.statusText.setVisibility(View.VISIBLE);
      this.activity.statusText.setText(this.activity.getString(R.string.txt_formating_SDcard_failed));
      this.activity.handler.sendEmptyMessage(1);
    } 
    Log.i(this.activity.tag, "格式化SD卡：" + ((b == 0) ? "成功" : "失败"));
  }
}
