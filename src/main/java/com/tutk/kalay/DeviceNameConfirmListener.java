/*
 * Click handler for a rename dialog. It rejects an empty name with a message dialog, and otherwise
 * updates the title, the in-memory nickname and the database row when the name really changed,
 * then closes the rename dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;

class DeviceNameConfirmListener implements View.OnClickListener {
    final EditNameActivity owner;
    final EditText nameInput;
    final AlertDialog dialog;

    DeviceNameConfirmListener(EditNameActivity context, EditText editText, AlertDialog alertDialog) {
        this.owner = context;
        this.nameInput = editText;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String dev_name = this.nameInput.getText().toString();
        // An empty entry leaves the rename dialog open in both paths below; only the error message
        // differs in how long it stays.
        if (dev_name.length() == 0) {
            AlertDialog revError = new MessageDialog(this.owner.activity, this.owner.activity.getText(R.string.tips_all_field_can_not_empty).toString(), this.owner.activity.getText(R.string.ok).toString());
            revError.setCanceledOnTouchOutside(false);
            revError.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            revError.show();
            // If the field lacks focus, it takes focus and the just-shown error is dismissed at
            // once; if it already has focus, the error stays until the user closes it.
            if (!this.nameInput.isFocused()) {
                this.nameInput.requestFocus();
                revError.dismiss();
                return;
            }
            return;
        }
        // The comparison ignores case, so changing "cam" to "Cam" counts as no change and nothing
        // is saved or shown.
        if (!dev_name.equalsIgnoreCase(this.owner.activity.deviceInfo.nickname)) {
            this.owner.activity.titleText.setText(dev_name);
            // The nickname is set before updateDevice because the call reads every value from
            // deviceInfo.
            this.owner.activity.deviceInfo.nickname = dev_name;
            DatabaseManager dbManager = new DatabaseManager(this.owner.activity);
            dbManager.updateDevice(this.owner.activity.deviceInfo.deviceId, this.owner.activity.deviceInfo.uid, this.owner.activity.deviceInfo.nickname, "", "", this.owner.activity.deviceInfo.viewAccount, this.owner.activity.deviceInfo.viewPassword, this.owner.activity.deviceInfo.eventNotification, this.owner.activity.deviceInfo.channelIndex);
        }
        // Reached for both a changed and an unchanged name.
        this.dialog.dismiss();
    }
}
