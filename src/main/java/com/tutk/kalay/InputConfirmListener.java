/*
 * Confirms a rename dialog. It reads the text field and rejects an empty value with a message
 * dialog. Otherwise it puts a changed nickname into the activity's device info, title text and
 * database, then closes the input dialog.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;

class InputConfirmListener implements View.OnClickListener {
    final FisheyeClickListener owner;
    final EditText input;
    final AlertDialog dialog;

    InputConfirmListener(FisheyeClickListener owner, EditText input, AlertDialog dialog) {
        this.owner = owner;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String editValue = input.getText().toString();
        // On empty input, a message dialog is shown that a touch outside cannot close; the input
        // dialog stays open in both branches.
        if (editValue.length() == 0) {
            MessageDialog dialog = new MessageDialog(owner.activity, owner.activity.getText(R.string.tips_all_field_can_not_empty).toString(), owner.activity.getText(R.string.ok).toString());
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            dialog.show();
            if (input.isFocused()) {
                return;
            }
            // The local dialog here hides the field, so this dismisses the message just shown, not
            // the input dialog.
            input.requestFocus();
            dialog.dismiss();
            return;
        }
        // The compare ignores case, so changing only letter case (for example "cam" to "Cam")
        // updates nothing and skips the database write.
        if (!editValue.equalsIgnoreCase(owner.activity.deviceInfo.nickname)) {
            owner.activity.titleText.setText(editValue);
            owner.activity.deviceInfo.nickname = editValue;
            DatabaseManager dbManager = new DatabaseManager(owner.activity);
            // The other device fields are written back unchanged from deviceInfo, and two text
            // arguments are passed as empty strings.
            dbManager.updateDevice(owner.activity.deviceInfo.deviceId, owner.activity.deviceInfo.uid, owner.activity.deviceInfo.nickname, "", "", owner.activity.deviceInfo.viewAccount, owner.activity.deviceInfo.viewPassword, owner.activity.deviceInfo.eventNotification, owner.activity.deviceInfo.channelIndex);
        }
        dialog.dismiss();
    }
}
