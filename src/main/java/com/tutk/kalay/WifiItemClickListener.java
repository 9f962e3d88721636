/*
 * Handles a tap on a scanned Wi-Fi entry in WifiSettingActivity. The name, state and type are read
 * from wifiList at the tapped position. With type 1 the network is set at once; otherwise a dialog
 * asks for the password and WifiPasswordOkListener sends it. Both paths show the loading layout
 * and post retryRunnable 20 seconds ahead before calling setWifi.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.technaxx.easyip.R;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final WifiSettingActivity activity;

    WifiItemClickListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        String name;
        byte mode;
        byte encType;
        Log.i("WifiSettingActivity", "点击了：" + arg2);
        // arg2 is the tapped row position and indexes wifiList for all three reads.
        name = this.activity.wifiList.get(arg2).getName();
        mode = this.activity.wifiList.get(arg2).getState();
        encType = this.activity.wifiList.get(arg2).getType();
        // Type 1 skips the password dialog entirely.
        if (1 == encType) {
            // A missing device or name drops the tap without any feedback.
            if (this.activity.device != null && name != null) {
                Log.i("WifiSettingActivity", "设置Wi-Fi-1：name = " + name + ", mode = " + mode + ", enctype =" + encType);
                // On this path the password argument is a new 32-byte array, with no user input.
                byte[] password = new byte[32];
                this.activity.loadingLayout.setVisibility(View.VISIBLE);
                // retryRunnable is queued on the activity's handler to run 20000 ms later; the
                // loading layout is made visible first.
                this.activity.handler.postDelayed(this.activity.retryRunnable, 20000L);
                this.activity.device.setWifi(name.getBytes(), password, mode, encType);
                return;
            }
            return;
        }
        View view = null;
        // Any other type opens a themed dialog, built from set_ap_wifi, that shows the SSID and a
        // password field.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.HoloAlertDialog)).create();
        dialog.setIcon(android.R.drawable.ic_menu_more);
        view = dialog.getLayoutInflater().inflate(R.layout.set_ap_wifi, null);
        dialog.setView(view);
        TextView txtSSID = (TextView) view.findViewById(R.id.txt_ssid);
        final EditText edtPassword = (EditText) view.findViewById(R.id.edtText);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnOK = (Button) view.findViewById(R.id.btnOK);
        txtSSID.setText(name);
        // The OK listener receives the dialog, the field and the three values read above, so it
        // does not read wifiList again.
        btnOK.setOnClickListener(new WifiPasswordOkListener(this, dialog, edtPassword, name, mode, encType));

        // 设置取消按钮的点击事件
        btnCancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
        // 显示对话框
        dialog.show();
    }
}
