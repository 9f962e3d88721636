package com.tutk.kalay;

import android.view.View;
import android.widget.AdapterView;

/**
 * Copies the tapped network name into the SSID field and logs that entry's mode, encryption type
 * and signal. ssidNames and scanResults must be in the same order and hold at least position+1
 * entries.
 */
class SetWiFiItemClickListener implements AdapterView.OnItemClickListener {
    final SetWiFiActivity activity;

    SetWiFiItemClickListener(SetWiFiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int selId, long id) {
        this.activity.selectedIndex = selId;
        this.activity.ssidInput.setText(this.activity.ssidNames[this.activity.selectedIndex]);
        Logger.logInfo("SetWiFiActivity", "wifi mode = " + SetWiFiActivity.scanResults.get(this.activity.selectedIndex).mode + " enctype = " + SetWiFiActivity.scanResults.get(this.activity.selectedIndex).enctype + " signal = " + SetWiFiActivity.scanResults.get(this.activity.selectedIndex).signal);
    }
}
