/*
 * Click handler for the Wi-Fi connect button. It reads the trimmed SSID and password from
 * SetWiFiActivity and stops at a message dialog when the SSID is empty or the password is empty.
 * Otherwise it hides the keyboard, shows the loading layout, arms a 20-second timeout, makes sure
 * the camera session is connected and sends the Wi-Fi settings. The settings use either the
 * selected scan result's mode and encryption or fixed values.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

class WifiConnectClickListener implements View.OnClickListener {
    final SetWiFiActivity activity;

    WifiConnectClickListener(SetWiFiActivity context) {
        this.activity = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Cleared before any check, so even a rejected attempt turns off the static reconnect
        // flag.
        InitCamActivity.reconnectEnabled = false;
        // Trimming means an input of only spaces counts as empty below.
        this.activity.wifiSsid = this.activity.ssidInput.getText().toString().trim();
        this.activity.wifiPassword = this.activity.passwordInput.getText().toString().trim();
        if (this.activity.wifiSsid.length() == 0) {
            AlertDialog revError = new MessageDialog(this.activity, this.activity.getText(R.string.txt_select_Wifi).toString(), this.activity.getText(R.string.ok).toString());
            revError.setCanceledOnTouchOutside(false);
            revError.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            revError.show();
        } else if (this.activity.wifiPassword.length() == 0) {
            // An empty password only asks for confirmation through OkCancelDialog; the Wi-Fi
            // settings are not sent from this branch.
            OkCancelDialog.setListener(this.activity);
            AlertDialog revError2 = new OkCancelDialog(this.activity, this.activity.getText(R.string.txtWifiPasswordInNeed).toString(), this.activity.getText(R.string.btnYes).toString(), this.activity.getText(R.string.btnNo).toString());
            revError2.setCanceledOnTouchOutside(false);
            revError2.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            revError2.show();
        } else {
            // "input_method" is the Context.INPUT_METHOD_SERVICE name; the keyboard is hidden for
            // both fields, whichever one holds it.
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
            imm.hideSoftInputFromWindow(this.activity.ssidInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(this.activity.passwordInput.getWindowToken(), 0);
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            this.activity.stopped = true;
            // Pending timeout callbacks are removed before the new post, so repeated presses leave
            // one 20000 ms (20 s) timeout counted from the latest press.
            this.activity.removeTimeoutCallbacks();
            this.activity.handler.postDelayed(this.activity.timeoutTask, 20000L);
            // When no session is up, connect with the stored uid and credentials and start channel
            // 0 before setWifi is sent.
            if (!this.activity.connection.TK_isSessionConnected()) {
                Logger.logInfo("SetWiFiActivity", "==== ! mCamera.isSessionConnected() ====");
                this.activity.connection.TK_connect(this.activity.deviceUid, this.activity.viewAccount, this.activity.viewPassword);
                this.activity.connection.TK_start(0);
            }
            // An index above -1 selects an entry of the static scanResults, and that entry's mode
            // and enctype go with the SSID.
            if (this.activity.selectedIndex > -1) {
                AVIOCTRLDEFs.SWifiAp wifi = SetWiFiActivity.scanResults.get(this.activity.selectedIndex);
                if (this.activity.connection != null) {
                    this.activity.connection.setWifi(this.activity.wifiSsid.getBytes(), this.activity.wifiPassword.getBytes(), wifi.mode, wifi.enctype);
                }
            } else if (this.activity.connection != null) {
                // With no scan entry selected, the typed SSID is sent with the fixed mode (byte) 1
                // and encryption type (byte) 6.
                this.activity.connection.setWifi(this.activity.wifiSsid.getBytes(), this.activity.wifiPassword.getBytes(), (byte) 1, (byte) 6);
            }
        }
    }
}
