/*
 * Validates the three password fields in a fixed order and stops at the first failure: all filled,
 * old matches currentPassword, new equals its confirmation, new differs from old, then length 6–20
 * and AppUtils.isAlphanumericMixed. Every failure undoes the waiting state raised at the start of
 * onClick, closes the form and shows a MessageDialog with the matching tip. A fully valid form
 * goes to the matching camera's sendSetPassword, and the waiting state is left in place for the
 * camera's reply.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.utils.LogUtils;

import java.util.Iterator;

/**
 * Checks the password change form and sends the request to the camera whose UID matches
 * passwordChangeUid.
 */
class ChangePasswordClickListener implements View.OnClickListener {
    /**
     * The owning activity, the three inputs and the dialog that holds them, all fixed at
     * construction.
     */
    final NewMultiViewActivity activity;
    final EditText oldPasswordField;
    final EditText newPasswordField;
    final EditText confirmPasswordField;
    final AlertDialog dialog;

    ChangePasswordClickListener(NewMultiViewActivity activity, EditText oldPasswordField, EditText newPasswordField, EditText confirmPasswordField, AlertDialog dialog) {
        this.activity = activity;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.progressText.setText(this.activity.getText(R.string.txt_processing));
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        // The waiting state is raised before any validation; cancelPendingSnapshot runs before
        // pendingSnapshotTask is posted again with a 20 000 ms delay.
        this.activity.isWaitingResponse = true;
        this.activity.cancelPendingSnapshot();
        this.activity.uiHandler.postDelayed(this.activity.pendingSnapshotTask, 20000L);
        String oldPassword = this.oldPasswordField.getText().toString();
        String newPassword = this.newPasswordField.getText().toString();
        String confirmPassword = this.confirmPasswordField.getText().toString();
        LogUtils.I("NewMultiViewActivity", "==== CheckPw easy password ====");
        // An empty field skips every other check; for example, a blank confirmation goes straight
        // to the "all fields" tip at the end.
        if (oldPassword.length() != 0 && newPassword.length() != 0 && confirmPassword.length() != 0) {
            // The old password is checked ignoring case, so "Abc123" and "abc123" count as equal;
            // the new password is compared with its confirmation and the old one exactly.
            if (!oldPassword.equalsIgnoreCase(this.activity.currentPassword)) {
                // Each failure branch runs the same undo: cancelPendingSnapshot, clear
                // isWaitingResponse, hide the overlay, dismiss the form, then show the tip.
                this.activity.cancelPendingSnapshot();
                this.activity.isWaitingResponse = false;
                this.activity.loadingLayout.setVisibility(View.GONE);
                this.dialog.dismiss();
                MessageDialog appDialog = new MessageDialog(this.activity, this.activity.getText(R.string.tips_old_password_is_wrong).toString(), this.activity.getText(R.string.ok).toString());
                appDialog.setCanceledOnTouchOutside(false);
                appDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                appDialog.show();
                return;
            }
            if (!newPassword.equals(confirmPassword)) {
                this.activity.cancelPendingSnapshot();
                this.activity.isWaitingResponse = false;
                this.activity.loadingLayout.setVisibility(View.GONE);
                this.dialog.dismiss();
                MessageDialog appDialog2 = new MessageDialog(this.activity, this.activity.getText(R.string.tips_new_passwords_do_not_match).toString(), this.activity.getText(R.string.ok).toString());
                appDialog2.setCanceledOnTouchOutside(false);
                appDialog2.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                appDialog2.show();
                return;
            }
            // newPassword already equals confirmPassword here, so this is an exact old-versus-new
            // test: old "abc123" with new "abc123" is rejected, while new "ABC123" passes, even
            // though the old-password check ignored case.
            if (oldPassword.equals(confirmPassword)) {
                this.activity.cancelPendingSnapshot();
                this.activity.isWaitingResponse = false;
                this.activity.loadingLayout.setVisibility(View.GONE);
                this.dialog.dismiss();
                MessageDialog appDialog3 = new MessageDialog(this.activity, this.activity.getText(R.string.tips_old_password_is_sametonewpwd).toString(), this.activity.getText(R.string.ok).toString());
                appDialog3.setCanceledOnTouchOutside(false);
                appDialog3.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                appDialog3.show();
                return;
            }
            // Length counts chars, so "abc12" (5) fails, as does any 21-char password or anything
            // AppUtils.isAlphanumericMixed rejects; all of these get the txt_Change_Password tip.
            if (newPassword.length() < 6 || newPassword.length() > 20 || !AppUtils.isAlphanumericMixed(newPassword)) {
                this.activity.cancelPendingSnapshot();
                this.activity.isWaitingResponse = false;
                this.activity.loadingLayout.setVisibility(View.GONE);
                this.dialog.dismiss();
                MessageDialog appDialog4 = new MessageDialog(this.activity, this.activity.getText(R.string.txt_Change_Password).toString(), this.activity.getText(R.string.ok).toString());
                appDialog4.setCanceledOnTouchOutside(false);
                appDialog4.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                appDialog4.show();
                return;
            }
            // Takes the first camera in InitCamActivity.cameraList whose UID equals
            // passwordChangeUid, ignoring case.
            Iterator<CameraDevice> it = InitCamActivity.cameraList.iterator();
            CameraDevice cameraDevice = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CameraDevice next = it.next();
                if (this.activity.passwordChangeUid.equalsIgnoreCase(next.getUid())) {
                    cameraDevice = next;
                    break;
                }
            }
            // With no match nothing is sent, yet the form still closes; with a match, newPassword
            // and isChangingPassword are stored for handling the camera's reply.
            if (cameraDevice != null) {
                cameraDevice.sendSetPassword(oldPassword, newPassword);
                this.activity.newPassword = newPassword;
                this.activity.isChangingPassword = true;
                LogUtils.I("NewMultiViewActivity", "==== IOTYPE_USER_IPCAM_SETPASSWORD_REQ ====");
            }
            this.dialog.dismiss();
            return;
        }
        // Reached only when at least one field was empty.
        this.activity.cancelPendingSnapshot();
        this.activity.isWaitingResponse = false;
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.dialog.dismiss();
        MessageDialog appDialog5 = new MessageDialog(this.activity, this.activity.getText(R.string.tips_all_field_can_not_empty).toString(), this.activity.getText(R.string.ok).toString());
        appDialog5.setCanceledOnTouchOutside(false);
        appDialog5.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        appDialog5.show();
    }
}
