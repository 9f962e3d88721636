/*
 * Lets the user change a camera's password. onCreate resolves the CameraDevice and its DeviceInfo
 * from InitCamActivity's lists by the uuid and uid intent extras, registers itself as the camera's
 * IOTC listener and wires the title bar's check button to saveClickListener. submitPasswordChange
 * checks the three fields locally and only then sends setPassword to the camera. Camera replies
 * reach receiveIOCtrlData and are passed on as Messages to PasswordResponseHandler; the other
 * listener callbacks do nothing.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.kalay.camera.CameraDevice;

public class SecurityPasswordActivity extends Activity implements
        IRegisterIOTCListener {
    CameraDevice device;
    DeviceInfo deviceInfo;
    /**
     * Set to false in onDestroy; nothing in this class sets it to true.
     */
    boolean isActive = false;
    Handler handler = new PasswordResponseHandler(this);

    private String oldPwd = "";
    /**
     * Package-private, unlike the old and confirm fields, so other classes in the package can read
     * the last submitted new password.
     */
    String newPwd = "";
    private String confirmPwd = "";

    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText confirmPwdEdit;
    RelativeLayout loadingLayout;

    Runnable timeoutRunnable = new SecurityPasswordTimeoutRunnable(this);

    /**
     * 保存密码设置
     */
    private View.OnClickListener saveClickListener = new PasswordSubmitListener(this);

    private View.OnClickListener clickListener = new SecurityPasswordCancelListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.titlebar);
        TextView cd = (TextView) this.findViewById(R.id.bar_text);
        cd.setText(this.getText(R.string.txtSecuritySetting));

        ImageButton showButton = (ImageButton) this.findViewById(R.id.bar_right_imgBtn);
        showButton.setBackground(getResources().getDrawable(R.drawable.btn_check));
        showButton.setVisibility(View.VISIBLE);
        showButton.setOnClickListener(saveClickListener);

        setContentView(R.layout.security_pwd);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        // The loading overlay starts hidden and is hidden again on every failed check.
        loadingLayout.setVisibility(View.GONE);

        oldPwdEdit = (EditText) findViewById(R.id.edtOldPwd);
        newPwdEdit = (EditText) findViewById(R.id.edtNewPwd);
        confirmPwdEdit = (EditText) findViewById(R.id.edtConfirmPwd);

        String uuid = getIntent().getStringExtra("dev_uuid");
        String uid = getIntent().getStringExtra("dev_uid");
        // Both lookups are case-insensitive and stop at the first match; either field stays null
        // if nothing matches, and the extras must not be null.
        for (CameraDevice d : InitCamActivity.cameraList) {
            if (uuid.equalsIgnoreCase(d.getUuid())
                    && uid.equalsIgnoreCase(d.getUid())) {
                device = d;
                device.TK_registerIOTCListener(this);
                break;
            }
        }
        for (DeviceInfo di : InitCamActivity.deviceList)
        {
            if (uuid.equalsIgnoreCase(di.uuid)
                    && uid.equalsIgnoreCase(di.uid))
            {
                deviceInfo = di;
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        isActive = false;

        // The timeout is removed before the listener is unregistered, so no queued timeout runs
        // after the activity is gone.
        cancelTimeout();
        if (device != null)
        {
            Logger.logDebug("SPasswordActivity", " ==== onDestroy ====") ;
            device.TK_unregisterIOTCListener(this);
        }

        super.onDestroy();
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
                                  byte[] data) {
        // Compared by reference, so replies from other cameras are ignored. The message type goes
        // into what, and channel and payload into the bundle, for the handler to decode.
        if (device == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data", data);

            Message msg = handler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Removes every pending post of the timeout runnable; harmless when none is queued.
     */
    final void cancelTimeout() {
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    final void submitPasswordChange() {
        // Stored in fields so the values outlive this call.
        oldPwd = oldPwdEdit.getText().toString();
        newPwd = newPwdEdit.getText().toString();
        confirmPwd = confirmPwdEdit.getText().toString();

        Logger.logInfo("SPasswordActivity", "==== submitPasswordChange ====");

        // Every failed check follows the same pattern: show a one-button dialog, cancel any
        // pending timeout, hide the loading overlay and return without sending anything.
        if (oldPwd.length() == 0 || newPwd.length() == 0
                || confirmPwd.length() == 0) {

            MessageDialog dlg = new MessageDialog(this,
                    getText(R.string.tips_all_field_can_not_empty).toString(),
                    getText(R.string.ok).toString());
            dlg.setCanceledOnTouchOutside(false);
            dlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            dlg.show();
            cancelTimeout();
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        // Compared case-insensitively against the stored view password, so "Abc12345" passes when
        // "abc12345" is stored.
        if (!oldPwd.equalsIgnoreCase(deviceInfo.viewPassword))
        {
            MessageDialog dlg = new MessageDialog(this,
                    getText(R.string.tips_old_password_is_wrong).toString(),
                    getText(R.string.ok).toString());
            dlg.setCanceledOnTouchOutside(false);
            dlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            dlg.show();
            cancelTimeout();
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        // The new and confirm fields must match exactly, case included.
        if (!newPwd.equals(confirmPwd))
        {
            MessageDialog dlg = new MessageDialog(this,
                    getText(R.string.tips_new_passwords_do_not_match).toString(),
                    getText(R.string.ok).toString());
            dlg.setCanceledOnTouchOutside(false);
            dlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            dlg.show();
            cancelTimeout();
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        // Exact comparison, so changing only letter case (for example "abc12345" to "ABC12345")
        // passes this check.
        if (oldPwd.equals(newPwd))
        {
            MessageDialog dlg = new MessageDialog(this,
                    getText(R.string.tips_old_password_is_sametonewpwd).toString(),
                    getText(R.string.ok).toString());
            dlg.setCanceledOnTouchOutside(false);
            dlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            dlg.show();
            cancelTimeout();
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        // The new password needs 8 to 20 characters inclusive and must pass
        // AppUtils.isAlphanumericMixed; 7 characters are rejected, 20 are accepted.
        if(newPwd.length()<8||newPwd.length()>20||!AppUtils.isAlphanumericMixed(newPwd))
        {
            MessageDialog dlg = new MessageDialog(this,
                    getText(R.string.txt_Change_Password).toString(), getText(R.string.ok)
                    .toString());
            dlg.setCanceledOnTouchOutside(false);
            dlg.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            dlg.show();
            cancelTimeout();
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        // If either lookup in onCreate failed, nothing is sent and no dialog is shown.
        if (device != null && deviceInfo !=null) {
            device.setPassword(oldPwd, newPwd);
            Logger.logInfo("SPasswordActivity", "==== IOTYPE_USER_IPCAM_SETPASSWORD_REQ  ==== send") ;
        }
    }

    /**
     * The remaining listener callbacks are left empty; this screen only uses IO control replies.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, int resultCode, int frameCount,
                                 boolean isIframe) {
    }

    @Override
    public void debugSessionInfo(Camera camera, int nResend) {
    }

    @Override
    public void debugChannelInfo(Camera camera, int avChannel, int nFrameCount) {
    }

    @Override
    public void debugIOCtrlData(Camera camera, int avChannel, int resultCode, int dataSize, byte[] data) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int offset, int length, byte[] extraData, boolean isIframe, int codecId) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
                                 int onlineNumber, int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void retStartListen(Camera camera, int sID, Boolean bSuccessed) {
    }

    @Override
    public void retStartChannel(Camera camera, int nChannel, int nStartSuccessed) {
    }
}
