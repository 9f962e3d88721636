/*
 * Handles the camera's reply to SecurityPasswordActivity's password change. Only message 819
 * arriving while isActive is true is processed, and isActive is cleared at once, so a repeated
 * reply is ignored. A result of 0 unregisters the activity from the device, stores newPwd for the
 * device's UID through DatabaseManager and shows a success dialog whose button returns to the
 * caller. Any other result hides the overlay and shows a short failure toast.
 */
package com.tutk.kalay;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Packet;

class PasswordResponseHandler extends Handler {
    final SecurityPasswordActivity activity;

    PasswordResponseHandler(SecurityPasswordActivity securityPasswordActivity) {
        this.activity = securityPasswordActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        byte[] byteArray = message.getData().getByteArray("data");
        if (message.what == 819 && this.activity.isActive) {
            this.activity.isActive = false;
            this.activity.cancelTimeout();
            // The result is the first four bytes of the "data" payload, converted with
            // Packet.byteArrayToInt_Little, so the payload needs at least four bytes.
            byte[] resultBytes = new byte[4];
            System.arraycopy(byteArray, 0, resultBytes, 0, 4);
            int result = Packet.byteArrayToInt_Little(resultBytes);
            Logger.logInfo("SPasswordActivity", "==== IOTYPE_USER_IPCAM_SETPASSWORD_RESP ==== result =" + result);
            if (result == 0) {
                this.activity.device.TK_unregisterIOTCListener(this.activity);
                new DatabaseManager(this.activity).updateDevicePassword(this.activity.deviceInfo.uid, this.activity.newPwd);
                this.activity.loadingLayout.setVisibility(View.GONE);
                MessageDialog tipDialog = new MessageDialog(this.activity, this.activity.getText(R.string.txt_Change_Password_Success).toString(), this.activity.getText(R.string.ok).toString());
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                tipDialog.show();
                ((Button) tipDialog.findViewById(R.id.btnSingle)).setOnClickListener(new PasswordChangedClickListener(this, tipDialog));
                return;
            }
            this.activity.loadingLayout.setVisibility(View.GONE);
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, this.activity.getText(R.string.tips_edit_camera_fail).toString(), 0).show();
        }
    }
}
