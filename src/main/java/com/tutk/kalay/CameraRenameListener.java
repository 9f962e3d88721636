package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * Saves a new view password and reconnects, like DeviceRenameListener, but without checks.
 */
class CameraRenameListener implements View.OnClickListener {
    final LiveViewClickListener owner;
    final EditText nameInput;
    final AlertDialog dialog;

    CameraRenameListener(LiveViewClickListener context, EditText editText, AlertDialog alertDialog) {
        this.owner = context;
        this.nameInput = editText;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // An empty value is stored as is; there is no length check here.
        String pwd = this.nameInput.getText().toString();
        this.owner.activity.deviceInfo.viewPassword = pwd;
        DatabaseManager dbManager = new DatabaseManager(this.owner.activity);
        dbManager.updateDevice(this.owner.activity.deviceInfo.id, this.owner.activity.deviceInfo.uid, this.owner.activity.deviceInfo.name, "", "", this.owner.activity.deviceInfo.viewAccount, this.owner.activity.deviceInfo.viewPassword, this.owner.activity.deviceInfo.mode, this.owner.activity.deviceInfo.type);
        this.owner.activity.camera.TK_disconnect();
        // Unlike DeviceRenameListener, no TK_start call follows the reconnect.
        this.owner.activity.camera.TK_connect(this.owner.activity.deviceInfo.uid, this.owner.activity.deviceInfo.viewAccount, this.owner.activity.deviceInfo.viewPassword);
        this.dialog.dismiss();
    }
}
