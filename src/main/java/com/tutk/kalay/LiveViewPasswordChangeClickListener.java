/*
 * Validates the three password fields of the change-password dialog in a fixed order and stops at
 * the first failure, then asks the camera to change its password. Each click first shows the
 * loading layout and replaces any earlier dialog timeout with a fresh one. Every rejection hides
 * that layout again, cancels the timeout and shows an OK dialog with the matching message. On
 * success the new password and a checking flag are left on the activity for whatever handles the
 * camera's reply.
 */
package com.tutk.kalay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.technaxx.easyip.R;
import com.tutk.kalay.util.DelayedTaskScheduler;

/**
 * Checks the change-password dialog input and sends the change request to the camera.
 */
class LiveViewPasswordChangeClickListener implements View.OnClickListener {
   final LiveViewNewActivity activity;
   final EditText oldPassword;
   final EditText newPassword;
   final EditText confirmPassword;
   final AlertDialog dialog;

   LiveViewPasswordChangeClickListener(LiveViewNewActivity activity, EditText oldPassword, EditText newPassword, EditText confirmPassword, AlertDialog dialog) {
      this.activity = activity;
      this.oldPassword = oldPassword;
      this.newPassword = newPassword;
      this.confirmPassword = confirmPassword;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.activity.loadingLayout.setVisibility(View.VISIBLE);
      // Cancelling first keeps at most one timeout pending, so a second click does not leave an
      // earlier task running alongside the new one.
      this.activity.cancelDialogTask();
      // A 20-second timeout runs hideInfoRunnable if no reply arrives; every rejection path below
      // cancels it.
      this.activity.dialogFuture = DelayedTaskScheduler.schedule(this.activity.hideInfoRunnable, 20000L);
      String oldPwd =  this.oldPassword.getText().toString();
      String newPwd =  this.newPassword.getText().toString();
      String confirmPwd =this.confirmPassword.getText().toString();
      Logger.logInfo("LiveViewNewActivity", "==== CheckPw easy password ====");
      // Checks run in this order: empty fields, wrong old password, mismatch, new equal to old,
      // then the length and character rules. Only the first failing check is reported.
      if (oldPwd.length() == 0 || newPwd.length() == 0 || confirmPwd.length() == 0) {
         this.activity.cancelDialogTask();
         this.activity.loadingLayout.setVisibility(View.GONE);
         // Each rejection dialog cannot be closed by a touch outside it and uses the settings
         // dialog animation, the same as in the other branches.
         AlertDialog dialog2 = new OkDialog(this.activity, this.activity.getText(R.string.tips_all_field_can_not_empty).toString(), this.activity.getText(R.string.ok).toString());
         dialog2.setCanceledOnTouchOutside(false);
         dialog2.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
         dialog2.show();
         return ;
      } else if (!oldPwd.equalsIgnoreCase(this.activity.currentPassword)) {
         this.activity.cancelDialogTask();
         this.activity.loadingLayout.setVisibility(View.GONE);
         AlertDialog dialog2 = new OkDialog(this.activity, this.activity.getText(R.string.tips_old_password_is_wrong).toString(), this.activity.getText(R.string.ok).toString());
         dialog2.setCanceledOnTouchOutside(false);
         dialog2.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
         dialog2.show();
         return ;
      } else if (!newPwd.equals(confirmPwd)) {
         this.activity.cancelDialogTask();
         this.activity.loadingLayout.setVisibility(View.GONE);
         AlertDialog dialog2 = new OkDialog(this.activity, this.activity.getText(R.string.tips_new_passwords_do_not_match).toString(), this.activity.getText(R.string.ok).toString());
         dialog2.setCanceledOnTouchOutside(false);
         dialog2.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
         dialog2.show();
         return ;
      } else if (oldPwd.equals(confirmPwd)) {
         this.activity.cancelDialogTask();
         this.activity.loadingLayout.setVisibility(View.GONE);
         AlertDialog dialog2 = new OkDialog(this.activity, this.activity.getText(R.string.tips_old_password_is_sametonewpwd).toString(), this.activity.getText(R.string.ok).toString());
         dialog2.setCanceledOnTouchOutside(false);
         dialog2.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
         dialog2.show();
         return ;
      } else if (newPwd.length() < 8 || newPwd.length() > 20 || !AppUtils.isAlphanumericMixed(newPwd)) {
         this.activity.cancelDialogTask();
         this.activity.loadingLayout.setVisibility(View.GONE);
         AlertDialog dialog2 = new OkDialog(this.activity, this.activity.getText(R.string.txt_Change_Password).toString(), this.activity.getText(R.string.ok).toString());
         dialog2.setCanceledOnTouchOutside(false);
         dialog2.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
         dialog2.show();
         return ;
      } else {
         // With no camera, the dialog still closes but no request is sent and the loading timeout
         // is left running.
         if (this.activity.camera != null) {
            // The request is only sent here and its outcome arrives later. The loading timeout
            // therefore stays armed until something cancels it or it fires.
            this.activity.camera.setPassword(oldPwd, newPwd);
            this.activity.pendingPassword = newPwd;
            // These fields let the reply handler know a change is pending and which value to save.
            this.activity.passwordChecking = true;
            Logger.logInfo("LiveViewNewActivity", "==== IOTYPE_USER_IPCAM_SETPASSWORD_REQ ====");
         }

         // Dismissing only after every check passes keeps the dialog open on any rejection, so the
         // user can correct the input.
         this.dialog.dismiss();
      }
   }
}
