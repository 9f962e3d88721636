/*
 * Decides, for the activity reached through a FisheyeClickListener, whether to ask for a password
 * change or to start the live image. Unless notCheckPassword is set, a view password that is not
 * mixed letters and digits, or not 8 to 20 characters long, opens a dialog that outside touches
 * cannot close. Otherwise the progress and online views appear, the play icon hides and the YUV
 * stream starts on the activity's channel.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

//	开始显示图像
class PasswordCheckTask implements Runnable {
    final FisheyeClickListener owner;
    
    PasswordCheckTask(FisheyeClickListener owner) {
        this.owner = owner;
    }
    
    /**
     * 如果设备安全码不符合规则，则弹出Dialog对话框，提示修改密码
     * 否则隐藏播放图标，开始显示图像
     */
    public void run() {
    	// Lengths from 8 to 20 inclusive pass, so a 7- or 21-character password opens the dialog
    	// even if it is mixed.
    	if(!owner.activity.notCheckPassword && (
    			AppUtils.isAlphanumericMixed(owner.activity.deviceInfo.viewPassword) == false ||
    			owner.activity.deviceInfo.viewPassword.length() < 8||
                owner.activity.deviceInfo.viewPassword.length() > 20
        )) {
            // The password being replaced is stored on the activity, and the activity itself is
            // set as the dialog's listener.
            owner.activity.currentPassword = owner.activity.deviceInfo.viewPassword;
        	OkCancelDialog dialog = new OkCancelDialog(owner.activity, 
        			owner.activity.getText(R.string.txt_modify_camera_password).toString(), 
        			owner.activity.getText(R.string.txt_modify_camera_password_ok).toString(), 
        			owner.activity.getText(R.string.txt_modify_camera_password_no).toString());
        	dialog.setTitleVisible(true);
        	dialog.setCanceledOnTouchOutside(false);
        	dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        	OkCancelDialog.setListener(owner.activity);
        	dialog.show();
    	} else {
    		owner.activity.progressBar.setVisibility(View.VISIBLE);
    		owner.activity.onlineLayout.setVisibility(View.VISIBLE);
    		owner.activity.playImageView.setVisibility(View.GONE);
            //修改监控标记
    		owner.activity.camera.setNoMonitorFlag(true);
            //开始显示图像
    		owner.activity.camera.TK_startShowWithYUV(owner.activity.channel, true, true, false);
    	}
    }
}
