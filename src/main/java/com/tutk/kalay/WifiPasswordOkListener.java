/*
 * Handles OK in the Wi-Fi password dialog and closes that dialog first. An empty field shows a
 * MessageDialog asking for a password. Otherwise, when a device and an SSID are present, it shows
 * the loading layout and schedules retryRunnable after 20 seconds. It then sends the SSID and
 * password bytes through setWifi with the saved mode and type.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;

class WifiPasswordOkListener implements View.OnClickListener {
    final WifiItemClickListener owner;
    final AlertDialog dialog;
    final EditText input;
    final String ssid;
    final byte mode;
    final byte encType;

    WifiPasswordOkListener(WifiItemClickListener owner, AlertDialog dialog, EditText input, String ssid, byte mode, byte encType) {
        this.owner = owner;
        this.dialog = dialog;
        this.input = input;
        this.ssid = ssid;
        this.mode = mode;
        this.encType = encType;
    }

    @Override
    public void onClick(View v) {
        // The password dialog is dismissed in every case, including an empty entry.
        this.dialog.dismiss();
        String password = this.input.getText().toString();
        AlertDialog prompt;
        // Empty input ends here, and nothing is sent to the device.
        if (password.length() == 0) {
            prompt = new MessageDialog(this.owner.activity, this.owner.activity.getText(R.string.txt_input_password).toString(), this.owner.activity.getText(R.string.ok).toString());
            prompt.setCanceledOnTouchOutside(false);
            prompt.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            prompt.show();
            if (!this.input.isFocused()) {
                this.input.requestFocus();
                prompt.dismiss();
                return;
            }
            return;
        }
        if (this.owner.activity.device != null && this.ssid != null && password != null) {
            // The log masks the password as ***.
            Log.i("WifiSettingActivity", "设置Wi-Fi-2：name = " + this.ssid + ", pwd = ***, mode = " + this.mode + ", enctype =" + this.encType);
            this.owner.activity.loadingLayout.setVisibility(View.VISIBLE);
            this.owner.activity.handler.postDelayed(this.owner.activity.retryRunnable, 20000L);
            // getBytes() encodes both the SSID and the password with the platform default charset.
            this.owner.activity.device.setWifi(this.ssid.getBytes(), password.getBytes(), this.mode, this.encType);
        }
    }
}
