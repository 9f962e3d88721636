/*
 * Shows a camera's model, firmware version, vendor and product details and lets the user start a
 * firmware upgrade. onCreate finds the matching CameraDevice, registering as its IOTC listener,
 * and the matching DeviceInfo entry. It then calls initUI to bind the views and initDeviceInfo,
 * which picks the queries to send from the entry's supportOta value. Replies arrive in
 * receiveIOCtrlData: type 32790 carries the full info, 817 is a shorter reply used only until
 * 32790 has been seen, and 32770 reports upgrade progress into otaProgress. The upgrade button
 * opens a confirmation dialog, compareVersions decides whether that button is enabled, and
 * onDestroy cancels both timers and unregisters the listener.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.dialog.FirmwareInfo;
import com.tutk.kalay.util.EventStorage;
import com.tutk.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInformationActivity extends Activity implements IRegisterIOTCListener {

    TextView modelView;
    TextView currentVersionView;
    TextView latestVersionView;
    TextView vendorView;
    RelativeLayout latestVersionLayout;
    CameraDevice device;
    private final int statusCode = 0;
    private SharedPreferences prefs;
    /**
     * Static, so one Handler and DeviceStatusCallback are shared by every instance of the
     * activity. receiveSessionInfo posts session states to it as the message what value.
     */
    private static Handler sessionHandler = new Handler(new DeviceStatusCallback());

    Button upgradeButton;
    TextView upgradeHintView, productNameView;
    private String regionPrefix = "R"; //地区国家

    RelativeLayout productLayout;
    String currentFirmware = ""; // 当前的版本号
    String latestFirmware = ""; // 最新的固件
    String upgradeMessage = ""; // 升级信息

    int otaAttempts = 0; //尝试
    /**
     * Upgrade progress from the last 32770 reply. It is set to otaComplete when the reply's end
     * flag is 1, and compareVersions treats a value equal to otaComplete as a finished upgrade.
     */
    int otaProgress = 0;  //升级进度
    static boolean otaRunning; // true 升级中, false 没有升级
    int otaComplete = 100; // 升级完成
    /**
     * Copied from the matched DeviceInfo's supportOta in initDeviceInfo; it stays 0 when no entry
     * matched. Only the value 1 shows the latest-version row and the upgrade controls.
     */
    int isSupportOTA = 0;
    static String TAG = "DeviceInformationActivity";

    FirmwareInfo firmwareInfo;
    String vendor;
    String deviceName;
    String model;

    /**
     * Set by a 32790 reply. Once true, startInfoPolling's task stops resending queries and
     * receiveIOCtrlData ignores later 817 replies.
     */
    private boolean infoReceived = false;
    private boolean checking = false;
    private Timer infoTimer = null;
    Timer progressTimer = null;

    private String[] requiredPackages = {"com.tutk.shamolang"};
    private int countdownSeconds = 180;
    /**
     * Field initializers run in declaration order, so this starts at 180, copied from
     * countdownSeconds.
     */
    int remainingSeconds = countdownSeconds;
    /**
     * Set from byte 108 of the 32790 reply: true when that byte is 0.
     */
    boolean isGlobal = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Custom titlebar when AppUtils.isPackageListed returns false for requiredPackages, hidden
        // action bar otherwise; 16 is ActionBar.DISPLAY_SHOW_CUSTOM.
        if (!AppUtils.isPackageListed(this, requiredPackages)) {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(16);
            actionBar.setCustomView(R.layout.titlebar);
            ((TextView) findViewById(R.id.bar_text)).setText(getText(R.string.txtDeviceInfo));
        } else {
            getActionBar().hide();
        }
        setContentView(R.layout.activity_device_info);
        // Mode 4 is Context.MODE_MULTI_PROCESS. The SD-card flags written here share the file and
        // UID keys with DeviceInfoActivity.
        prefs = getSharedPreferences( "SDcard", 4);
        // 从设备列表中找到对应的设备
        String uuid = getIntent().getStringExtra("dev_uuid");
        String uid = getIntent().getStringExtra("dev_uid");

        // A device matches only when both uuid and UID match, ignoring case. With no match, device
        // stays null and the null checks before each query call skip the queries.
        for (CameraDevice d : InitCamActivity.cameraList) {
            if (uuid.equalsIgnoreCase(d.getUuid()) && uid.equalsIgnoreCase(d.getUid())) {
                device = d;
                d.TK_registerIOTCListener(this);
                break;
            }
        }
        // The DeviceInfo list is searched separately because it supplies supportOta; deviceEntry
        // stays null when nothing matches.
        for (DeviceInfo d : InitCamActivity.deviceList) {
            if (uid.equalsIgnoreCase(d.uid) && uuid.equalsIgnoreCase(d.uuid)) {
                deviceEntry = d;
                break;
            }
        }
        // initUI must run first, since initDeviceInfo writes into the views it binds.
        initUI();
        initDeviceInfo();
    }

    //初始化控件
    private void initUI(){
        //布局父类
        productLayout = (RelativeLayout)findViewById(R.id.layoutProduc);
        latestVersionLayout = (RelativeLayout)findViewById(R.id.layoutLatestVersion);

        modelView = (TextView) findViewById(R.id.txtDeviceModel);
        currentVersionView = (TextView) findViewById(R.id.txtDeviceNowVersion);
        latestVersionView = (TextView) findViewById(R.id.txtDeviceLatestVersion);
        productNameView = (TextView)findViewById(R.id.txtProductName);
        vendorView = (TextView) findViewById(R.id.txtVenderName);
        upgradeHintView = (TextView)findViewById(R.id.textUpgradeHint);
        upgradeButton = (Button)findViewById(R.id.buttonUpgrade);

        // The click only opens the confirmation dialog built in showUpgradeDialog.
        upgradeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpgradeDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (device != null) {
            device.TK_unregisterIOTCListener(this);
        }
        // 关闭定时器
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (infoTimer != null) {
            infoTimer.cancel();
            infoTimer = null;
        }
        super.onDestroy();
    }

    DeviceInfo deviceEntry;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity itself and returns false, so super.onKeyDown is not
            // called for that key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same conversion as in DeviceInfoActivity: one char per byte up to the first zero byte, or
     * the whole array if there is none.
     */
    private static String bytesToString(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; ++i) {
            if (value[i] == 0x00) {
                break;
            }
            sb.append((char) (value[i]));
        }
        return sb.toString();
    }

    String intToIp(int i) {
        byte[] b = new byte[4];
        StringBuffer sb = new StringBuffer();
        b[3] = (byte) i;
        b[2] = (byte) (i >>> 8);
        b[1] = (byte) (i >>> 16);
        b[0] = (byte) (i >>> 24);
        return sb.append(b[0] & 0xFF).append('.').append(b[1] & 0xFF)
                .append('.').append(b[2] & 0xFF).append('.').append(b[3] & 0xFF)
                .toString();
    }

    //启动检查
    final void startInfoPolling() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!infoReceived) {
                            if (device != null) {
                                device.queryDeviceInfo();
                            }
                        }
                    }
                });
            }
        };
        // 每5秒询问一次信息
        if (infoTimer == null) {
            infoTimer = new Timer();
        }
        infoTimer.scheduleAtFixedRate(task, 0, 5000);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int iChanelID, int avIOCtrlMsgType, byte[] bData) {
        switch (avIOCtrlMsgType) {
            // Layout: three 32-byte zero-padded strings (model, device name, vendor) at 0, 32 and
            // 64, ints read from offsets 96 (version), 100 (free) and 104 (total), and one byte at
            // 108. 112 bytes is the least accepted.
            case 32790: {
                //获取当前Devinfo
                infoReceived = true;
                byte[] modelBytes       = new byte[32];
                byte[] deviceNameBytes  = new byte[32];
                byte[] venderBytes      = new byte[32];
                if (bData == null || bData.length < 112) {
                    break;
                }
                System.arraycopy(bData,  0, modelBytes,      0, 32);
                System.arraycopy(bData, 32, deviceNameBytes, 0, 32);
                System.arraycopy(bData, 64, venderBytes,     0, 32);

                model   =  bytesToString(modelBytes);
                deviceName =  bytesToString(deviceNameBytes);
                vendor = bytesToString(venderBytes);
                int version = Packet.byteArrayToInt_Little(bData, 96);
                int free    = Packet.byteArrayToInt_Little(bData, 100);
                int total   = Packet.byteArrayToInt_Little(bData, 104);
                byte global = bData[108];

                isGlobal = (global == 0); //全球

         LogUtils.I(TAG, "model = " + model + ", deviceName = " + deviceName + ", vender = "
                 + vendor + ", version = " + version +
                        ", free = " + free + ", total = " + total +" ,region = " + global);
                // A total of 0 stores true under the device UID and any other total stores false,
                // in the same preference key the 817 path writes.
                if (total == 0) {
                    prefs.edit().putBoolean(device.getUid(), true).commit();
                    Logger.logDebug("vincent", "Devsd: " + prefs.getBoolean(device.getUid(), false));
                } else {
                    prefs.edit().putBoolean(device.getUid(), false).commit();
                    Logger.logDebug("vincent", "Devsd: " + prefs.getBoolean(device.getUid(), false));
                }

                // The strings are stored in the model, deviceName and vendor fields before the
                // post; the version int is passed to UpdateDeviceInfoRunnable directly.
                runOnUiThread(new UpdateDeviceInfoRunnable( this, version));


                break;
            }
            case 817: {
                // Ignored once a 32790 reply has arrived, so a late 817 reply does not post its
                // shorter data after the 32790 data.
                if(infoReceived) break;
                if (bData == null || bData.length < 48) {
                    break;
                }

                // Same 48-byte layout as in DeviceInfoActivity, but the second 16-byte string is
                // passed on as the device name, and the raw IP int goes to DeviceInfoUpdateTask
                // unconverted.
                byte[] model = new byte[16];
                byte[] deviceName = new byte[16];
                System.arraycopy(bData, 0, model, 0, 16);
                System.arraycopy(bData, 16, deviceName, 0, 16);
                String M = bytesToString(model);
                String D = bytesToString(deviceName);
                int intips = Packet.byteArrayToInt_Little(bData, 32);
                int supportalarm = Packet.byteArrayToInt_Little(bData, 44);
                int sdcard = Packet.byteArrayToInt_Little(bData, 40);
                if(sdcard == 0){
                    prefs.edit().putBoolean(device.getUid(),true).commit();
                    Logger.logDebug("vincent", "Devsd: " + prefs.getBoolean(device.getUid(), false));
                }else{
                    prefs.edit().putBoolean(device.getUid(),false).commit();
                    Logger.logDebug("vincent", "Devsd: " + prefs.getBoolean(device.getUid(), false));
                }

                runOnUiThread(new DeviceInfoUpdateTask(this, M, intips, D));
                break;
            }
            case 32770: {
                // Needs 8 bytes: progress is read from offset 0 and the end flag from offset 4.
                if (bData == null || bData.length < 8) {
                    break;
                }
                int progress = Packet.byteArrayToInt_Little(bData, 0);	//升级进度
                int endFlag = Packet.byteArrayToInt_Little(bData, 4);	//升级结束标记
                LogUtils.I(TAG, "OTA升级, progress = " + progress + ", endflag = " + endFlag);
                // An end flag of 1 forces otaProgress to otaComplete whatever progress says; for
                // example, progress 57 with end flag 1 stores 100. Nothing here updates the UI;
                // compareVersions reads the value later.
                if (endFlag == 1) {
                    otaProgress = otaComplete; // 升级完成
                } else {
                    otaProgress = progress;
                }

                break;
            }
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int iChanelID, int iConmunType) {

    }


    @Override
    public void receiveSessionInfo(Camera camera, int state) {
        // Session states are dropped while the activity is finishing. Only states for this
        // activity's own device, compared by reference, are forwarded to the static
        // sessionHandler.
        if (isFinishing())
            return;
        if (device == camera) {

            sessionHandler.sendEmptyMessage(state);

        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int i, long l, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void receiveFrameData(Camera camera, int i, int var3, int i2, boolean var5) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {

    }

    @Override
    public void retStartListen(Camera camera, int i, Boolean var3) {

    }

    @Override
    public void retStartChannel(Camera camera, int i, int i1) {

    }

    @Override
    public void debugSessionInfo(Camera camera, int i) {

    }

    @Override
    public void debugChannelInfo(Camera camera, int i, int i1) {

    }

    @Override
    public void debugIOCtrlData(Camera camera, int i, int i1, int i2, byte[] bytes) {

    }


    // 推出弹框
    final void showUpgradeDialog() {
        String confirmHint = getText(R.string.txt_upgrade_firmware_hint).toString();

        final WarningDialog uc = new WarningDialog(this, confirmHint, getText(R.string.btnNo).toString(), getText(R.string.btnYes).toString(), false);
        uc.setListener(new UpgradeDialogCallback(this, uc));
        uc.show();
    }

    /**
     *
     * @param company   厂商
     * @param version   设备名称
     * @param modelM    型号
     * @param isCN
     */
    final void requestOtaInformation(String company, String version, String modelM, boolean isCN) {
        Log.i(TAG,"getOTAInformation   company:"+company+", deviceName = "+version+" , model:"+ modelM+ "  , isCN:" + isCN );

        EventStorage.requestOta(this,company, version, modelM, isCN, new OtaCheckCallback(this));

    }

    /**
     * Runs a CountdownTimerTask for this activity every 1000 ms with no initial delay on
     * progressTimer, creating the Timer on first use; onDestroy cancels it.
     */
    final void startCountdown() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (remainingSeconds > 1) {
                            String message = String.format(getText(R.string.txt_upgrade_firmware_progress).toString(), --remainingSeconds);
                            upgradeHintView.setText(message);
                            if (remainingSeconds % 10 == 0) {
                                if (device != null) {
                                    device.getOTAProgress();
                                }
                                LogUtils.E("ota", "request ota progress....");
                            }
                        } else {
                            remainingSeconds = 0;
                            if (progressTimer != null) {
                                progressTimer.cancel();
                                progressTimer = null;
                                compareVersions(); // 比较/验证
                                upgradeHintView.setText(getText(R.string.txt_upgrade_click_button_to_verify));
                                latestVersionView.setText(latestFirmware); // 更新版本号
                            }
                        }
                    }
                });
            }

        };
            if (progressTimer == null) {
                progressTimer = new Timer();
            }
            progressTimer.scheduleAtFixedRate(new CountdownTimerTask(this), 0, 1000);

    }

    /**
     * Puts the processing placeholder into model, current version and vendor before any query, so
     * compareVersions can tell a version that has not arrived from a real one.
     */
    final void initDeviceInfo() {
        modelView.setText(getText(R.string.txt_processing));
        currentVersionView.setText(getText(R.string.txt_processing));
        vendorView.setText(getText(R.string.txt_processing));

        if(deviceEntry != null) {
            isSupportOTA = deviceEntry.supportOta;
        }
        LogUtils.I(TAG, "获取设备信息 initDeviceInfo---  isSupportOTA:" + isSupportOTA);

        // Value 1 sends only requestSystemStatus; 2, 0 and every other value send getDeviceInfo
        // followed by requestSystemStatus.
        if(isSupportOTA == 1){

            if (device != null) {

                device.requestSystemStatus();
            }
        }
        // 新协议配置型， 版本可看， 不能升级
        else if(isSupportOTA == 2){
            if (device != null) {
                device.getDeviceInfo();
                device.requestSystemStatus();
            }
        }

        else if (isSupportOTA == 0) {
            if (device != null ) {

                device.getDeviceInfo();
                device.requestSystemStatus();
            }
        } else {
            if(device != null) {
                device.getDeviceInfo();
                device.requestSystemStatus();
            }

        }
        //对原生型， 显示版本跟升级
        latestVersionLayout.setVisibility(isSupportOTA == 1 ? View.VISIBLE : View.GONE);
        upgradeButton.setVisibility(isSupportOTA == 1 ? View.VISIBLE : View.GONE);
        upgradeHintView.setVisibility(isSupportOTA == 1 ? View.VISIBLE : View.GONE);
        // The button starts disabled and gray here; the only places that enable it are in
        // compareVersions.
        upgradeButton.setEnabled(false);
        upgradeButton.setTextColor(getResources().getColor(R.color.bg_gray));

    }

    /**
     * 比较最新/当前的版本号
     */
    final void compareVersions() {
        String currentVersion ;
        String newVersion;

        currentVersion = currentVersionView.getText().toString();
        newVersion = latestVersionView.getText().toString();
        LogUtils.I(TAG, "versionCompare  currentVersion = "+currentVersion+", newVersion = "+newVersion);
        int mCurrent, mNew;

        // 未获取到版本号时按0处理
        String currentNumber = extractFirstNumber(currentVersion);
        String newNumber = extractFirstNumber(newVersion);
        mCurrent = TextUtils.isEmpty(currentNumber) ? 0 : Integer.valueOf(currentNumber);
        mNew  = TextUtils.isEmpty(newNumber) ? 0 : Integer.valueOf(newNumber);

        LogUtils.I(TAG, "mCurrent = "+mCurrent+", mNew = "+mNew);
                // After a finished upgrade (otaProgress equals otaComplete), equal numbers show
                // the success toast and disable the button. A smaller current number shows the
                // failure toast and re-enables it, and a larger current number changes nothing.
                if (otaProgress == otaComplete ) {
                    if (mCurrent == mNew) {
                        Toast.makeText(this, getResources().getString(R.string.txt_upgrade_firmware_success), Toast.LENGTH_SHORT).show();
                        upgradeButton.setEnabled(false);
                        upgradeButton.setTextColor(getResources().getColor(R.color.bg_gray));
                    } else if(mCurrent < mNew) {
                        Toast.makeText(this, getResources().getString(R.string.txt_upgrade_firmware_faile), Toast.LENGTH_SHORT).show();
                        upgradeButton.setEnabled(true);
                        upgradeButton.setTextColor(getResources().getColor(R.color.bg_hightlight));
                    }
                }
                // before ota, normal compare progress
                else {
                    // A text equal to the processing placeholder means the reply has not arrived,
                    // so it is handled like an empty one.
                    if (TextUtils.isEmpty(currentVersion) || getResources().getString(R.string.txt_processing).equals(currentVersion)) {
                        LogUtils.E(TAG, "versionCompare 未获取到当前版本");
                        upgradeButton.setEnabled(false);
                        upgradeButton.setTextColor(getResources().getColor(R.color.bg_gray));
                    } else if (TextUtils.isEmpty(newVersion) || getResources().getString(R.string.txt_processing).equals(newVersion)) {
                        LogUtils.E(TAG, "versionCompare 未获取到新版本");
                        upgradeButton.setEnabled(false);
                        upgradeButton.setTextColor(getResources().getColor(R.color.bg_gray));
                    } else {

                        // Only the first number is compared. "R.23.48" against "R.24.01" gives 23
                        // < 24 and enables the button, but "R.23.48" against "R.23.50" gives 23 >=
                        // 23 and keeps it disabled.
                        if (mCurrent >= mNew) {
                            LogUtils.E(TAG, "versionCompare 当前版本大于或等于最新版本");
                            upgradeButton.setEnabled(false);
                            upgradeButton.setTextColor(getResources().getColor(R.color.bg_gray));
                        } else {
                            upgradeButton.setEnabled(true);
                            upgradeButton.setTextColor(getResources().getColor(R.color.bg_hightlight));
                            LogUtils.I(TAG, "可以升级固件");
                        }
                    }

                }


    }

    /**
     *
     * @param str 版本字符串
     * @return 第一段数字， 比如R.23.48 => 23
     */
    public String extractFirstNumber(String str) {
        Pattern pattern = Pattern.compile("\\d+"); // 正则表达式，匹配任意数字
        Matcher matcher = pattern.matcher(str);

        if (matcher.find()) {
            String number = matcher.group(0);
            return number;
        } else {
            return "";
        }
    }
}
