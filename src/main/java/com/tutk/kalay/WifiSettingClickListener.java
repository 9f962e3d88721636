/*
 * Starts a new scan on the given WifiSettingActivity each time the bound view is tapped; the view
 * itself is ignored.
 */
package com.tutk.kalay;

import android.view.View;

class WifiSettingClickListener implements View.OnClickListener {
    final WifiSettingActivity activity;

    WifiSettingClickListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startScan();
    }
}
