/*
 * Runnable that hides WifiSettingActivity's loading overlay and shows a short toast (0 is
 * Toast.LENGTH_SHORT) with the txtTimeout text. It touches views, so it must run on the UI thread.
 */
package com.tutk.kalay;

import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;

class WifiTimeoutTask implements Runnable
{
  final WifiSettingActivity activity;

  WifiTimeoutTask(WifiSettingActivity paramWifiSettingActivity)
  {
    this.activity = paramWifiSettingActivity;
  }

  @Override
  public void run()
  {
    this.activity.loadingLayout.setVisibility(View.GONE);
    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.txtTimeout), 0).show();
  }
}
