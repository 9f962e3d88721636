/*
 * Click handler for a dialog's confirm button that stores the entered text as the device's
 * viewPassword, writes the whole device row to the database, reconnects the camera with the new
 * credentials and closes the dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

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
        // No emptiness check is made here, so an empty entry is saved and used to reconnect.
        String pwd = this.nameInput.getText().toString();
        // The field is set first because updateDevice and TK_connect both read the password from
        // myDevice.
        this.owner.activity.myDevice.viewPassword = pwd;
        DatabaseManager dbManager = new DatabaseManager(this.owner.activity);
        dbManager.updateDevice(this.owner.activity.myDevice.deviceId, this.owner.activity.myDevice.uid, this.owner.activity.myDevice.nickname, "", "", this.owner.activity.myDevice.viewAccount, this.owner.activity.myDevice.viewPassword, this.owner.activity.myDevice.eventNotification, this.owner.activity.myDevice.channelIndex);
        // Disconnecting first makes the following TK_connect open a fresh session with the new
        // password.
        this.owner.activity.myCamera.TK_disconnect();
        this.owner.activity.myCamera.TK_connect(this.owner.activity.myDevice.uid, this.owner.activity.myDevice.viewAccount, this.owner.activity.myDevice.viewPassword);
        this.dialog.dismiss();
    }
}
