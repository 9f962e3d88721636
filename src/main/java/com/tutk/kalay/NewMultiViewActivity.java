/*
 * Runs the main multi-camera list screen: it pairs each CameraDevice in cameraList with the
 * DeviceInfo at the same index in deviceList, builds one item view per pair and records it in
 * viewsByUuid under the record's uuid. Adding a device through onActivityResult appends to both
 * lists, the layout and the map together, and removeCamera takes a device out of those same places
 * and also out of the database and the push mapping. Taps on an item open a live, fisheye or
 * channel viewer by device type. Notification intents from onCreate or onNewIntent go through
 * handleEventIntent to a viewer or to PhoneCallActivity. Each device's CameraItemCallback posts a
 * ThumbnailLoader on uiHandler when the list is built, on every resume and after
 * OnSnapshotComplete. Teardown disconnects every camera, releases IOTC and finishes the screen.
 */
package com.tutk.kalay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.push.googlefcm.PushRegistrar;
import com.technaxx.easyip.R;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.Packet;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.camera.FrameCallback;
import com.tutk.kalay.util.MessageHandler;
import com.tutk.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as click listener for the buttons, as SwipeRefreshLayout refresh listener (onRefresh does
 * nothing), as OkDialog.ResultListener (onResult opens the change-password dialog) and as the
 * CameraListener set on every camera in onResume and OnSnapshotComplete.
 */
public class NewMultiViewActivity extends InitCamActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        OkDialog.ResultListener, CameraListener
{
    private static final String TAG = "NewMultiViewActivity";

    public static boolean isActive = false;
    /**
     * Set to true in handleEventIntent just before a viewer is started for a notification event,
     * and set to false in openLiveView and openFisheyeView; being static, the value is shared by
     * every instance and readable from other classes.
     */
    public static boolean openedFromEvent = false;

    private SharedPreferences codecPrefs;
    /**
     * Reloaded from the "unavailable" key of the CodecSettings preferences on every initCameraList
     * call, false when the key is absent.
     */
    public static boolean isCodecUnavailable = false;
    /**
     * Preference keys written on every onCreate: privacyPrefKey always receives true and
     * versionPrefKey receives versionCode.
     */
    public static String privacyPrefKey = "sp_privacy";
    public static String versionPrefKey = "sp_version_code";
    private static long versionCode;

    /**
     * Filled on ACTION_DOWN in LongPressTouchListener with the touched device's UID and uuid,
     * before longPressTask is posted, so they name the device of the latest press.
     */
    String pendingUid = "";
    String pendingUuid = "";

    /**
     * A result for this request code makes onActivityResult start a new NewMultiViewActivity and
     * return before any other dispatch.
     */
    public final int restartRequestCode = 0x106;
    /**
     * Set to -1 in onCreate; a result for request code 1, which the live, fisheye and channel
     * viewers are started with, finishes this screen only when the value is not -1.
     */
    private int selectedIndex; // 选中的item的位置

    private int[] channelSlots = new int[16]; // 通道占位
    /**
     * Only element 0 is read here, as the show handle passed to TK_stopShow in removeCamera.
     */
    public int[] showHandles = new int[4];

    /**
     * Filled from the default display size in onCreate before initCameraList runs;
     * createCameraItemView sizes each item from screenWidth.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    // Views
    private LinearLayout cameraListLayout; // 显示防区列表
    /**
     * Created in onCreate before initCameraList, which calls createCameraItemView and needs it to
     * inflate each item.
     */
    private LayoutInflater inflater;
    /**
     * Filled by initCameraList and by the add-device result, keyed by DeviceInfo.uuid;
     * removeCamera looks the view up here to take it out of cameraListLayout, so each addView must
     * be paired with a put under the same uuid.
     */
    private HashMap<String, View> viewsByUuid; // 根据uuid获取防区列表的每项的View(uuid:View)
    /**
     * Holds the last generated share QR code; a new 200 by 200 bitmap is assigned on every share
     * tap.
     */
    private Bitmap qrBitmap;

    DrawerLayout drawerLayout;
    private ScrollView scrollView;

    private ImageButton menuButton = null;
    private ImageButton liveButton = null;
    private ImageButton addButton = null;
    private Button moreEventButton;
    private Button galleryButton;
    private ImageButton emptyButton;
    private Button aboutButton;
    private Button impressumButton;
    private Button privacyButton;
    private Button nbcttrButton;
    private Button cancelButton;
    private Button bcttrButton;

    /**
     * Activity-wide loading overlay, looked up and hidden on every createCameraItemView call and
     * hidden again when a set-password reply arrives while isWaitingResponse is set.
     */
    RelativeLayout loadingLayout;
    TextView progressText;
    private boolean isLoading = false;
    private boolean isConnecting = false;
    /**
     *  True if drawer is open
     */
    boolean isDrawerOpen;

    private boolean isMenuOpen = false;

    private RelativeLayout noDeviceLayout = null;

    private boolean isShowingTip = false;

    /**
     * Read from the "wakeup" key of the "Swich Setting" preferences in initCameraList, false when
     * the key is missing.
     */
    private boolean wakeupEnabled = false;

    private SharedPreferences switchPrefs;

    /**
     * Filter for the "pushReceiver" and "deleteReceiver" actions, built in onCreate for
     * eventReceiver.
     */
    private IntentFilter receiverFilter;

    /**
     * All delayed work goes through this handler: longPressTask, the ThumbnailLoader tasks posted
     * by CameraItemCallback, and pendingSnapshotTask, which cancelLongPressTask and
     * cancelPendingSnapshot remove again.
     */
    Handler uiHandler = new MessageHandler<>(new EmptyMessageListener(this));


    /**
     * Cancels this app's notifications with ids 0 and 1; disconnectAndExit calls it first during
     * teardown.
     */
    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        notificationManager.cancel(1);
    }

    /**
     * On API 15 and above it asks for the main activity of an app in the APP_GALLERY category,
     * started in a new task; below that it uses the category name as the intent action. When no
     * app matches, the ActivityNotFoundException is only logged.
     */
    private void openGallery()
    {
        try{
            if (Build.VERSION.SDK_INT >= 15)
            {
                Intent intent = Intent.makeMainSelectorActivity("android.intent.action.MAIN",
                        "android.intent.category.APP_GALLERY");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent("android.intent.category.APP_GALLERY");
                startActivity(intent);
            }
        }
        catch (ActivityNotFoundException e)
        {
            LogUtils.E(TAG, "打开相册失败!");
        }
    }

    /**
     * Every device in cameraList must already have ioHandler set, as initCameraList and the
     * add-device result do, because each one is triggered with a null bitmap to post its thumbnail
     * refresh.
     */
    @Override
    public void OnSnapshotComplete() {

        LogUtils.I(TAG , "==== OnSnapshotComplete ======= ");
        for (CameraDevice device : cameraList)
        {
            device.TK_setCameraListener(NewMultiViewActivity.this);
            device.ioHandler.onFrameReceived(0, null);
        }
    }

    /**
     * Dispatches on the request code: the restart code reopens this screen, 0 adds a device, 1 may
     * finish the screen, 2 looks up a device after a password change, and 7 with result 8 tears
     * everything down.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == restartRequestCode) {
            startActivity(new Intent(NewMultiViewActivity.this, NewMultiViewActivity.class));
            return;
        }

        // The whole dispatch below is skipped only for request code 3 with RESULT_OK; code 4 and
        // unlisted codes fall through without action.
        if (requestCode != 3 || resultCode != RESULT_OK)
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    final Bundle bundle = data.getExtras();

                    if (bundle != null) {
                        final long db_id = bundle.getLong("db_id");
                        final String dev_nickname = bundle.getString("dev_nickname");
                        final String dev_uid = bundle.getString("dev_uid");
                        final String view_acc = bundle.getString("view_acc");
                        final String view_pwd = bundle.getString("view_pwd");
                        final int camera_channel = bundle.getInt("camera_channel");
                        final int dev_type = bundle.getInt("dev_type");
                        final int isSupportOTA = bundle.getInt("isSupportOTA");
                        LogUtils.I(TAG , "==== dev_nickname ==== " + dev_nickname);

                        // A new device starts a flow that must keep cameraList, deviceList,
                        // viewsByUuid and the list layout in step. Entries are added at the end so
                        // index i means the same device in each list.
                        CameraDevice device = new CameraDevice(dev_nickname, dev_uid, view_acc, view_pwd);
                        device.avIndex = 1;
                        // The record takes its uuid from the new CameraDevice, so viewsByUuid and
                        // the uuid lookups after a password change match the device with its
                        // record.
                        final DeviceInfo cameraInfo = new DeviceInfo(db_id,
                                device.getUuid(),
                                dev_nickname,
                                dev_uid,
                                view_acc,
                                view_pwd,
                                "",
                                3,
                                camera_channel,
                                null,
                                0,
                                dev_type,
                                0,
                                1,
                                isSupportOTA);
                        // The record goes in before the device, so deviceList and cameraList
                        // stay aligned by index as initCameraList expects.
                        deviceList.add(cameraInfo);


                        // Wi-Fi values are stored only when both the SSID and password extras are
                        // present, each written with its own commit, together with the UID they
                        // belong to; wifi_enc falls back to 0 when that extra is absent.
                        if(null != bundle.getString("wifi_ssid") && null != bundle.getString("wifi_password"))
                        {
                            // 存储WiFi atom数据
                            SharedPreferences setting = getApplicationContext().getSharedPreferences("WiFi Setting", MODE_PRIVATE);

                            setting.edit().putString("wifi_uid", dev_uid).commit();
                            setting.edit().putString("wifi_ssid", bundle.getString("wifi_ssid")).commit();
                            setting.edit().putString("wifi_password", bundle.getString("wifi_password")).commit();
                            setting.edit().putInt("wifi_enc", bundle.getInt("wifi_enc")).commit();
                        }

                        cameraList.add(device);

                        // Type 2 devices, which open in ChannelViewActivity, keep one ChannelGroup
                        // per UID: the first group already named with this UID is removed before a
                        // fresh one is added, so re-adding a UID does not leave two groups.
                        if(dev_type == 2)
                        {
                            for(int i = 0; i<channelGroups.size(); i++)
                            {
                                if(dev_uid.equals(channelGroups.get(i).name))
                                {
                                    channelGroups.remove(i);
                                    break;
                                }
                            }
                            channelGroups.add(new ChannelGroup(dev_uid));
                        }
                        // The index is the new device's position after the add above; with two
                        // cameras already listed, cameraList.size() becomes 3 and the item is
                        // built with index 2.
                        View view = createCameraItemView(cameraList.size() - 1, device, cameraInfo);
                        device.ioHandler = new CameraItemCallback(cameraList.size() - 1, view, cameraInfo, device);
                        cameraListLayout.addView(view);
                        viewsByUuid.put(cameraInfo.uuid, view);

                        // A first call with channel 0 and no bitmap posts the item's
                        // ThumbnailLoader, just as initCameraList does for stored cameras.
                        device.ioHandler.onFrameReceived(0, null);

                        updateEmptyState();
                        // disconnectAndExit later unregisters getIOTCListener() from every camera,
                        // mirroring this registration.
                        device.TK_registerIOTCListener(getIOTCListener());
                    }
                }

            } else if (requestCode == 1) {

                // Request code 1 is what openLiveView, openFisheyeView and openChannelView use
                // when starting a viewer.
                if (selectedIndex != -1) {
                    finish();
                    return;
                }

            } else if (requestCode == 4) {
            } else if (requestCode == 2) {

                // Only result code 5 is acted on, and data must then carry extras because the
                // bundle is read without a null check.
                if ((resultCode == 5) && (resultCode != 0)) {
                    Bundle bundle = data.getExtras();

                    // Returns when PWDChange is false or absent, since Bundle.getBoolean defaults
                    // to false.
                    if (Boolean.valueOf(false).booleanValue() == bundle.getBoolean("PWDChange")) {
                        return;
                    }

                    String str1 = bundle.getString("dev_uuid");
                    String str2 = bundle.getString("dev_uid");

                    DeviceInfo cameraInfo = null;
                    Iterator<DeviceInfo> iterator1 = deviceList.iterator();
                    while(true)
                    {
                        if(iterator1.hasNext())
                        {
                            DeviceInfo tmp = iterator1.next();

                            // A record matches only when both its uuid and its UID equal the
                            // extras, ignoring case.
                            if ( (!str1.equalsIgnoreCase(tmp.uuid))
                                    || !(str2.equalsIgnoreCase(tmp.uid))) {
                                continue;
                            }

                            // The first match ends this search and control falls through to the
                            // device search; when deviceList runs out, it falls through with
                            // cameraInfo still null.
                            cameraInfo = tmp;
                        }

                        // Finds the device by uuid and by UID against the same uid. The
                        // method returns when either lookup found nothing.
                        CameraDevice device = null;
                        Iterator<CameraDevice> iterator2 = cameraList.iterator();
                        while(true)
                        {
                            if(iterator2.hasNext())
                            {
                                CameraDevice tmp = iterator2.next();

                                if ( (!str1.equalsIgnoreCase(tmp.getUuid()))
                                        || !(str2.equalsIgnoreCase(tmp.getUid()))) {
                                    continue;
                                }

                                device = tmp;
                            }

                            if ((cameraInfo == null) || (device == null)) {
                                return;
                            }

                            break;
                        }
                        break;
                    }
                }
            } else if (requestCode == 7) {
                // Request code 7 with result code 8 runs the full teardown: notifications
                // cancelled, cameras disconnected, IOTC released and this screen finished with
                // RESULT_OK.
                if(resultCode == 8) {
                    disconnectAndExit();
                }
            }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_btn:
                // The menu button toggles the drawer according to isDrawerOpen.
                if (!isDrawerOpen) {
                    drawerLayout.openDrawer(8388611);
                } else  {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.btn_live:
                // The live button only shows a one-button message dialog that touching outside
                // does not dismiss.
                AlertDialog tipDialog = new MessageDialog(NewMultiViewActivity.this, getText(R.string.txt_no_function).toString(), (getText(R.string.ok).toString()));
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                tipDialog.show();
                break;
            case R.id.btn_more_event:
                // Starts NicknameListActivity with the extra mode set to 0.
                startActivity(new Intent(this, NicknameListActivity.class).putExtra("mode", 0));
                break;
            case R.id.btn_more_photo:
                LogUtils.I(TAG , "==== toGallery()111 ====");
                openGallery();
                break;
            case R.id.btn_plus:
            // The plus button and the empty-list button both go through showAddDeviceDialog(0),
            // which refuses once 16 cameras are listed.
            case R.id.btnEmp:
                showAddDeviceDialog(0);
                break;
            case R.id.btnAbout:
                // The drawer is opened with the same gravity value as the menu button before the
                // next screen starts, so it is open when the user comes back.
                drawerLayout.openDrawer(8388611);
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.btnImpressum:
                drawerLayout.openDrawer(8388611);
                // Impressum and privacy both open PrivacyPolicyActivity; only Impressum adds
                // key_Url set to "PrivacyPolicy".
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                intent.putExtra("key_Url", "PrivacyPolicy");
                startActivity(intent);
                break;
            case R.id.btn_privacy:
                drawerLayout.openDrawer(8388611);
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;

        }
    }

    /**
     * Request code for the permission request in initPermissions, matched again in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 100;            //授权requestCode

    /**
     * Permissions checked on Android 6.0 and later; READ_PHONE_STATE is the only entry.
     */
    String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE
    };
    List<String> missingPermissions = new ArrayList();//缺失权限列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.newmulti_view_activity);

        // These buttons are looked up before initCameraList, which attaches this activity as their
        // click listener and would fail on unassigned fields.
        menuButton = (ImageButton) findViewById(R.id.bar_btn);
        liveButton = (ImageButton) findViewById(R.id.btn_live);
        addButton = (ImageButton) findViewById(R.id.btn_plus);
        moreEventButton = (Button) findViewById(R.id.btn_more_event);
        galleryButton = (Button) findViewById(R.id.btn_more_photo);

        SharedPrefsUtils.putValue(this, versionPrefKey, versionCode);
        SharedPrefsUtils.putValue(this, privacyPrefKey, true);

        // Cameras and permissions are set up before the list is built, because initCameraList
        // reads cameraList and deviceList.
        initCameras();
        initPermissions();

        inflater = LayoutInflater.from(this);

        // Display.getSize gives the usable size in pixels; of the two values only the width is
        // read later, for item sizing.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // Must exist before initCameraList, which puts each item view into it.
        viewsByUuid = new HashMap<>();

        selectedIndex = -1;

        // Extras present at launch, such as from a notification, are routed through
        // handleEventIntent before the list is built; it searches deviceList, so initCameras has
        // to have run first.
        Bundle bundle = getIntent().getExtras();
        LogUtils.I(TAG , " onCreate extras = null is " + (bundle == null));
        if (bundle != null) {
            handleEventIntent(getIntent());
        }
        initCameraList();

        // drawerLayout stays null until this runs, so the onClick cases that open or close the
        // drawer depend on it.
        initDrawer();

        // 消息接收
        receiverFilter = new IntentFilter();
        // The receiver is registered once here and unregistered in onDestroy.
        receiverFilter.addAction("pushReceiver");
        receiverFilter.addAction("deleteReceiver");

        registerReceiver(eventReceiver, receiverFilter);

        AppUtils.saveLanguage(this, AppUtils.getDeviceLanguage(this));
        LogUtils.setDebugMode(true);
    }

    /**
     * Teardown order: the receiver is unregistered, pendingSnapshotTask is removed from uiHandler,
     * then disconnectAndExit disconnects all cameras and releases IOTC.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LogUtils.I(TAG , "onDestroy----");
        if (eventReceiver != null)
            unregisterReceiver(eventReceiver);
        cancelPendingSnapshot();

        disconnectAndExit();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {

        switch (paramInt) {
            // Back closes an open drawer, otherwise it finishes the screen, and
            // it always returns false instead of passing to super.
            case KeyEvent.KEYCODE_BACK:
                if (isDrawerOpen) {
                    drawerLayout.closeDrawers();
                } else {
                    finish();
                }
                return false;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // event_type defaults to an empty string, so a missing key and an empty value both
            // count as no event and skip handleEventIntent.
            String eventType = extras.getString("event_type", "");
            boolean mIsOnNew = Boolean.valueOf(false).booleanValue();
            mIsOnNew = "".equalsIgnoreCase(eventType);

            Log.i(TAG, " onNewIntent mIsOnNew = " + mIsOnNew + " eventType = " + eventType);
            if (mIsOnNew == false) {
                handleEventIntent(intent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // For request code 100, proceedAfterPermissions runs when the first requested
                // permission is READ_PHONE_STATE, the single entry initPermissions asks for.
                if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    LogUtils.I(TAG , "给予权限");
                    proceedAfterPermissions();
                }
                break;
        }
    }

    /**
     * On every resume this activity becomes each camera's listener again and each item posts a
     * thumbnail refresh, so ioHandler must be set on every device by this point.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        for(CameraDevice device : cameraList)
        {
            device.TK_setCameraListener(NewMultiViewActivity.this);
            device.ioHandler.onFrameReceived(0, null);
        }
    }

    /**
     * Below Android 6.0 it goes straight to proceedAfterPermissions. On 6.0 and later it collects
     * ungranted entries into missingPermissions; if any are missing, the whole requiredPermissions
     * array is requested and proceedAfterPermissions is left to onRequestPermissionsResult,
     * otherwise it runs at once. For example, with READ_PHONE_STATE not yet granted,
     * missingPermissions has size 1 and the request goes out with code 100.
     */
    private void initPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //大于Android6.0的手机需要申请权限
            missingPermissions.clear(); //如果是手动申请授权权限，需要先清空List

            int i = 0;
            //检查是否缺少部分权限,遍历必要权限列表，将未置灰的权限保存到 missingPermissions
            for(i = 0; i < requiredPermissions.length; i++){
                if(ContextCompat.checkSelfPermission(NewMultiViewActivity.this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED){
                    missingPermissions.add(requiredPermissions[i]);
                }
            }

            if (missingPermissions.size() > 0) {
                ActivityCompat.requestPermissions(NewMultiViewActivity.this, requiredPermissions, permissionRequestCode);
                Log.i(TAG, "[initPermission]-正在申请权限，个数："+missingPermissions.size());
            } else {
                proceedAfterPermissions();
                Log.i(TAG, "[initPermission]-有权限");
            }
        } else {
            proceedAfterPermissions();

        }
    }

    /**
     * Receives the pushReceiver and deleteReceiver broadcasts once registered in onCreate.
     */
    private BroadcastReceiver eventReceiver = new MainMessageReceiver(this);

    Runnable pendingSnapshotTask = new MultiViewTimeoutRunnable(this);

    /**
     * Removes any posted pendingSnapshotTask from uiHandler; with nothing posted the call has no
     * effect. Called from onDestroy and when a set-password reply arrives.
     */
    final void cancelPendingSnapshot()
    {
        if (this.pendingSnapshotTask != null) {
            this.uiHandler.removeCallbacks(this.pendingSnapshotTask);
        }
    }

    /**
     * Cancels notifications, then disconnects every camera and unregisters the IOTC listener from
     * it, and only after that loop releases IOTC with TK_unInitIOTC; it ends by setting RESULT_OK
     * and finishing. onDestroy and request code 7 with result 8 both lead here.
     */
    private void disconnectAndExit() {
        cancelNotifications();
        for(CameraDevice device : cameraList)
        {
            device.TK_disconnect();
            device.TK_unregisterIOTCListener(getIOTCListener());
        }

        Camera.TK_unInitIOTC();

        setResult(RESULT_OK);
        finish();
    }

    // UI RELATED
    private Runnable longPressTask = new RemoveCameraConfirmRunnable(this);

    /**
     * Removes a pending longPressTask, posted 660 ms after ACTION_DOWN, so a press released or
     * cancelled early never reaches it.
     */
    private void cancelLongPressTask()
    {
        if (this.longPressTask != null) {
            this.uiHandler.removeCallbacks(this.longPressTask);
        }
    }

    /**
     * Zero cameras shows the no-device layout and disables the gallery button; any other count
     * hides the layout and enables the button. noDeviceLayout and galleryButton must be looked up
     * before the first call, as initCameraList and onCreate do.
     */
    private void updateEmptyState()
    {
        LogUtils.I(TAG , "CameraList.size() = " + cameraList.size());
        if (cameraList.size() == 0) {
            noDeviceLayout.setVisibility(View.VISIBLE);
            galleryButton.setEnabled(false);
        } else {
            noDeviceLayout.setVisibility(View.GONE);
            galleryButton.setEnabled(true);
        }
    }

    // Drawer
    private void initDrawer()
    {
        // Set up the drawer.
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // drawerLayout gets a DrawerListener bound to this activity; the About, Impressum and
        // privacy buttons then route to onClick.
        drawerLayout.addDrawerListener(new DrawerListener(this));

        aboutButton = (Button) findViewById(R.id.btnAbout);
        impressumButton = (Button) findViewById(R.id.btnImpressum);
        privacyButton = (Button) findViewById(R.id.btn_privacy);

        aboutButton.setOnClickListener(this);
        impressumButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }


    /**
     * Wires the top buttons and the empty state, loads the wake-up and codec flags, then rebuilds
     * the list: for each index i it pairs cameraList[i] with deviceList[i], creates the item view,
     * records it in viewsByUuid, gives the device a CameraItemCallback bound to that view and
     * posts the first thumbnail refresh.
     */
    private void initCameraList() {
        // 防区列表
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // ScrollTouchListener never consumes events, so scrolling behaves as usual.
        scrollView.setOnTouchListener(new ScrollTouchListener());
        cameraListLayout = (LinearLayout) findViewById(R.id.cam_list_ll);
        menuButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        moreEventButton.setOnClickListener(this);
        // noDeviceLayout is assigned before the updateEmptyState call below, which reads it.
        noDeviceLayout = (RelativeLayout) findViewById(R.id.layout_no_device);
        emptyButton = (ImageButton) findViewById(R.id.btnEmp);
        emptyButton.setOnClickListener(this);
        updateEmptyState();

        switchPrefs = getSharedPreferences("Swich Setting", MODE_PRIVATE);
        wakeupEnabled = switchPrefs.getBoolean("wakeup", false);

        codecPrefs = getSharedPreferences("CodecSettings", MODE_PRIVATE);
        if (codecPrefs != null)
        {
            isCodecUnavailable = codecPrefs.getBoolean("unavailable", false);
        }

        // Old item views are cleared so the list is rebuilt from cameraList alone.
        cameraListLayout.removeAllViews();

        if (cameraList.size() > 0)
        {
            // add to list
            for (int i = 0; i < cameraList.size(); i++) {
                // The two lists are read by the same index, so deviceList must be at least as
                // long as cameraList.
                CameraDevice device = cameraList.get(i);
                DeviceInfo info = deviceList.get(i);
                LogUtils.I(TAG , "----dev uid = " + info.uid);

                View view = createCameraItemView(i, device, info);

                // The view is recorded under the record's uuid, which removeCamera uses to find it
                // later.
                viewsByUuid.put(info.uuid, view);
                device.ioHandler = new CameraItemCallback(i, view, info, device);

                cameraListLayout.addView(view);
                device.ioHandler.onFrameReceived(0, null);
            }
        }
    }

    /**
     * Opens LiveViewNewActivity for a record with request code 1; a null record does nothing.
     * OriginallyUID and OriginallyChannelIndex repeat the UID and channel under a second pair of
     * keys, and openedFromEvent is cleared to mark a list-tap launch.
     */
    final void openLiveView(CameraDevice mDevice, DeviceInfo cameraInfo)
    {
        if (cameraInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("dev_uid",  cameraInfo.uid);
        bundle.putString("dev_uuid", cameraInfo.uuid);
        bundle.putString("dev_nickname", cameraInfo.nickname);
        bundle.putString("conn_status", cameraInfo.status);
        bundle.putString("view_acc", cameraInfo.viewAccount);
        bundle.putString("view_pwd", cameraInfo.viewPassword);
        bundle.putInt("camera_channel", cameraInfo.channelIndex);
        bundle.putString("OriginallyUID", cameraInfo.uid);
        bundle.putInt("OriginallyChannelIndex", cameraInfo.channelIndex);

        openedFromEvent = false;
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, LiveViewNewActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Starts PhoneCallActivity for the first record whose UID matches dev_uid, copying the
     * record's fields into the incoming extras together with event_type and push_sound. It returns
     * without action when the first camera with that UID is upgrading, and does nothing when no
     * record matches; a null dev_uid matches nothing because equalsIgnoreCase(null) returns false.
     */
    void handlePushIntent(Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String devUid = bundle.getString("dev_uid");
        String eventType = bundle.getString("event_type");
        String devSound = bundle.getString("push_sound");

        LogUtils.I(TAG , " event_type = " + eventType);

        // a device that is being upgraded does not take the call
        for (CameraDevice device : cameraList)
        {
            if (!device.getUid().equalsIgnoreCase(devUid))
            {
                continue;
            }
            if (device.upgrading)
                return;
            break;
        }

        for( DeviceInfo dev : deviceList )
        {
            if(dev.uid.equalsIgnoreCase(devUid))
            {
                Intent mIntent = new Intent();
                bundle.putString("dev_uid", dev.uid);
                bundle.putString("dev_uuid", dev.uuid);
                bundle.putString("dev_nickname", dev.nickname);
                bundle.putString("conn_status", dev.status);
                bundle.putString("view_acc", dev.viewAccount);
                bundle.putString("view_pwd", dev.viewPassword);
                bundle.putInt("camera_channel", dev.channelIndex);
                bundle.putString("event_type", eventType);
                bundle.putString("push_sound", devSound);

                Log.i(TAG, "startActivity dev_uid = " + dev.uid + " event_type = " + eventType + " dev_sound = " + devSound);

                mIntent.putExtras(bundle);
                mIntent.setClass(this, PhoneCallActivity.class);
                startActivity(mIntent);

                break;
            }
        }
    }

    /**
     * Builds the same bundle as openLiveView but starts FisheyeLiveViewActivity with request code
     * 1, and also logs the record's device type.
     */
    private void openFisheyeView(CameraDevice mDevice, DeviceInfo cameraInfo)
    {
        if (cameraInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("dev_uid",  cameraInfo.uid);
        bundle.putString("dev_uuid", cameraInfo.uuid);
        bundle.putString("dev_nickname", cameraInfo.nickname);
        bundle.putString("conn_status", cameraInfo.status);
        bundle.putString("view_acc", cameraInfo.viewAccount);
        bundle.putString("view_pwd", cameraInfo.viewPassword);
        bundle.putInt("camera_channel", cameraInfo.channelIndex);
        bundle.putString("OriginallyUID", cameraInfo.uid);
        bundle.putInt("OriginallyChannelIndex", cameraInfo.channelIndex);
        Log.e("Dewarp","IntentFisheyeLiveViewActivity---Dewarp---Type:"+cameraInfo.devType);
        openedFromEvent = false;
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, FisheyeLiveViewActivity.class);
        startActivityForResult(intent, 1);

    }


    /**
     * OkDialog callback: builds the change-password dialog from the modify_security_code layout
     * with old, new and confirm fields.
     */
    @Override
    public void onResult(int paramInt) {
        LogUtils.I(TAG , "==== clickyes ====");
        // The change-password flag is cleared before the dialog opens. onSetPasswordResponse acts
        // on the reply only when that flag is set.
        isChangingPassword = false;
        final AlertDialog setPwdDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.HoloAlertDialog)).create();

        setPwdDialog.setIcon(android.R.drawable.ic_menu_more);
        LayoutInflater factory = setPwdDialog.getLayoutInflater();
        View pwdView = factory.inflate(R.layout.modify_security_code, null);

        setPwdDialog.setView(pwdView);
        final EditText oldPasswordView = (EditText) pwdView.findViewById(R.id.edtOldPassword);
        final EditText newPasswordView = (EditText) pwdView.findViewById(R.id.edtNewPassword);
        final EditText confirmPasswordView = (EditText) pwdView.findViewById(R.id.edtConfirmPassword);

        Button btnOK = (Button) pwdView.findViewById(R.id.btnOK);
        Button btnCancel = (Button) pwdView.findViewById(R.id.btnCancel);

        // ChangePasswordClickListener gets the three fields and the dialog; the cancel button's
        // listener gets only the dialog.
        btnOK.setOnClickListener(new ChangePasswordClickListener(this, oldPasswordView, newPasswordView, confirmPasswordView, setPwdDialog));
        btnCancel.setOnClickListener(new MultiViewPasswordChangeCancelListener(this, setPwdDialog));

        setPwdDialog.show();
    }


    /**
     * Routes a notification intent to a screen. An empty event_type returns at once. The first
     * record whose UID matches dev_uid decides: a type 1 device with event type "2000" goes to
     * handlePushIntent with the saved ring tone, and every other match starts a viewer chosen by
     * device type. When no record matches, the UID's push mapping is removed through
     * PushRegistrar.
     */
    private void handleEventIntent(Intent paramIntent)
    {
        Bundle localBundle = paramIntent.getExtras();
        if (localBundle == null)
            return;

        String mDevUid = localBundle.getString("dev_uid");
        String mEventType = localBundle.getString("event_type");

        LogUtils.I(TAG , "KPNS     eventToActivity    event_type:" + mEventType
                + "  , devUid:"+mDevUid);

        if ("".equalsIgnoreCase(mEventType)){
            return;
        }

        DeviceInfo mDev;
        String sound = "";
        boolean findDev = false;
        Iterator localIterator = this.deviceList.iterator();
        while(true)
        {
            if (!localIterator.hasNext())
                break;

            mDev = (DeviceInfo)localIterator.next();
            if (mDev.uid.equalsIgnoreCase(mDevUid)) {
                LogUtils.I(TAG , "KPNS     eventToActivity    mDev.Type:"+ mDev.devType);
                // Only type 1 combined with event "2000" takes the call path; a type 1 device with
                // any other event opens the live view.
                if ((mDev.devType == 1)
                        && (mEventType.equals("2000"))) {
                    try {
                        // The tone comes from the "sound" key of tone_shpreference and stays empty
                        // if the key is missing or reading it throws.
                        SharedPreferences prefs = getSharedPreferences("tone_shpreference", MODE_PRIVATE);
                        sound = prefs.getString("sound", "");
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                    // The intent carries the pushReceiver action but is passed straight to
                    // handlePushIntent rather than broadcast; the push_* keys are added to the
                    // same extras that still hold dev_uid and event_type.
                    Intent pushIntent = new Intent("pushReceiver");
                    localBundle.putString("push_dev_uid", mDev.uid);
                    localBundle.putString("push_event_type", mEventType);
                    localBundle.putString("push_sound", sound);
                    pushIntent.putExtras(localBundle);
                    handlePushIntent(pushIntent);
                } else {
                    Intent intent = new Intent();
                    openedFromEvent = true;

                    localBundle.putString("dev_uid",  mDev.uid);
                    localBundle.putString("dev_uuid", mDev.uuid);
                    localBundle.putString("dev_nickname", mDev.nickname);
                    localBundle.putString("conn_status", mDev.status);
                    localBundle.putString("view_acc", mDev.viewAccount);
                    localBundle.putString("view_pwd", mDev.viewPassword);
                    localBundle.putInt("camera_channel", mDev.channelIndex);

                    intent.putExtras(localBundle);
                    Log.e("Dewarp","onCreate---Dewarp---Type:"+mDev.devType);
                    // SINGLE_TOP reuses the viewer if it is already at the top of the task instead
                    // of stacking another copy. Type 2 opens ChannelViewActivity, type 3
                    // FisheyeLiveViewActivity, and any other type LiveViewNewActivity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    switch (mDev.devType)
                    {
                        case 2:
                            intent.setClass(this, ChannelViewActivity.class);
                            break;
                        case 3:
                            intent.setClass(this, FisheyeLiveViewActivity.class);
                            break;
                        default :
                            intent.setClass(this, LiveViewNewActivity.class);
                            Log.i(TAG, "--前往Live View--");
                            break;
                    }

                    startActivity(intent);
                }
                findDev = true;
                break;
            }
        }

        if (!findDev){
            LogUtils.I(TAG , " 点击推送通知进入APP,如果设备列表不存在此设备，进行一次rm_mapping    mStartGoogle:"+PushRegistrar.startGoogle);
            PushRegistrar.removeMapping(this, mDevUid);
        }

    }

    /**
     * Starts ChannelViewActivity with request code 1; unlike openLiveView it passes no conn_status
     * or Originally* keys and leaves openedFromEvent unchanged.
     */
    private void openChannelView(CameraDevice mDevice, DeviceInfo cameraInfo)
    {
        if (cameraInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("dev_uid",  cameraInfo.uid);
        bundle.putString("dev_uuid", cameraInfo.uuid);
        bundle.putString("dev_nickname", cameraInfo.nickname);
        bundle.putString("view_acc", cameraInfo.viewAccount);
        bundle.putString("view_pwd", cameraInfo.viewPassword);
        bundle.putInt("camera_channel", cameraInfo.channelIndex);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, ChannelViewActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * At 16 or more cameras it only shows the limit dialog, so this path never grows the list past
     * 16. Type 2 goes straight to LanSerchActivity with request code 0, whose result
     * onActivityResult turns into a new device; any other type shows AddDeviceDialog and wires its
     * three buttons to listeners bound to the dialog and the type.
     */
    private void showAddDeviceDialog(int type)
    {
        if (cameraList.size() >= 16) {
            AlertDialog tipDialog = new MessageDialog(this, getText(R.string.txt_ExceedMaxDevice).toString(), (getText(R.string.ok).toString()));
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            tipDialog.show();
            return;
        }
        if (type == 2) {
            Intent intent = new Intent();
            intent.putExtra("dev_tmptype", type);
            intent.setClass(this, LanSerchActivity.class);
            startActivityForResult(intent, 0);
        } else {
            AddDeviceDialog addDialog = new AddDeviceDialog(this);
            addDialog.show();
            nbcttrButton = (Button) addDialog.findViewById(R.id.btn_Nbcttr);
            bcttrButton = (Button) addDialog.findViewById(R.id.btn_Bcttr);
            cancelButton = (Button) addDialog.findViewById(R.id.btn_cancel);
            nbcttrButton.setOnClickListener(new OpenSetUpDeviceListener(this, addDialog, type));
            bcttrButton.setOnClickListener(new OpenLanSearchListener(this, addDialog, type));
            cancelButton.setOnClickListener(new ChannelClickListener(this, addDialog));
        }
    }

    /**
     * Handles taps on one item's image and share icon, bound to that item's device and record.
     */
    public class ItemClickListener implements View.OnClickListener
    {
        private CameraDevice device;
        private DeviceInfo cameraInfo;

        public ItemClickListener(CameraDevice device, DeviceInfo cameraInfo)
        {
            this.device = device;
            this.cameraInfo = cameraInfo;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Share encodes the device UID as a 200 by 200 QR code and shows it in a
                // CornerDialog that closes on an outside touch; an encoding failure is only
                // printed.
                case R.id.img_dev_share:
                    com.google.zxing.qrcode.QRCodeWriter writer = new com.google.zxing.qrcode.QRCodeWriter();
                    try {
                        com.google.zxing.common.BitMatrix bitMatrix = null;
                        // 生成二维矩阵
                        bitMatrix = writer.encode(device.getUid(),
                                com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);

                        if(null != qrBitmap && !qrBitmap.isRecycled())
                        {
                            qrBitmap.isRecycled();
                            qrBitmap = null;
                        }
                        qrBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);

                        // Each of the 200 × 200 = 40,000 matrix cells is copied to one pixel: set
                        // cells become black, others white.
                        for (int x = 0; x < 200; x++) {
                            for (int y = 0; y < 200; y++) {
                                if (bitMatrix.get(x, y)) {
                                    qrBitmap.setPixel(x, y, Color.BLACK);
                                } else {
                                    qrBitmap.setPixel(x, y, Color.WHITE);
                                }
                            }
                        }

                        // 加载view
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.dialog_corner, null);

                        ImageView imgView = (ImageView) layout.findViewById(R.id.imgView);
                        imgView.setImageBitmap(qrBitmap);

                        Dialog shareDialog = new CornerDialog(NewMultiViewActivity.this,
                                layout,
                                R.style.dialog_corner);
                        shareDialog.setCanceledOnTouchOutside(true);
                        shareDialog.show();
                    } catch (com.google.zxing.WriterException e) {
                        e.printStackTrace();
                    }

                    break;
                // A tap on the image opens a viewer only while isLongPressing is true;
                // LongPressTouchListener sets it on ACTION_DOWN and returns false, so this click
                // is still delivered afterwards. Type 2 opens the channel view, type 3 the fisheye
                // view, others the live view.
                case R.id.item_image:
                    if (isLongPressing)
                    {
                        if(cameraInfo.devType == 2)
                        {
                            openChannelView(device, cameraInfo);
                        }
                        else if(cameraInfo.devType == 3)
                        {
                            openFisheyeView(device, cameraInfo);
                        }
                        else {
                            openLiveView(device, cameraInfo);
                        }
                        return;

                    }
                    break;
            }
        }
    }
    /**
     * newPassword is what a successful reply writes to the record and the database; a failed reply
     * resets it to currentPassword.
     */
    String currentPassword = "";
    String newPassword = "";
    /**
     * Acts only while isWaitingResponse is set: it clears that flag, removes pendingSnapshotTask
     * and hides the loading overlay. The result code is read only when isChangingPassword is also
     * set.
     */
    @Override
    protected void onSetPasswordResponse(final CameraDevice device, final DeviceInfo cameraInfo, byte[] data)
    {
        if(isWaitingResponse)
        {
            cancelPendingSnapshot();
            isWaitingResponse = false;
            loadingLayout.setVisibility(View.GONE);
            if(isChangingPassword)
            {
                final MessageDialog tipDialog ;
                // data must hold at least four bytes, or System.arraycopy throws; those bytes are
                // turned into an int and 0 means success.
                byte[] result = new byte[4];
                System.arraycopy(data, 0, result,0, 4);

                LogUtils.I(TAG , " IOTYPE_USER_IPCAM_SETPASSWORD_RESP = " + Packet.byteArrayToInt_Little(result));

                if (Packet.byteArrayToInt_Little(result) == 0) {

                    // On success the new password goes into the in-memory record and into the
                    // database row for this UID, then a success dialog is shown whose single
                    // button gets DeviceDialogConfirmListener.
                    cameraInfo.viewPassword = newPassword;

                    DatabaseManager dbManager = new DatabaseManager(this);
                    dbManager.updateDevicePassword(cameraInfo.uid, newPassword);

                    tipDialog = new MessageDialog(this, getText(R.string.txt_Change_Password_Success).toString(), (getText(R.string.ok).toString()));
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                    tipDialog.show();

                    Button yesBtn = (Button) tipDialog.findViewById(R.id.btnSingle);
                    yesBtn.setOnClickListener(new DeviceDialogConfirmListener(this, tipDialog, device, cameraInfo));
                }
                else
                {
                    // On failure newPassword is set back to currentPassword.
                    newPassword = currentPassword;
                    tipDialog = new MessageDialog(this, getText(R.string.tips_new_passwords_do_not_match).toString(), (getText(R.string.ok).toString()));
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                    tipDialog.show();
                }
            }
        }
    }

    /**
     * Inflates one list item: starts its loading animation, sizes the frame to the full screen
     * width at 16:9, picks the type icon and attaches the click and long-press listeners.
     */
    private View createCameraItemView(int paramInt, CameraDevice mCameraInfo, final DeviceInfo cameraInfo)
    {
        View localView = this.inflater.inflate(R.layout.item_cam_list, null);
        AnimationDrawable localAnimationDrawable = (AnimationDrawable)((ImageView)localView.findViewById(R.id.animationIV)).getBackground();
        // The animationIV background must be an AnimationDrawable, since it is cast and started
        // right away.
        localAnimationDrawable.start();

        LinearLayout localRelativeLayout = (LinearLayout)localView.findViewById(R.id.rl_notline);
        LinearLayout loadingLayout = (LinearLayout)localView.findViewById(R.id.ll_loading);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        this.loadingLayout.setVisibility(View.GONE);

        progressText = (TextView) findViewById(R.id.progress_txt);

        ImageView imDevType = (ImageView)localView.findViewById(R.id.img_devtype);
        ImageView imgShare = (ImageView)localView.findViewById(R.id.img_dev_share);

        // 设置ImagevView

        localRelativeLayout.getLayoutParams().width = this.screenWidth;
        // Height is screenWidth * 9 / 16 in integer math: a 1080 px wide screen gives 9720 / 16 =
        // 607 px.
        localRelativeLayout.getLayoutParams().height = (this.screenWidth * 9 / 16);
        localRelativeLayout.setLayoutParams(localRelativeLayout.getLayoutParams());
        // The same LayoutParams object is handed to the loading layout and, below, to the item
        // image, so all three views share the 16:9 size.
        loadingLayout.setLayoutParams(localRelativeLayout.getLayoutParams());


        ImageView imvBg = (ImageView)localView.findViewById(R.id.bg_image);
        ImageView imItemImage = (ImageView)localView.findViewById(R.id.item_image);
        imItemImage.setLayoutParams(localRelativeLayout.getLayoutParams());


        // Type 0 and any unlisted type show the IPC icon; types 1, 2 and 3 show the bell, DVR and
        // fisheye icons.
        switch(cameraInfo.devType)
        {
            case 0:
                imDevType.setImageResource(R.drawable.ic_list_ipc);
                break;
            case 1:
                imDevType.setImageResource(R.drawable.ic_list_bell);
                break;
            case 2:
                imDevType.setImageResource(R.drawable.ic_list_dvr);
                break;
            case 3:
                imDevType.setImageResource(R.drawable.ic_list_fisheye);
                break;
            default:
                imDevType.setImageResource(R.drawable.ic_list_ipc);
                break;
        }

        // The image gets both a click and a touch listener; the touch listener runs first and
        // returns false, so the click still fires.
        imItemImage.setOnClickListener(new ItemClickListener(mCameraInfo, cameraInfo));
        imItemImage.setOnTouchListener(new LongPressTouchListener(mCameraInfo, cameraInfo));
        imgShare.setOnClickListener(new ItemClickListener(mCameraInfo, cameraInfo));

        return localView;
    }

    public void dismissDialog(Dialog paramDialog)
    {
        paramDialog.dismiss();
    }

    /**
     * Stops and disconnects the camera, then removes it from channel groups, cameraList, the
     * database, deviceList and the list layout, updates the empty state, deletes its snapshot,
     * drops its push mapping, stores false under its UID and shows a toast. Both lists drop the
     * entry by object, so later entries move down one index in each list together.
     */
    void removeCamera(CameraDevice mCameraInfo, DeviceInfo cameraInfo)
    {
        mCameraInfo.TK_stopShow(showHandles[0]);
        mCameraInfo.TK_stop(0);
        mCameraInfo.TK_disconnect();

        if(cameraInfo.devType == 2)
        {
            for (int i = 0; i < channelGroups.size(); i++) {
                if (mCameraInfo.getUid().equals(channelGroups.get(i).name)) {
                    channelGroups.remove(i);
                    break;
                }
            }
        }

        // remove from list
        cameraList.remove(mCameraInfo);
        channelGroups.remove(mCameraInfo);

        DatabaseManager dbManager = new DatabaseManager(this);
        // Type 2 devices also lose their channel rows, and the viewmode preference for the UID is
        // set to 1 before the device row is deleted.
        if(cameraInfo.devType == 2)
        {
            dbManager.deleteChannels(cameraInfo.uid);
            getSharedPreferences("viewmode", MODE_PRIVATE).edit().putInt(cameraInfo.uid, 1).commit();
        }
        dbManager.deleteDevice(cameraInfo.uid);
        deviceList.remove(cameraInfo);
        // remove from UI
        cameraListLayout.removeView(viewsByUuid.get(cameraInfo.uuid));
        // The uuid entry is dropped only after the view is removed, since the removal looks the
        // view up through it.
        viewsByUuid.remove(cameraInfo.uuid);


        updateEmptyState();
        removeSnapshotFile(cameraInfo.uid);
        PushRegistrar.removeMapping(this, cameraInfo.uid);
        SharedPrefsUtils.putValue(this, cameraInfo.uid, false);

        // tips
        Toast.makeText(this, getText(R.string.tips_remove_camera_ok), Toast.LENGTH_SHORT).show();
    }

    private void removeSnapshotFile(String uid)
    {
        LogUtils.I(TAG , "========= reMoveSnapshot =============");
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Thumbnail/" + uid + "/Snapshot/Snapshot.png");
        try {
            if ((file.exists()) && (file.delete()))
                getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/Thumbnail/" + uid + "/Snapshot/Snapshot.png")));
        }
        catch (Exception localException)
        {
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Returns false for every event, so touches on the scroll view are never consumed; ACTION_DOWN
     * has an empty case.
     */
    private class ScrollTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            switch (motionEvent.getAction())
            {
                case MotionEvent.ACTION_DOWN:

                    break;
            }
            return false;
        }
    }
    /**
     * ACTION_DOWN records the device, sets isLongPressing and posts longPressTask 660 ms later.
     * ACTION_CANCEL removes the task, and ACTION_UP removes it unless longPressHandled is set, in
     * which case it only clears the flag. For example, a release after 300 ms removes the task
     * before it runs, while a press held 700 ms lets it run. Moves are not handled, and the method
     * always returns false so the click listener still runs.
     */
    public class LongPressTouchListener implements View.OnTouchListener
    {
        private CameraDevice device;
        private DeviceInfo cameraInfo;
        public LongPressTouchListener (CameraDevice device, DeviceInfo cameraInfo)
        {
            this.device = device;
            this.cameraInfo = cameraInfo;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            switch (motionEvent.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    longPressHandled = false;
                    isLongPressing = true;
                    pendingUid = device.getUid();
                    pendingUuid = device.getUuid();
                    uiHandler.postDelayed(longPressTask, 660);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelLongPressTask();
                    break;
                case MotionEvent.ACTION_UP:
                    if (longPressHandled) {
                        longPressHandled = false;
                    }else
                        cancelLongPressTask();
                    break;
            }
            return false;
        }
    }

    /**
     * Checked by onSetPasswordResponse; a reply arriving while it is false is ignored.
     */
    boolean isWaitingResponse = false;
    /**
     * Cleared on ACTION_DOWN; when set by the time of ACTION_UP, the up event clears it instead of
     * removing longPressTask.
     */
    boolean longPressHandled = false;
    boolean isLongPressing = false;
    String passwordChangeUid = "";
    /**
     * When false, onSetPasswordResponse still hides the overlay but reads no result from the
     * reply.
     */
    boolean isChangingPassword = false;

    /**
     * Per-item frame callback set as each device's ioHandler, holding the item's index, view,
     * record and device.
     */
    class CameraItemCallback implements FrameCallback
    {
        private CameraDevice device;
        DeviceInfo cameraInfo;
        View itemView;
        private int index;

        public CameraItemCallback(int index, View itemView, DeviceInfo cameraInfo, CameraDevice device)
        {
            this.itemView = itemView;
            this.cameraInfo = cameraInfo;
            this.index = index;
            this.device = device;
        }

        /**
         * Ignores avChannel and bmp and posts a new ThumbnailLoader for this callback on
         * uiHandler: after 1500 ms for type 3 devices, and at once for any other type or a null
         * record. Every call posts another loader, so repeated calls queue one loader each.
         */
        @Override
        public void onFrameReceived(int avChannel, Bitmap bmp)
        {
            int delayTime = 0;

            if(null != cameraInfo && cameraInfo.devType == 3) {
                delayTime = 1500;
            }

            uiHandler.postDelayed(new ThumbnailLoader(this), delayTime);
        }
    }
}
