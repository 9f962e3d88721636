/*
 * Confirm handler of the rename dialog on the live view screen. It reads the typed name and
 * rejects an empty one with a message dialog. Otherwise it writes a changed nickname to the title
 * bar, the in-memory camera info and the device database, then closes the rename dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;

class NameConfirmClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final EditText input;
    final LiveViewButtonClickListener owner;

    NameConfirmClickListener(LiveViewButtonClickListener liveViewClickListener2, EditText editText, AlertDialog alertDialog) {
        this.owner = liveViewClickListener2;
        this.input = editText;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        String name = this.input.getText().toString();
        // On empty input the method returns early, so the rename dialog stays open for retyping.
        if (name.length() == 0) {
            MessageDialog msg = new MessageDialog(this.owner.activity, this.owner.activity.getText(R.string.tips_all_field_can_not_empty).toString(), this.owner.activity.getText(R.string.ok).toString());
            msg.setCanceledOnTouchOutside(false);
            msg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            msg.show();
            // If the field had lost focus, focus is restored and the just-shown message dialog is
            // dismissed at once.
            if (!this.input.isFocused()) {
                this.input.requestFocus();
                msg.dismiss();
            }
            return;
        } else if (!name.equalsIgnoreCase(this.owner.activity.cameraInfo.nickname)) {
            this.owner.activity.titleText.setText(name);
            this.owner.activity.cameraInfo.nickname = name;
            // All fields except the two empty strings come from the current camera info, which
            // already holds the new nickname.
            new DatabaseManager(this.owner.activity).updateDevice(this.owner.activity.cameraInfo.deviceId, this.owner.activity.cameraInfo.uid, this.owner.activity.cameraInfo.nickname, "", "", this.owner.activity.cameraInfo.viewAccount, this.owner.activity.cameraInfo.viewPassword, this.owner.activity.cameraInfo.eventNotification, this.owner.activity.cameraInfo.channelIndex);
        }
        this.dialog.dismiss();
    }
}
