/*
 * Decides for the activity of a FisheyeMessageHandler whether to start live video or first prompt
 * the user to change the camera password. The prompt appears when password checking is on and the
 * saved view password fails AppUtils.isAlphanumericMixed. In that case it saves the password as
 * currentPassword and shows an OkCancelDialog with the activity as listener. Otherwise it starts
 * the stream with YUV output straight away.
 */
package com.tutk.kalay;

import com.technaxx.easyip.R;

class PasswordCheckRunnable implements Runnable {
    final FisheyeMessageHandler host;

    PasswordCheckRunnable(FisheyeMessageHandler host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!this.host.activity.notCheckPassword && !AppUtils.isAlphanumericMixed(this.host.activity.deviceInfo.viewPassword)) {
            // Saved before the dialog is shown.
            this.host.activity.currentPassword = this.host.activity.deviceInfo.viewPassword;
            OkCancelDialog dialog = new OkCancelDialog(
                    this.host.activity,
                    this.host.activity.getText(R.string.txt_modify_camera_password).toString(),
                    this.host.activity.getText(R.string.txt_modify_camera_password_ok).toString(),
                    this.host.activity.getText(R.string.txt_modify_camera_password_no).toString()
            );
            dialog.setTitleVisible(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            OkCancelDialog.setListener(this.host.activity);
            dialog.show();

        } else {
            // The no-monitor flag is set before TK_startShowWithYUV starts the channel's stream.
            this.host.activity.camera.setNoMonitorFlag(true);
            this.host.activity.camera.TK_startShowWithYUV(this.host.activity.channel, true, true, false);
        }
    }
}
