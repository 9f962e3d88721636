/*
 * Timeout handler for the Wi-Fi settings screen: it hides the loading layout and shows a short
 * timeout toast, without retrying or closing the screen.
 */
package com.tutk.kalay;

import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;

class WifiTimeoutRunnable implements Runnable {
    final WifiSettingActivity wifiActivity;

    WifiTimeoutRunnable(WifiSettingActivity wifiSettingActivity) {
        this.wifiActivity = wifiSettingActivity;
    }

    public void run() {
        this.wifiActivity.loadingLayout.setVisibility(View.GONE);
        Toast.makeText(this.wifiActivity, this.wifiActivity.getResources().getString(R.string.txtTimeout), 0).show();
    }
}
