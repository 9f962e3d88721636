/*
 * Click handler for a dialog's confirm button that takes the entered text as the device's
 * viewPassword. It rejects empty input, saves the device row, reconnects the camera with the new
 * password, starts channel 0 and closes the dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;

class DeviceRenameListener implements View.OnClickListener {
    final ChannelViewPasswordClickListener owner;
    final EditText nameInput;
    final AlertDialog dialog;

    DeviceRenameListener(ChannelViewPasswordClickListener context, EditText editText, AlertDialog alertDialog) {
        this.owner = context;
        this.nameInput = editText;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String pwd = this.nameInput.getText().toString();
        // An empty entry keeps the dialog open. If the field lacks focus it takes focus and the
        // error is dismissed immediately; otherwise the error stays up.
        if (pwd.length() == 0) {
            AlertDialog revError = new MessageDialog(this.owner.activity, this.owner.activity.getText(R.string.tips_all_field_can_not_empty).toString(), this.owner.activity.getText(R.string.ok).toString());
            revError.setCanceledOnTouchOutside(false);
            revError.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            revError.show();
            if (!this.nameInput.isFocused()) {
                this.nameInput.requestFocus();
                revError.dismiss();
                return;
            }
            return;
        }
        // The field is set before saving, because updateDevice and TK_connect both read the
        // password from deviceInfo.
        this.owner.activity.deviceInfo.viewPassword = pwd;
        DatabaseManager dbManager = new DatabaseManager(this.owner.activity);
        dbManager.updateDevice(this.owner.activity.deviceInfo.deviceId, this.owner.activity.deviceInfo.uid, this.owner.activity.deviceInfo.nickname, "", "", this.owner.activity.deviceInfo.viewAccount, this.owner.activity.deviceInfo.viewPassword, this.owner.activity.deviceInfo.eventNotification, this.owner.activity.deviceInfo.channelIndex);
        // The order is disconnect, connect, then TK_start(0), so the new session uses the new
        // password and channel 0 is started on it.
        this.owner.activity.cameraDevice.TK_disconnect();
        this.owner.activity.cameraDevice.TK_connect(this.owner.activity.deviceInfo.uid, this.owner.activity.deviceInfo.viewAccount, this.owner.activity.deviceInfo.viewPassword);
        this.owner.activity.cameraDevice.TK_start(0);
        this.dialog.dismiss();
    }
}
