/*
 * Collects a camera's UID, security code and nickname, checks them, opens a session to the camera
 * and returns the new device to the calling screen as a result bundle. A tap on the check button
 * validates the input and calls connectCamera, either directly or after a yes/no dialog when the
 * screen was opened with an "apuid" extra. handler is built around deviceListener and also carries
 * the 20-second connection timeout and the 5-second OTA-check timeout. saveAndFinish either hands
 * the values to SetWiFiActivity and relays its answer from onActivityResult, or stores the device
 * in the database and finishes at once.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.push.googlefcm.PushRegistrar;
import com.technaxx.easyip.R;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.MessageHandler;

import java.util.Iterator;

public class AddDeviceActivity extends Activity implements View.OnClickListener, OkDialog.ResultListener, OkCancelDialog.OkCancelListener {
    /**
     * Copied into the result bundle by saveAndFinish under wifi_ssid and wifi_password.
     */
    private String wifiSsid;
    private String wifiPassword;

    /**
     * Starts from an intent extra in onCreate and is replaced by the trimmed UID field text in
     * validateInput; it must be exactly 20 characters to pass validation.
     */
    String uid = "";
    private String viewPassword = "";
    private String nickname = "";

    /**
     * Account name written into every result bundle; connectCamera and the database insert pass
     * the same "admin" literal.
     */
    private final String viewAccount = "admin";

    /**
     * Read from the dev_tmptype extra and passed unchanged into the result bundle and the database
     * row.
     */
    int devType = 0;
    CameraDevice camera = null;
    byte wifiEnc = (byte) 0;

    int status = 0;

    /**
     * True only when onCreate finds an "apuid" extra; the check button then asks the
     * connect-router question before connecting.
     */
    public boolean isConRouter = false;
    /**
     * Records which button answered the connect-router question: true from onConfirm, false from
     * cancel; both paths still connect.
     */
    public boolean isCancel = false;

    private EditText edtUID;
    private EditText edtPwd;
    private EditText edtNickName;
    private ImageButton btnSeePwd;

    public boolean isShowPwd = false;

    /**
     * Created in onCreate, so removeTimeoutCallback and the postDelayed calls must not run before
     * onCreate.
     */
    Handler handler = null;

    RelativeLayout loadingLayout;

    /**
     * Registered on the session in connectCamera and unregistered in onDestroy.
     */
    InterfaceCtrl.SimpleIRegisterIOTCListener cameraListener = new AddDeviceListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is never handled here; any other code with RESULT_OK passes the
        // Wi-Fi result back.
        if (requestCode != 2) {
            if (resultCode == RESULT_OK) {
                // Assumes data is non-null whenever resultCode is RESULT_OK; a null intent would throw
                // here.
                Bundle bundle = data.getExtras();

                // Uses the same keys as saveAndFinish, but the Wi-Fi name and password come from
                // the returned ssid and ssidpw extras and db_id from the returned intent, because
                // no database row is inserted on this path.
                Bundle ret = new Bundle();
                ret.putString("dev_nickname", nickname);
                ret.putString("dev_uid", uid);
                ret.putString("dev_name", "");
                ret.putString("dev_pwd", "");
                ret.putString("wifi_ssid", bundle.getString("ssid"));
                ret.putString("wifi_password", bundle.getString("ssidpw"));
                ret.putInt("wifi_enc", wifiEnc);
                ret.putString("view_acc", viewAccount);
                ret.putString("view_pwd", viewPassword);
                ret.putInt("video_quality", 0);
                ret.putInt("camera_channel", 0);
                ret.putInt("dev_type", devType);
                ret.putInt("isSupportOTA", supportOta);
                ret.putLong("db_id", bundle.getLong("db_id"));
                Logger.logInfo("AddDeviceActivity", "==== dev_nickname ==== " + this.nickname);

                Intent retIt = new Intent();
                retIt.putExtras(ret);
                setResult(RESULT_OK, retIt);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_right_imgBtn:
                // ignore taps while a connection attempt is running
                if (!inProgress) {
                    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.edtNickName.getWindowToken(), 0);
                    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.edtUID.getWindowToken(), 0);
                    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.edtPwd.getWindowToken(), 0);
                    // The keyboard is hidden from all three fields first because any of them may
                    // hold focus when the button is tapped.
                    AlertDialog builder2;
                    // Without apuid, valid input connects straight away; with apuid, valid input
                    // first shows the yes/no dialog, whose listener then calls onConfirm or
                    // cancel.
                    if (!this.isConRouter) {
                        if (validateInput()) {
                            connectCamera();
                            return;
                        }
                        return;
                    } else if (validateInput()) {
                        builder2 = new OkCancelDialog(this, getText(R.string.txt_connect_router).toString(), getText(R.string.btnYes).toString(), getText(R.string.btnNo).toString());
                        builder2.setCanceledOnTouchOutside(false);
                        builder2.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                        builder2.show();
                        OkCancelDialog.setListener(this);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case R.id.btn_addSetSeePW:
                // The cursor position is saved and restored so the caret stays in place after the
                // transformation method is swapped.
                int pos = this.edtPwd.getSelectionStart();
                this.isShowPwd = !this.isShowPwd;
                // Plain text pairs with the bt_see_n icon, masked text with bt_see_h.
                if (this.isShowPwd) {
                    this.edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.btnSeePwd.setBackgroundResource(R.drawable.bt_see_n);
                } else {
                    this.edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.btnSeePwd.setBackgroundResource(R.drawable.bt_see_h);
                }
                this.edtPwd.setSelection(pos);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        // 16 is ActionBar.DISPLAY_SHOW_CUSTOM, so the titlebar layout set on the next line
        // replaces the standard title.
        actionBar.setDisplayOptions(16);
        actionBar.setCustomView(R.layout.titlebar);
        ((TextView) findViewById(R.id.bar_text)).setText(getText(R.string.dialog_AddCamera));
        ImageButton btnAdd = (ImageButton) findViewById(R.id.bar_right_imgBtn);
        btnAdd.setBackgroundResource(R.drawable.btn_check);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(this);
        setContentView(R.layout.add_device);

        // deviceListener is already assigned here because field initializers run before onCreate;
        // the same handler later queues the timeout runnables.
        handler = new MessageHandler<>(deviceListener);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        this.loadingLayout.setVisibility(View.GONE);

        Logger.logInfo("AddDeviceActivity", "isConRouter111 = " + this.isConRouter);
        // Cleared before the extras are read so that only an apuid extra can turn it on.
        this.isConRouter = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Later keys win. apuid overrides SCAN_RESULT, which overrides uid, so an intent with
            // both uid and apuid fills the field with the apuid value and sets isConRouter.
            if (extras.containsKey("uid")) {
                this.uid = extras.getString("uid");
            }
            if (extras.containsKey("SCAN_RESULT")) {
                this.uid = extras.getString("SCAN_RESULT");
            }
            if (extras.containsKey("apuid")) {
                this.uid = extras.getString("apuid");
                this.isConRouter = true;
            }
            // Bundle.getInt returns 0 when dev_tmptype is absent.
            this.devType = extras.getInt("dev_tmptype");
            Logger.logInfo("AddDeviceActivity", "DevType = " + this.devType);
        }
        this.edtUID = (EditText) findViewById(R.id.edtUID);
        this.edtPwd = (EditText) findViewById(R.id.edtSecurityCode);
        this.edtNickName = (EditText) findViewById(R.id.edtNickName);
        this.btnSeePwd = (ImageButton) findViewById(R.id.btn_addSetSeePW);
        this.btnSeePwd.setOnClickListener(this);
        AppUtils.limitInputFilters(this.edtNickName);
        this.edtUID.setText(this.uid);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout and detaching the listener stop further timeout and session
        // callbacks into the destroyed activity.
        this.inProgress = false;
        removeTimeoutCallback();
        if (this.camera != null) {
            Logger.logDebug("AddDeviceActivity", " ==== onDestroy ====");
            this.camera.TK_unregisterIOTCListener(this.cameraListener);
        }
        super.onDestroy();
    }

    /**
     * Reads the three fields into nickname, uid and viewPassword. It rejects empty fields, a UID
     * that is not 20 characters long, or a UID already in InitCamActivity.cameraList (compared
     * case-insensitively), showing a dialog in each case. The nickname is not trimmed, so a
     * nickname made of spaces counts as filled.
     */
    private boolean validateInput() {
        this.nickname = this.edtNickName.getText().toString();
        this.uid = this.edtUID.getText().toString().trim();
        this.viewPassword = this.edtPwd.getText().toString().trim();
        AlertDialog dialog;
        if (this.uid.length() == 0 || this.viewPassword.length() == 0 || this.nickname.length() == 0) {
            dialog = new MessageDialog(this, getText(R.string.tips_all_field_can_not_empty).toString(), getText(R.string.ok).toString());
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            dialog.show();
            return false;
        } else if (this.uid.length() != 20) {
            dialog = new MessageDialog(this, getText(R.string.tips_dev_uid_character).toString(), getText(R.string.ok).toString());
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            dialog.show();
            return false;
        } else {
            boolean isDuplicated = false;
            Iterator<CameraDevice> it = InitCamActivity.cameraList.iterator();
            while (it.hasNext()) {
                if (this.uid.equalsIgnoreCase(it.next().getUid())) {
                    isDuplicated = true;
                    break;
                }
            }
            if (isDuplicated) {
                // This dialog's result goes to onResult, which closes the screen instead of
                // letting the user edit the UID.
                dialog = new OkDialog(this, getText(R.string.txt_add_camera_duplicated).toString(), getText(R.string.ok).toString());
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                OkDialog.setResultListener(this);
                dialog.show();
                return false;
            }
            return true;
        }
    }

    private void connectCamera() {
        // inProgress makes further check-button taps do nothing until the attempt ends.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.inProgress = true;
        // Any earlier timeout is removed before a new one is posted, so only one 20-second timeout
        // is queued at a time.
        removeTimeoutCallback();
        this.handler.postDelayed(this.timeoutRunnable, 20000);
        this.camera = new CameraDevice(nickname, uid, "admin", viewPassword);
        if (camera != null) {
            Logger.logInfo("AddDeviceActivity", "==== mCamera.TK_registerIOTCListener(this) =====");
            // The listener is registered before TK_connect so that events raised by the connection
            // reach it.
            this.camera.TK_registerIOTCListener(cameraListener);
            this.camera.TK_connect(this.uid, "admin", this.viewPassword);
            this.camera.TK_start(0);
        }
    }

    /**
     * With isConfNet true, passes the collected values to SetWiFiActivity under request code 0 and
     * leaves the database untouched; the final result is then built in onActivityResult. Otherwise
     * it registers the UID for push, inserts the device, adds the new row id as db_id and finishes
     * with RESULT_OK. It returns true on both paths.
     */
    boolean saveAndFinish(boolean isConfNet) {
        Bundle bundle = new Bundle();
        bundle.putString("dev_nickname", this.nickname);
        bundle.putString("dev_uid", this.uid);
        bundle.putString("dev_name", "");
        bundle.putString("dev_pwd", "");
        bundle.putString("wifi_ssid", this.wifiSsid);
        bundle.putString("wifi_password", this.wifiPassword);
        bundle.putInt("wifi_enc", this.wifiEnc);
        bundle.putString("view_acc", this.viewAccount);
        bundle.putString("view_pwd", this.viewPassword);
        bundle.putInt("video_quality", 0);
        bundle.putInt("camera_channel", 0);
        bundle.putInt("dev_type", this.devType);
        bundle.putInt("isSupportOTA", this.supportOta);

        if (isConfNet) {
            Intent intent = new Intent(this, SetWiFiActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
            return true;
        }

        Log.i("AddDeviceActivity", "[Push]-PUSH_TYPE：" + InitCamActivity.pushType);
        PushRegistrar.register(this, this.uid);

        DatabaseManager mDBMgr = new DatabaseManager(this);
        long db_id = mDBMgr.insertDevice(this.nickname, this.uid, "", "", "admin", this.viewPassword, 3, 0, this.devType, this.supportOta);
        // db_id is added only after the insert, because it is the id returned by insertDevice.
        bundle.putLong("db_id", db_id);

        Toast.makeText(this, getText(R.string.tips_add_camera_ok).toString(), Toast.LENGTH_SHORT).show();

        Intent retIntent = new Intent();
        retIntent.putExtras(bundle);
        setResult(RESULT_OK, retIntent);
        finish();
        return true;
    }

    @Override
    public void onResult(int result) {
        setResult(21, new Intent());
        finish();
    }

    @Override
    public void onConfirm() {
        this.isCancel = true;
        connectCamera();
    }

    @Override
    public void cancel() {
        this.isCancel = false;
        connectCamera();
    }

    final void removeOtaCallback() {
        Logger.logInfo("AddDeviceActivity", "ota   reMoveDelayOTARun");
        if (this.timeoutRunnable != null) {
            this.handler.removeCallbacks(this.otaRunnable);
        }
    }

    /**
     * Posted 20 seconds ahead by connectCamera; removeTimeoutCallback drops it from handler's
     * queue.
     */
    private Runnable timeoutRunnable = new AddDeviceTimeoutRunnable(this);

    final void removeTimeoutCallback() {
        // removeCallbacks does nothing when the runnable is not queued, so this can run whether or
        // not a timeout is armed.
        if (this.timeoutRunnable != null) {
            this.handler.removeCallbacks(this.timeoutRunnable);
        }
    }

    /**
     * Posted 5 seconds ahead by startOtaCheck.
     */
    private Runnable otaRunnable = new AddDeviceOtaTimeoutRunnable(this);
    private MessageHandler.MessageCallback deviceListener = new AddDeviceMessageHandler(this);

    /**
     * Starts at 0 and is copied into the result bundle and the database row as isSupportOTA.
     */
    int supportOta = 0;
    int channelIndex = 0;

    /**
     * Set by connectCamera and cleared in onDestroy; while true, the check button is ignored.
     */
    boolean inProgress = false;

    /**
     * Shows the loading overlay, asks the camera for its system info and arms the 5-second OTA
     * timeout; the timeout is posted even when camera is null.
     */
    final void startOtaCheck() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        if (this.camera != null) {
            Logger.logInfo("AddDeviceActivity", "ota  获取设备是否支持OTA");
            this.camera.requestSystemInfo();
        }
        this.handler.postDelayed(this.otaRunnable, 5000);
    }
}
