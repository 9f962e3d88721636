/*
 * Validates the fisheye change-password form and, when every check passes, sends the change
 * request to the camera. It reads three text fields and compares them with the activity's
 * currentPassword. Each failure closes the entry dialog and opens an OK-only error dialog. On
 * success the new password is parked in pendingPassword and dialogShown is set, so later code can
 * match the camera's reply. The activity's loading overlay and delayed dialogRunnable are shared
 * state, and this listener must leave them consistent on every path.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;

/** Handles password change for FisheyeLiveViewActivity */
class FisheyePasswordChangeClickListener implements View.OnClickListener {
    final FisheyeLiveViewActivity activity;
    /**
     * Fields of the entry dialog; their text is read fresh as strings on each click.
     */
    final EditText oldPwdText, newPwdText, confirmPwdText;
    final AlertDialog dialog;

    FisheyePasswordChangeClickListener(FisheyeLiveViewActivity parent,
            EditText oldPwd, EditText newPwd, EditText confirmPwd, AlertDialog dialog) {
        this.activity = parent; this.oldPwdText = oldPwd; this.newPwdText = newPwd; this.confirmPwdText = confirmPwd; this.dialog = dialog;
    }

    /**
     * The loading overlay and a 20 second dismiss timeout are armed before validation; every early
     * return below must cancel the timeout and hide the overlay again.
     */
    @Override public void onClick(View v) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
        // Clears any earlier delayed dialog runnable before posting a fresh one, so a repeated
        // click restarts the 20 second window and does not stack a second timeout.
        activity.cancelDelayRunDlg();
        activity.handler.postDelayed(activity.dialogRunnable, 20000L);
        String oldPwd = oldPwdText.getText().toString();
        String newPwd = newPwdText.getText().toString();
        String confirmPwd = confirmPwdText.getText().toString();
        Logger.logInfo("FisheyeLiveViewActivity", "==== CheckPw easy password ====");
        // Checks run in order and each failure dismisses the entry dialog and shows one message:
        // an empty field, then a wrong old password, then a new/confirm mismatch, then new equal
        // to old.
        if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) {
            activity.cancelDelayRunDlg();
            activity.loadingLayout.setVisibility(View.GONE);
            dialog.dismiss();
            AlertDialog fail = new OkDialog(activity,
                    activity.getText(R.string.tips_all_field_can_not_empty).toString(),
                    activity.getText(R.string.ok).toString());
            // Each error dialog ignores touches outside it, so the user must press OK to close it.
            fail.setCanceledOnTouchOutside(false);
            fail.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            fail.show();
            return;
        } else if (!oldPwd.equalsIgnoreCase(activity.currentPassword)) {
            activity.cancelDelayRunDlg();
            activity.loadingLayout.setVisibility(View.GONE);
            dialog.dismiss();
            AlertDialog fail = new OkDialog(activity,
                    activity.getText(R.string.tips_old_password_is_wrong).toString(),
                    activity.getText(R.string.ok).toString());
            fail.setCanceledOnTouchOutside(false);
            fail.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            fail.show();
            return;
        } else if (!newPwd.equals(confirmPwd)) {
            activity.cancelDelayRunDlg();
            activity.loadingLayout.setVisibility(View.GONE);
            dialog.dismiss();
            AlertDialog fail = new OkDialog(activity,
                    activity.getText(R.string.tips_new_passwords_do_not_match).toString(),
                    activity.getText(R.string.ok).toString());
            fail.setCanceledOnTouchOutside(false);
            fail.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            fail.show();
            return;
        } else if (oldPwd.equals(confirmPwd)) {
            activity.cancelDelayRunDlg();
            activity.loadingLayout.setVisibility(View.GONE);
            dialog.dismiss();
            AlertDialog fail = new OkDialog(activity,
                    activity.getText(R.string.tips_old_password_is_sametonewpwd).toString(),
                    activity.getText(R.string.ok).toString());
            fail.setCanceledOnTouchOutside(false);
            fail.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            fail.show();
            return;
        } else {
            // The new password must be 6 to 20 characters and pass the alphanumeric-mix check;
            // "abc12" fails on length, "abcdef" can fail the mix check.
            if (newPwd.length() < 6 || newPwd.length() > 20
                    || !AppUtils.isAlphanumericMixed(newPwd)) {
                activity.cancelDelayRunDlg();
                activity.loadingLayout.setVisibility(View.GONE);
                dialog.dismiss();
                AlertDialog fail = new OkDialog(activity,
                        activity.getText(R.string.txt_Change_Password).toString(),
                        activity.getText(R.string.ok).toString());
                fail.setCanceledOnTouchOutside(false);
                fail.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                fail.show();
                return;
            }
            // With no camera nothing is sent and no pending state is set, yet the dialog still
            // closes and the 20 second timeout is left to hide the overlay.
            if (activity.camera != null) {
                activity.camera.setPassword(oldPwd, newPwd);
                // The new password is kept aside until the camera's reply arrives; it is not
                // stored as current here.
                activity.pendingPassword = newPwd;
                // dialogShown marks that a reply is awaited; FisheyeTimeoutDialogRunnable clears
                // it when the timeout fires.
                activity.dialogShown = true;
                Logger.logInfo("FisheyeLiveViewActivity",
                        "==== IOTYPE_USER_IPCAM_SETPASSWORD_REQ ====");
            }
            // On this path the overlay stays visible and the timeout stays armed while the request
            // is outstanding, unlike every failure branch above.
            dialog.dismiss();
        }
    }
}
