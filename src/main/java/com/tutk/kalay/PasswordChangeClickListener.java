/*
 * Validates a password-change form and, if it passes, asks the camera to change its password. A
 * click shows the loading view and replaces any pending dialog timeout with a fresh 20-second one.
 * The fields are then checked in a fixed order: all filled, old matches the device's view
 * password, new equals the confirmation, new differs from old, and new meets the length and
 * character rules. The first failed check cancels that timeout, hides loading, closes the form and
 * shows an OkDialog with its own message. On success the timeout stays scheduled.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;
import com.tutk.kalay.util.DelayedTaskScheduler;

class PasswordChangeClickListener implements View.OnClickListener {
    final DvrLiveViewNewActivity activity;
    final EditText oldPasswordField;
    final EditText newPasswordField;
    final EditText confirmPasswordField;
    final AlertDialog dialog;

    PasswordChangeClickListener(DvrLiveViewNewActivity activity,
                                EditText oldField, EditText newField,
                                EditText confirmField, AlertDialog dlg) {
        this.activity = activity;
        this.oldPasswordField = oldField;
        this.newPasswordField = newField;
        this.confirmPasswordField = confirmField;
        this.dialog = dlg;
    }

    public void onClick(View v) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        // Cancelling before scheduling keeps at most one timeout from this activity pending.
        activity.cancelDialogTask();
        activity.dialogFuture = DelayedTaskScheduler.schedule(activity.dialogRunnable, 20000L);

        String oldPwd = oldPasswordField.getText().toString();
        String newPwd = newPasswordField.getText().toString();
        String confirmPwd = confirmPasswordField.getText().toString();

        Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== CheckPw easy password ====");

        // Emptiness is checked first, so a blank field is reported before any password comparison.
        if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) {
            activity.cancelDialogTask();
            activity.loadingLayout.setVisibility(View.GONE);
            dialog.dismiss();
            AlertDialog errDlg = new OkDialog(activity,
                    activity.getText(R.string.tips_all_field_can_not_empty).toString(),
                    activity.getText(R.string.ok).toString());
            errDlg.setCanceledOnTouchOutside(false);
            errDlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            errDlg.show();
        } else if (!oldPwd.equalsIgnoreCase(activity.myDevice.viewPassword)) {
            activity.cancelDialogTask();
            activity.loadingLayout.setVisibility(View.GONE);
            dialog.dismiss();
            AlertDialog errDlg = new OkDialog(activity,
                    activity.getText(R.string.tips_old_password_is_wrong).toString(),
                    activity.getText(R.string.ok).toString());
            errDlg.setCanceledOnTouchOutside(false);
            errDlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            errDlg.show();
        } else if (!newPwd.equals(confirmPwd)) {
            activity.cancelDialogTask();
            activity.loadingLayout.setVisibility(View.GONE);
            dialog.dismiss();
            AlertDialog errDlg = new OkDialog(activity,
                    activity.getText(R.string.tips_new_passwords_do_not_match).toString(),
                    activity.getText(R.string.ok).toString());
            errDlg.setCanceledOnTouchOutside(false);
            errDlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            errDlg.show();
        } else if (oldPwd.equals(confirmPwd)) {
            activity.cancelDialogTask();
            activity.loadingLayout.setVisibility(View.GONE);
            dialog.dismiss();
            AlertDialog errDlg = new OkDialog(activity,
                    activity.getText(R.string.tips_old_password_is_sametonewpwd).toString(),
                    activity.getText(R.string.ok).toString());
            errDlg.setCanceledOnTouchOutside(false);
            errDlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            errDlg.show();
        } else if (newPwd.length() < 6 || newPwd.length() > 20 || !AppUtils.isAlphanumericMixed(newPwd)) {
            activity.cancelDialogTask();
            activity.loadingLayout.setVisibility(View.GONE);
            dialog.dismiss();
            AlertDialog errDlg = new OkDialog(activity,
                    activity.getText(R.string.txt_Change_Password).toString(),
                    activity.getText(R.string.ok).toString());
            errDlg.setCanceledOnTouchOutside(false);
            errDlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            errDlg.show();
        } else {
            // When myCamera is null nothing is sent, but the form still closes, and the loading
            // view and timeout set above stay in place.
            if (activity.myCamera != null) {
                activity.myCamera.setPassword(oldPwd, newPwd);
                activity.lastPath = newPwd;
                activity.dialogCancelled = true;
                Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== IOTYPE_USER_IPCAM_SETPASSWORD_REQ ====");
            }
            dialog.dismiss();
        }
    }
}
