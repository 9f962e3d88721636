/*
 * Validates the change-password form and, if it passes, sends the change to the camera with a
 * 20-second timeout. The checks run in a fixed order and only the first failure is reported, in a
 * MessageDialog shown after the form closes. On success the new password is kept in pendingNote,
 * passwordDialogOpen is set and the loading overlay is shown before the request goes out.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;

/**
 * OK button of the channel view's change-password dialog: checks the three fields, then sends the
 * change to the camera; the reply (0x333) is handled by ChannelViewMessageHandler.
 */
class ConfirmPasswordListener implements View.OnClickListener {
    final ChannelViewActivity activity;
    final EditText oldField;
    final EditText newField;
    final EditText confirmField;
    final AlertDialog dialog;

    ConfirmPasswordListener(ChannelViewActivity activity, EditText oldField, EditText newField, EditText confirmField, AlertDialog dialog) {
        this.activity = activity;
        this.oldField = oldField;
        this.newField = newField;
        this.confirmField = confirmField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String oldPwd = oldField.getText().toString();
        String newPwd = newField.getText().toString();
        String confirmPwd = confirmField.getText().toString();
        // Zero means no error; otherwise it holds the string resource of the tip to show.
        int error = 0;
        // Order matters: an empty field is reported before anything else, e.g. old "" with new
        // "abc" yields the empty-field tip, not a wrong-password one.
        if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) {
            error = R.string.tips_all_field_can_not_empty;
        } else if (!oldPwd.equalsIgnoreCase(activity.deviceInfo.viewPassword)) {
            error = R.string.tips_old_password_is_wrong;
        } else if (!newPwd.equals(confirmPwd)) {
            error = R.string.tips_new_passwords_do_not_match;
        } else if (oldPwd.equals(confirmPwd)) {
            error = R.string.tips_old_password_is_sametonewpwd;
        } else if (newPwd.length() < 6 || newPwd.length() > 20 || !AppUtils.isAlphanumericMixed(newPwd)) {
            error = R.string.txt_Change_Password;
        }
        // The form is closed on every path, error or success.
        dialog.dismiss();
        if (error != 0) {
            MessageDialog errDlg = new MessageDialog(activity, activity.getText(error).toString(), activity.getText(R.string.ok).toString());
            errDlg.setCanceledOnTouchOutside(false);
            errDlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            errDlg.show();
            return;
        }
        activity.pendingNote = newPwd;
        activity.passwordDialogOpen = true;
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.cancelDialogTask();
        // The 20000 ms timeout is posted on the activity's handler before setPassword is sent.
        activity.handler.postDelayed(activity.dialogTimeoutTask, 20000L);
        activity.cameraDevice.setPassword(oldPwd, newPwd);
    }
}
