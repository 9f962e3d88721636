/*
 * Confirm handler for a dialog with one text field. It takes the typed text as the device's new
 * view password, writes the device record through DatabaseManager, reconnects the camera with it
 * and closes the dialog. The order matters: the field is set first so that both the database write
 * and TK_connect read the new value.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class UidChangeClickListener implements View.OnClickListener {
    final FisheyeClickListener holder;
    final EditText uidInput;
    final AlertDialog dialog;

    UidChangeClickListener(FisheyeClickListener fisheyeClickListener, EditText editText, AlertDialog alertDialog) {
        holder = fisheyeClickListener;
        uidInput = editText;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // The text is used as typed, with no trimming, so an empty field stores and connects with
        // an empty password.
        holder.activity.deviceInfo.viewPassword = uidInput.getText().toString();
        // Persist the new password, then reconnect with it
        new DatabaseManager(holder.activity).updateDevice(
            holder.activity.deviceInfo.deviceId,
            holder.activity.deviceInfo.uid,
            holder.activity.deviceInfo.nickname,
            "", "",
            holder.activity.deviceInfo.viewAccount,
            holder.activity.deviceInfo.viewPassword,
            holder.activity.deviceInfo.eventNotification,
            holder.activity.deviceInfo.channelIndex
        );
        // The camera disconnects before connecting, so the new session is opened with the updated
        // password.
        holder.activity.camera.TK_disconnect();
        holder.activity.camera.TK_connect(holder.activity.deviceInfo.uid, holder.activity.deviceInfo.viewAccount, holder.activity.deviceInfo.viewPassword);
        // The dialog closes only after both reconnect calls have returned.
        dialog.dismiss();
    }
}
