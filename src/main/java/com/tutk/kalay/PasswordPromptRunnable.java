/*
 * Asks the user to change the camera password when skipping is off and the view password fails
 * AppUtils.isAlphanumericMixed. It first keeps that password in pendingStatus.
 */
package com.tutk.kalay;

import com.technaxx.easyip.R;

// 密码修改提示
class PasswordPromptRunnable implements Runnable {
    final ChannelViewActivity activity;

    PasswordPromptRunnable(ChannelViewActivity channelViewActivity) {
        activity = channelViewActivity;
    }

    public void run() {
        if (!this.activity.skipPassword && !AppUtils.isAlphanumericMixed(this.activity.deviceInfo.viewPassword)) {
            this.activity.pendingStatus = this.activity.deviceInfo.viewPassword;
            OkCancelDialog dialog = new OkCancelDialog(
                    this.activity,
                    this.activity.getText(R.string.txt_modify_camera_password).toString(),
                    this.activity.getText(R.string.txt_modify_camera_password_ok).toString(),
                    this.activity.getText(R.string.txt_modify_camera_password_no).toString()
            );
            dialog.setTitleVisible(true);
            // Touches outside the dialog do not close it, so the user answers with a button.
            dialog.setCanceledOnTouchOutside(false);
            // setListener is called on the class, so the activity is registered on OkCancelDialog
            // itself and not on this one instance.
            OkCancelDialog.setListener(this.activity);
            dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            dialog.show();
        }
    }
}
