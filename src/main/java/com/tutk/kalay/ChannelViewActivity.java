/*
 * Shows one camera device's channels as swipeable pages of tiles, with 2, 4, 6 or 9 tiles per page
 * according to a layout mode saved for each device. loadIntentExtras runs on create and on each
 * new intent. It finds the device entry and the camera in InitCamActivity's shared lists by uuid
 * and uid, loads channel rows from the SQLite "channel" table into the static channelList, builds
 * the layout, and then either starts a connection or shows the connected state. An intent carrying
 * non-empty "event_type" and "event" extras makes the event's channel visible, rewrites the
 * device's channel rows and opens the live view for that channel. rebuildViewPages recreates the
 * fragment list that the inner pager adapter serves, and page changes stop the neighbouring pages
 * and start the selected one.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.technaxx.easyip.R;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.MessageHandler;
import com.tutk.utils.LogUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Also acts as the OkCancelDialog listener. Both of its answers persist the skip-password flag
 * under passwordKey, and confirming also opens the security-code dialog.
 */
public class ChannelViewActivity extends FragmentActivity
        implements View.OnClickListener, OkCancelDialog.OkCancelListener {
    /**
     * Resolved by matching uuid and uid in loadIntentExtras. If it or deviceInfo stays null,
     * loadIntentExtras and onResume both finish the activity.
     */
    CameraDevice cameraDevice = null;
    /**
     * The entry from InitCamActivity.deviceList whose uuid and uid match the intent. Its account
     * and password are used for every connect call and are copied into the bundles for the
     * settings and live-view screens.
     */
    DeviceInfo deviceInfo = null;
    private IntentFilter intentFilter;
    private boolean isStarted = false;
    private boolean isVisible = true;
    ImageButton view2Button = null;
    ImageButton view4Button = null;
    ImageButton view6Button = null;
    ImageButton view9Button = null;
    private LinearLayout viewModeLayout = null;
    Handler handler = null;
    /**
     * Tile counts per page for each mode. They are passed to CameraFragment.create and set the
     * bucket width used when grouping channels in rebuildViewPages.
     */
    public final int twoViewSize = 2;
    public final int fourViewSize = 4;
    public final int sixViewSize = 6;
    public final int nineViewSize = 9;
    /**
     * These indices are saved per device and read back as ViewMode.values()[index], so they must
     * follow the enum order. For example, a stored 2 becomes VIEW_6.
     */
    public final int view2Index = 0;
    public final int view4Index = 1;
    public final int view6Index = 2;
    public final int view9Index = 3;
    /**
     * Replaced in loadIntentExtras by the saved mode. When nothing is saved the default index is
     * 1, which is again VIEW_4.
     */
    public ViewMode viewMode = ViewMode.VIEW_4;
    /**
     * Opened as the private "viewmode" preferences file, with one int per device keyed by devUid.
     */
    private SharedPreferences viewPrefs;
    /**
     * One fragment per pager page, in page order. rebuildViewPages replaces its contents, the
     * adapter answers getCount and getItem from it, and currentPage indexes into it.
     */
    private ArrayList<CameraFragment> channelFragments = new ArrayList<CameraFragment>();
    String devUuid = null;
    String devUid = null;
    String devNickname = null;
    String statusText = "";
    TextView titleText;
    ImageButton rightButton;
    ImageButton retryButton;
    ImageButton errPasswordButton;
    Button statusButton;
    RelativeLayout loadingLayout;
    RelativeLayout errorLayout;
    RelativeLayout retryLayout;
    ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    public ChannelPagerAdapter pagerAdapter;
    /**
     * Static, so it is shared by every instance of this activity. loadChannelList and
     * handleEventIntent fill it with the visible channels, and rebuildViewPages groups it into
     * pages by viewIndex.
     */
    public static ArrayList<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
    /**
     * Holds the most recently created page fragment during a rebuild; after rebuildViewPages it is
     * the last page.
     */
    private CameraFragment currentFragment = null;
    /**
     * Set to devUid, so the skip-password flag is stored separately for each device.
     */
    private String passwordKey;
    /**
     * Index of the selected page, updated by onPageSelected. stopCurrentChannel, onResume and
     * rebuildViewPages each check it against channelFragments.size() before using it.
     */
    private int currentPage = 0;
    /**
     * Read from SharedPrefsUtils in loadIntentExtras, defaulting to false. cancel and onConfirm
     * set it to true and persist it.
     */
    boolean skipPassword = false;
    boolean hasChannels = false;
    boolean isReady = false;
    boolean isLoading = false;

    /**
     * Registered for the "ChangeViewReceiver" action in loadIntentExtras and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver changeViewReceiver = new ChannelViewChangeReceiver(this);

    /**
     * Posted 500 ms after setup when the intent carries an event type. In that case
     * loadIntentExtras does not connect by itself. cancelDelayedConnect removes the posted run.
     */
    private Runnable delayedConnectTask = new ReconnectOnPushRunnable(this);


    /**
     * Uses the handler created in loadIntentExtras, so it must not run before that setup. Removing
     * a callback that is not queued has no effect.
     */
    final void cancelDelayedConnect() {
        if (delayedConnectTask != null) {
            com.tutk.kalay.Logger.logInfo("ChannelViewActivity", "==== reMoveDelayRunConnect ====");
            handler.removeCallbacks(delayedConnectTask);
        }
    }

    /**
     * Removes any pending run of dialogTimeoutTask from the same handler; it has the same
     * precondition as cancelDelayedConnect.
     */
    final void cancelDialogTask() {
        if (dialogTimeoutTask != null) {
            com.tutk.kalay.Logger.logInfo("ChannelViewActivity", "==== reMoveDelayRunDlg ====");
            handler.removeCallbacks(dialogTimeoutTask);
        }
    }

    /**
     * Each listener is built with this activity. The title listener goes on the title bar text,
     * the retry listener on the retry button and the password listener on the wrong-password
     * button.
     */
    private View.OnClickListener titleClickListener = new ChannelRenameClickListener(this);
    private View.OnClickListener retryClickListener = new ChannelViewClickListener(this);
    private View.OnClickListener passwordClickListener = new ChannelViewPasswordClickListener(this);

    /**
     * Disables all four mode buttons at once and posts ChannelViewEnableButtonsRunnable to run
     * 1000 ms later. The buttons stay disabled at least until that runnable runs.
     */
    private void disableViewModeButtons()
    {
        view2Button.setEnabled(false);
        view4Button.setEnabled(false);
        view6Button.setEnabled(false);
        view9Button.setEnabled(false);

        handler.postDelayed(new ChannelViewEnableButtonsRunnable(this), 1000L);
    }

    /**
     * Resets all four buttons to their normal backgrounds first, so only the current mode's button
     * shows the highlighted drawable. VIEW_16 reaches the default case and leaves no button
     * highlighted.
     */
    private void updateViewModeButtons()
    {

        view2Button.setBackgroundResource(R.drawable.bg_btn_view2);
        view4Button.setBackgroundResource(R.drawable.bg_btn_view4);
        view6Button.setBackgroundResource(R.drawable.bg_btn_view6);
        view9Button.setBackgroundResource(R.drawable.bg_btn_view9);

        switch (viewMode) {
            case VIEW_2:
                view2Button.setBackgroundResource(R.drawable.btn_dvr_screen2_h);
                break;

            case VIEW_4:
                view4Button.setBackgroundResource(R.drawable.btn_dvr_screen4_h);
                break;

            case VIEW_6:
                view6Button.setBackgroundResource(R.drawable.btn_dvr_screen6_h);
                break;

            case VIEW_9:
                view9Button.setBackgroundResource(R.drawable.btn_dvr_screen9_h);
                break;
            default:
                break;
        }
    }

    /*Activity override method*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from any request re-registers the camera listener, which handleEventIntent
        // unregisters before it opens the live view. RESULT_OK is -1, so it never matches the
        // result code 1 tested in the next branch.
        if (resultCode == RESULT_OK)
        {
            cameraDevice.TK_registerIOTCListener(cameraListener);
        }
        else if (requestCode == 2 && resultCode == 1)
        {
            finish();
        }
    }


    /**
     * Mode buttons save the chosen mode, switch viewMode and rebuild the pages from freshly loaded
     * channels. The settings button opens EditDeviceActivity and skips the reload, but it still
     * goes through the stop, rebuild and highlight steps at the end.
     */
    @Override
    public void onClick(View v) {
        // Only the settings case clears this flag. Every other id, including those that fall to
        // default, reloads channelList from the database before the rebuild.
        boolean shouldReloadChannels = true;

        switch (v.getId()) {
            case R.id.view2_btn: {
                disableViewModeButtons();
                // The index is saved before the same-mode check, so tapping the active mode still
                // writes it and returns without stopping or rebuilding anything.
                saveViewMode(view2Index);
                if (viewMode == ViewMode.VIEW_2) {
                    return;
                }

                viewMode = ViewMode.VIEW_2;

                break;
            }
            case R.id.view4_btn: {
                disableViewModeButtons();
                saveViewMode(view4Index);
                if (viewMode == ViewMode.VIEW_4) {
                    return;
                }

                viewMode = ViewMode.VIEW_4;

                break;
            }
            case R.id.view6_btn: {
                disableViewModeButtons();
                saveViewMode(view6Index);
                if (viewMode == ViewMode.VIEW_6) {
                    return;
                }

                viewMode = ViewMode.VIEW_6;

                break;
            }
            case R.id.view9_btn: {
                disableViewModeButtons();
                saveViewMode(view9Index);
                if (viewMode == ViewMode.VIEW_9) {
                    return;
                }

                viewMode = ViewMode.VIEW_9;
                break;
            }
            case R.id.bar_right_imgBtn:
                // The extras carry the device's uid, uuid, nickname, status, view account,
                // password and channel index to the settings screen.
                Bundle bundle = new Bundle();
                bundle.putString("dev_uid", deviceInfo.uid);
                bundle.putString("dev_uuid", deviceInfo.uuid);
                bundle.putString("dev_nickname", deviceInfo.nickname);
                bundle.putString("conn_status", deviceInfo.status);
                bundle.putString("view_acc", deviceInfo.viewAccount);
                bundle.putString("view_pwd", deviceInfo.viewPassword);
                bundle.putInt("camera_channel", deviceInfo.channelIndex);

                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(ChannelViewActivity.this, EditDeviceActivity.class);
                // Request code 2 is the one that onActivityResult checks to finish this screen.
                startActivityForResult(intent, 2);
                shouldReloadChannels = false;
                break;

            default:
                break;
        }
        // The current page is stopped before the fragments are replaced, while currentPage still
        // points into the old list.
        stopCurrentChannel();
        if (shouldReloadChannels) {
            loadChannelList();
        }

        Log.e("ChannelViewActivity", "[showChannelView 一]");
        // Passing true marks the page at currentPage as visible once the new fragments exist.
        rebuildViewPages(true);
        updateViewModeButtons();
    }

    /*Activity override method*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is not set here. loadIntentExtras calls setupPortraitLayout after
        // finding the device, and it needs extras because it reads them without a null check.
        super.onCreate(savedInstanceState);

        Log.e("ChannelViewActivity", "[onCreate]");

        Bundle extras = getIntent().getExtras();
        loadIntentExtras(extras);
    }

    /*Activity override method*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();

        // The receiver is registered in loadIntentExtras before the device lookup, so it is
        // registered even when that lookup finished the activity.
        unregisterReceiver(changeViewReceiver);

        // cameraDevice is null only when no camera matched the intent's uuid and uid.
        if (cameraDevice != null) {
            Log.i("TAG", "onDestroy run");
            cameraDevice.TK_unregisterIOTCListener(cameraListener);
        }
    }

    /*Activity override method*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back disconnects the camera and finishes with RESULT_OK. The key event is still passed
        // on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("AAA", "onKeyDown");
            disconnectAndExit();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        Log.e("ChannelViewActivity", "onNewIntent Run ");
        // Reruns the whole setup with the new intent's extras. The title bar, content view,
        // handler, receiver registration and device lookup are all set again, and an event intent
        // can open the live view from here.
        loadIntentExtras(extras);

    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.i("TAG", "onPause run");
        // Stops only the selected page's fragment. onResume starts it again after a delay of 1000
        // ms.
        stopCurrentChannel();
    }

    /*Activity override method*/
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ChannelViewActivity", "[onResume]" + "-mCamera = " + cameraDevice + ", mDevice = " + deviceInfo + ", mIsPushing = " + isPushing);

        // isPushing is set when handleEventIntent opened the live view. In that case the camera is
        // disconnected, connected again with the device's uid, account and password, and channel 0
        // is restarted on return.
        if ((cameraDevice != null) && (deviceInfo != null)) {
            if (isPushing) {
                cameraDevice.TK_disconnect();
                cameraDevice.TK_connect(devUid, deviceInfo.viewAccount, deviceInfo.viewPassword);
                cameraDevice.TK_start(0);
            }

        } else {
            // finish does not return from this method, so the page check below still runs on an
            // activity that is finishing.
            finish();
        }

        // The current page is started after 1000 ms; this is only done when currentPage is inside
        // the fragment list.
        if (currentPage < channelFragments.size()) {
            Log.e("ChannelViewActivity", "[startshowCurrentView 1]-indexPage = " + currentPage);
            channelFragments.get(currentPage).startShowDelayed(1000L);
        }
    }

    /**
     * Returns the index saved for devUid, or 1 (VIEW_4) if none is saved. Only values 0 to 3 are
     * written by saveViewMode, and the caller uses the result as an index into ViewMode.values().
     */
    private int getSavedViewMode() {
        return viewPrefs.getInt(devUid, 1);
    }

    /**
     * Disconnects and unregisters the listener before finishing. The caller therefore receives
     * RESULT_OK with the camera already released by this screen.
     */
    final void disconnectAndExit() {
        if (cameraDevice != null) {
            cameraDevice.TK_disconnect();
            cameraDevice.TK_unregisterIOTCListener(cameraListener);
        }

        System.gc();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Registered with the camera in loadIntentExtras and onActivityResult. It is unregistered in
     * onDestroy, in disconnectAndExit and before the live view opens.
     */
    private InterfaceCtrl.SimpleIRegisterIOTCListener cameraListener = new CameraEventListener(this);

    /**
     * Sets the portrait layout and starts it in the loading state, with the error and retry panels
     * hidden. It wires the mode buttons to onClick and attaches a fresh pager adapter. It also
     * adds a ViewportHeightListener that runs on each global layout of the pager.
     */
    public void setupPortraitLayout() {
        Log.i("ChannelViewActivity", "[setupViewPort]");
        setContentView(R.layout.activity_channelview_port);
        statusButton = (Button) findViewById(R.id.btn_ConnectionStatus);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout = (RelativeLayout) findViewById(R.id.layout_err);
        retryLayout = (RelativeLayout) findViewById(R.id.layout_retry);
        errorLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        retryButton = (ImageButton) findViewById(R.id.btn_retry);
        // The layout must give both buttons an AnimationDrawable background, otherwise these casts
        // throw ClassCastException.
        AnimationDrawable retrySlection = (AnimationDrawable)retryButton.getBackground();
        retrySlection.start();
        errPasswordButton = (ImageButton) findViewById(R.id.btn_errPW);
        AnimationDrawable errSlection = (AnimationDrawable)errPasswordButton.getBackground();
        errSlection.start();
        view4Button = (ImageButton) findViewById(R.id.view4_btn);
        view6Button = (ImageButton) findViewById(R.id.view6_btn);
        view9Button = (ImageButton) findViewById(R.id.view9_btn);
        view2Button = (ImageButton) findViewById(R.id.view2_btn);
        viewModeLayout = (LinearLayout) findViewById(R.id.btn_view_lyt);

        view4Button.setOnClickListener(this);
        view6Button.setOnClickListener(this);
        view9Button.setOnClickListener(this);
        view2Button.setOnClickListener(this);

        //错误重试页面错误密码按钮添加点击事件
        retryButton.setOnClickListener(retryClickListener);
        errPasswordButton.setOnClickListener(passwordClickListener);
        viewPager = (ViewPager) findViewById(R.id.channelviewpager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The adapter serves channelFragments directly. Pages appear only after rebuildViewPages
        // fills that list and calls notifyDataSetChanged.
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewportHeightListener(this));
        updateViewModeButtons();
    }

    public void stopCurrentChannel() {
        Log.i("AAA", "stopshowAll: stopshowAllCh");
        // Each condition guards the next. The list must be non-null, hold an entry at currentPage,
        // and that entry must be non-null before the fragment's tasks are run and its delayed
        // I-frame is cancelled.
        if (channelFragments != null && channelFragments.size() > currentPage && channelFragments.get(currentPage) != null) {
            Log.i("ChannelViewActivity", "stopshowAll: channelFragment != null, indexPage = " + currentPage);
            channelFragments.get(currentPage).runPendingTasks();
            channelFragments.get(currentPage).cancelDelayedIframe();
        }
    }

    /**
     * Runs the full setup for the device named by the bundle. The bundle must be non-null and
     * should carry dev_uuid and dev_uid; missing strings default to empty, which matches no
     * device.
     */
    private void loadIntentExtras(Bundle bundle) {
        Log.e("ChannelViewActivity", "[initOnCreate]");

        devUuid = bundle.getString("dev_uuid", "");
        devUid = bundle.getString("dev_uid", "");
        devNickname = bundle.getString("dev_nickname", "");
        bundle.getString("view_acc", "");
        bundle.getString("view_pwd", "");

        String event_type = bundle.getString("event_type", "");

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The title bar is a custom action bar view, and the title and both buttons are looked up
        // after it is set.
        actionBar.setCustomView(R.layout.titlebar);

        titleText = (TextView) findViewById(R.id.bar_text);
        titleText.setText(devNickname);
        titleText.setOnClickListener(titleClickListener);

        ImageButton backButton = (ImageButton) findViewById(R.id.bar_btn);
        rightButton = ((ImageButton) findViewById(R.id.bar_right_imgBtn));

        rightButton.setBackgroundResource(R.drawable.btn_seting_switch);
        // Hidden until the connected branch at the end of this method shows it.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);

        viewPrefs = getSharedPreferences("viewmode", MODE_PRIVATE);
        // The ordinal is taken straight from preferences. For example, a stored 0 selects VIEW_2,
        // and with nothing stored the mode is VIEW_4.
        viewMode = ViewMode.values()[getSavedViewMode()];

        intentFilter = new IntentFilter();
        intentFilter.addAction("ChangeViewReceiver");
        // The handler must exist before the postDelayed calls below. It dispatches messages to
        // handlerCallback, which the field initializers set before onCreate runs.
        handler = new MessageHandler<>(handlerCallback);
        registerReceiver(changeViewReceiver, intentFilter);

        passwordKey = devUid;
        // The stored value is cast to Boolean and defaults to false, so the password prompt is not
        // skipped for a device until one of the dialog answers has stored true.
        skipPassword = (Boolean) SharedPrefsUtils.getValue(this, passwordKey, false);
        LogUtils.I("ChannelViewActivity", "检测密码key：" + passwordKey + ", notCheckPassword = " + skipPassword);

        int i = 0;

        for (i = 0; i < InitCamActivity.deviceList.size(); i++) {
            DeviceInfo deviceInfoStamp = InitCamActivity.deviceList.get(i);

            // A device entry matches only when both uuid and uid match, ignoring case. The camera
            // lookup below uses the same rule against its uuid and getUid.
            if ((devUuid.equalsIgnoreCase(deviceInfoStamp.uuid)) && (devUid.equalsIgnoreCase(deviceInfoStamp.uid))) {
                deviceInfo = deviceInfoStamp;
                break;
            }
        }

        // Only the first camera that matches is taken and gets the listener, so a camera is never
        // registered twice in one pass.
        for (i = 0; i < InitCamActivity.cameraList.size(); i++) {
            CameraDevice device = InitCamActivity.cameraList.get(i);
            if ((devUuid.equalsIgnoreCase(device.getUuid())) && (devUid.equalsIgnoreCase(device.getUid()))) {
                cameraDevice = device;
                cameraDevice.TK_registerIOTCListener(cameraListener);
                break;
            }
        }

        // Returning here skips the layout, so none of the views used later exist. onResume will
        // also see the null and finish again.
        if ((cameraDevice == null) || (deviceInfo == null)) {
            finish();
            return;
        }

        // The device's debug mode sets the global Logger debug flag for the whole app. A value of
        // 1 enables it and any other value disables it.
        if (deviceInfo.debugMode == 1) {
            Logger.debugEnabled = true;
        } else {
            Logger.debugEnabled = false;
        }
        // The order matters. setupPortraitLayout must create the pager, adapter and indicator
        // before anything rebuilds the pages, and handleEventIntent then rewrites the rows that
        // loadChannelList just read.
        loadChannelList();
        setupPortraitLayout();
        handleEventIntent(bundle);

        // For event intents the connection is left to delayedConnectTask after 500 ms instead of
        // connecting below.
        if (!event_type.equalsIgnoreCase("")) {
            handler.postDelayed(delayedConnectTask, 500L);
        }

        // If channel 0 is not connected, a normal open reconnects immediately and an event open
        // waits for the delayed task. Either way, stream support and the name of channel 0 are
        // requested and the password prompt runnable is queued with no delay.
        if ((cameraDevice != null) && (!cameraDevice.TK_isChannelConnected(0))) {
            Log.i("ChannelViewActivity", "Camera != null eventType = " + event_type);

            if (event_type.equalsIgnoreCase("")) {
                cameraDevice.TK_disconnect();
                cameraDevice.TK_connect(devUid, deviceInfo.viewAccount, deviceInfo.viewPassword);
                cameraDevice.TK_start(0);
            }

            Log.i("ChannelViewActivity", "--Send Command--");
            cameraDevice.getSupportStream();
            cameraDevice.getChannelName(0);
            handler.postDelayed(new PasswordPromptRunnable(this), 0L);
        } else {
            errorLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            statusText = getText(R.string.connstus_connected).toString();
            if (statusButton != null) {
                statusButton.setText(statusText);
                statusButton.setBackgroundResource(R.drawable.btn_corners_online);
            }
            rebuildViewPages(true);
        }
    }

    /**
     * Refills the shared static channelList with the device's visible channels from the "channel"
     * table, where channel_monitor is at least 0. The device's entry in channelGroups gets every
     * row, hidden ones included.
     */
    public void loadChannelList() {
        ArrayList<ChannelInfo> list1 = null;
        // channelList is emptied before the device's group is found, so it ends up holding only
        // rows read by this call.
        channelList.clear();

        for (int i = 0; i < InitCamActivity.channelGroups.size(); i++) {
            if (!InitCamActivity.channelGroups.get(i).name.equals(devUid)) {
                continue;
            }
            else {
                // This is the same list object stored in channelGroups. It is cleared in place and
                // refilled below, so every holder of that group sees the new rows.
                list1 = InitCamActivity.channelGroups.get(i).channels;
                // If no entry in channelGroups has this uid, list1 stays null, and the rows are
                // then added only to channelList.
                if (list1.size() > 0) {
                    list1.clear();
                }
                break;
            }
        }

        DatabaseManager db = new DatabaseManager(this);
        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.query("channel",
                new String[] { "_id", "dev_uid", "channel_name", "channel_index", "channel_monitor"},
                "dev_uid = ?",
                new String[] { devUid }, null, null, null);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            String uid = cursor.getString(1);
            String name = cursor.getString(2);
            int channelIndex = cursor.getInt(3);
            // The channel_monitor column becomes viewIndex. A negative value hides the channel,
            // and otherwise the value positions the channel within the page grouping in
            // rebuildViewPages.
            int viewIndex = cursor.getInt(4);
            int viewIndexTemp = viewIndex;

            ChannelInfo channelInfo = new ChannelInfo(id, uid, name, channelIndex, viewIndex);
            // Example: rows with monitor values 0, -1 and 1 put the first and third in channelList
            // marked selected, while the group list receives all three.
            if (viewIndexTemp >= 0) {
                channelInfo.selected = true;
                channelList.add(channelInfo);
            }
            else {
                channelInfo.selected = false;
            }

            if (list1 != null)
                list1.add(channelInfo);
        }
        cursor.close();
        database.close();
    }
    //处理事件意图
    private void handleEventIntent(Bundle bundle) {
        String eventType = bundle.getString("event_type", "");
        com.tutk.kalay.Logger.logInfo("ChannelViewActivity", "eventType = " + eventType);

        if (eventType.equalsIgnoreCase("")) {
            return;
        }

        String event = bundle.getString("event", "");
        com.tutk.kalay.Logger.logInfo("ChannelViewActivity", "event = " + event);

        if (event.equalsIgnoreCase("")) {
            return;
        }

        // Defaults to channel 0 when the event string is 2 characters or shorter.
        int eventChannelNumber = 0;

        // The first two characters give the channel number. For example, "03..." gives channel 3,
        // while "12" alone is not longer than 2 and gives 0. Non-digit leading characters make
        // Integer.valueOf throw NumberFormatException.
        if (event.length() > 2) {
            eventChannelNumber = Integer.valueOf(event.substring(0, 2)).intValue();
        }

        Boolean isExistingChannel = false;

        ArrayList<ChannelInfo> channelItemList = null;
        int k = 0;

        com.tutk.kalay.Logger.logInfo("ChannelViewActivity", " AllChannelArrayList.size() = " + InitCamActivity.channelGroups.size());
        for (int i = 0; i < InitCamActivity.channelGroups.size(); i++) {
            if (InitCamActivity.channelGroups.get(i).name.equals(devUid)) {
                channelItemList = InitCamActivity.channelGroups.get(i).channels;
                com.tutk.kalay.Logger.logInfo("ChannelViewActivity", " mDeviceChannelList.size() = " + channelItemList.size());
                for (int j = 0; j < channelItemList.size(); j++) {
                    if (eventChannelNumber == channelItemList.get(j).channelIndex) {
                        isExistingChannel = true;
                        channelItemList.get(j).selected = true;

                        // This value is written by updateChannel but is replaced by the
                        // renumbering below, so the channel's final viewIndex is its position
                        // among the selected channels.
                        channelItemList.get(j).viewIndex = (channelItemList.size() - 1);
                        DatabaseManager dbManager = new DatabaseManager(this);
                        dbManager.updateChannel(devUid, channelItemList.get(j).channelIndex, channelItemList.get(j).viewIndex, channelItemList.get(j).channelName);
                        com.tutk.kalay.Logger.logInfo("ChannelViewActivity", "isExitChannel =: " + isExistingChannel + " mDeviceChannelList.size() = " + channelItemList.size());
                        break;
                    }
                }
                break;
            }
        }
        // With no group for this uid nothing is rewritten, and isExistingChannel is still false,
        // so the live view is not opened.
        if (channelItemList == null) {
            return;
        }
        DatabaseManager dbManager = new DatabaseManager(this);
        // All of the device's rows are deleted and reinserted in group order. Selected channels
        // get view indexes 0, 1, 2 and so on, and unselected channels get -1. Example: with [ch0
        // selected, ch1 hidden, ch2 selected] and an event for ch1, the rows become 0, 1 and 2.
        dbManager.deleteChannels(devUid);

        channelList.clear();
        for (ChannelInfo channelInfo : channelItemList) {
            if (channelInfo.selected) {
                dbManager.insertChannel(channelInfo.getUid(), channelInfo.getChannelName(), channelInfo.getChannelIndex(), k);
                channelInfo.setViewIndex(k);
                channelList.add(channelInfo);
                k++;
            } else {
                dbManager.insertChannel(channelInfo.getUid(), channelInfo.getChannelName(), channelInfo.getChannelIndex(), -1);
            }
        }
        // Re-reads the rows just written, so channelList and the group's list are both rebuilt
        // from the database with new ChannelInfo objects.
        loadChannelList();

        // Only a channel already present in the group triggers the live view. isPushing makes
        // onResume reconnect when this screen comes back.
        if (isExistingChannel) {
            isPushing = true;
            Log.i("TAG", "stopshowAllCh run");
            stopCurrentChannel();

            if (cameraDevice != null) {
                // The listener is re-registered in onActivityResult when the live view returns
                // RESULT_OK.
                cameraDevice.TK_unregisterIOTCListener(cameraListener);
            }

            Bundle liveBundle = new Bundle();
            liveBundle.putString("dev_uid", deviceInfo.uid);
            liveBundle.putString("dev_uuid", deviceInfo.uuid);
            liveBundle.putString("dev_nickname", deviceInfo.nickname);
            liveBundle.putString("conn_status", getString(R.string.connstus_connecting));
            liveBundle.putString("view_acc", deviceInfo.viewAccount);
            liveBundle.putString("view_pwd", deviceInfo.viewPassword);
            liveBundle.putInt("camera_channel", eventChannelNumber);
            liveBundle.putString("event_type", eventType);

            Intent serviceIntent = new Intent();
            serviceIntent.putExtras(liveBundle);
            serviceIntent.setClass(this, DvrLiveViewNewActivity.class);
            // Request code 1 is not special-cased in onActivityResult, so only its result code
            // matters there.
            startActivityForResult(serviceIntent, 1);
        }
    }

    /**
     * Removes the old page fragments, groups channelList by viewIndex into buckets as wide as the
     * current mode's page, and creates one fragment per page. The first page is always created,
     * even when empty, and each later page is created when the previous bucket is full or any
     * bucket after it has channels. Example in VIEW_4: five channels at indexes 0 to 4 give pages
     * of 4 and 1, while exactly four channels give a full page followed by an empty one.
     */
    public void rebuildViewPages(boolean showCurrent)
    {
        for (Fragment fragment : this.channelFragments)
        {
            // Only fragments still attached to the manager are removed. commitAllowingStateLoss
            // lets this run even after the activity state has been saved.
            if (fragment.isAdded())
            {
                Log.i("ChannelViewActivity", "fragment = " + fragment.getTag());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }

        System.gc();
        this.channelFragments.clear();
        Log.i("ChannelViewActivity", "Mode = " + this.viewMode);
        switch (viewMode)
        {
            case VIEW_2:
                ArrayList<ChannelInfo> group0_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group1_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group2_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group3_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group4_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group5_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group6_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group7_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group8_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group9_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group10_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group11_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group12_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group13_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group14_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group15_ = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group16_ = new ArrayList<ChannelInfo>();
                // Buckets are two view indexes wide, with 17 buckets covering indexes 0 to 33.
                // Grouping uses viewIndex and not list position, so a gap in the indexes leaves
                // its bucket short or empty.
                Iterator twoViewIterator = channelList.iterator();

                while (twoViewIterator.hasNext()) {
                    ChannelInfo everyOne = (ChannelInfo)twoViewIterator.next();
                    // A channel with viewIndex 34 or more falls through every branch and is placed
                    // on no page.
                    if (everyOne.getViewIndex() < 2)
                        group0_.add(everyOne);
                    else if (everyOne.getViewIndex() < 4)
                        group1_.add(everyOne);
                    else if (everyOne.getViewIndex() < 6)
                        group2_.add(everyOne);
                    else if (everyOne.getViewIndex() < 8)
                        group3_.add(everyOne);
                    else if (everyOne.getViewIndex() < 10)
                        group4_.add(everyOne);
                    else if (everyOne.getViewIndex() < 12)
                        group5_.add(everyOne);
                    else if (everyOne.getViewIndex() < 14)
                        group6_.add(everyOne);
                    else if (everyOne.getViewIndex() < 16)
                        group7_.add(everyOne);
                    else if (everyOne.getViewIndex() < 18)
                        group8_.add(everyOne);
                    else if (everyOne.getViewIndex() < 20)
                        group9_.add(everyOne);
                    else if (everyOne.getViewIndex() < 22)
                        group10_.add(everyOne);
                    else if (everyOne.getViewIndex() < 24)
                        group11_.add(everyOne);
                    else if (everyOne.getViewIndex() < 26)
                        group12_.add(everyOne);
                    else if (everyOne.getViewIndex() < 28)
                        group13_.add(everyOne);
                    else if (everyOne.getViewIndex() < 30)
                        group14_.add(everyOne);
                    else if (everyOne.getViewIndex() < 32)
                        group15_.add(everyOne);
                    else if (everyOne.getViewIndex() < 34)
                        group16_.add(everyOne);
                }

                currentFragment = CameraFragment.create(deviceInfo, group0_, view2Index, twoViewSize, twoViewSize, 2, 1, true);
                channelFragments.add(currentFragment);

                // Page 1 is added when page 0 holds both of its tiles or any later bucket has a
                // channel. Each following test repeats this rule one bucket further on.
                if (group0_.size() == 2 ||
                        (group1_.size() +
                                group2_.size() +
                                group3_.size() +
                                group4_.size() +
                                group5_.size() +
                                group6_.size() +
                                group7_.size() +
                                group8_.size() +
                                group9_.size() +
                                group10_.size() +
                                group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {

                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group1_, 1, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group1_.size() == 2 ||
                        (group2_.size() +
                                group3_.size() +
                                group4_.size() +
                                group5_.size() +
                                group6_.size() +
                                group7_.size() +
                                group8_.size() +
                                group9_.size() +
                                group10_.size() +
                                group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {

                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group2_, 2, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group2_.size() == 2 ||
                        (group3_.size() +
                                group4_.size() +
                                group5_.size() +
                                group6_.size() +
                                group7_.size() +
                                group8_.size() +
                                group9_.size() +
                                group10_.size() +
                                group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {

                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group3_, 3, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group3_.size() == 2 ||
                        (group4_.size() +
                                group5_.size() +
                                group6_.size() +
                                group7_.size() +
                                group8_.size() +
                                group9_.size() +
                                group10_.size() +
                                group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {

                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group4_, 4, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group4_.size() == 2 ||
                        (group5_.size() +
                                group6_.size() +
                                group7_.size() +
                                group8_.size() +
                                group9_.size() +
                                group10_.size() +
                                group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {

                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group5_, 5, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group5_.size() == 2 ||
                        (group6_.size() +
                                group7_.size() +
                                group8_.size() +
                                group9_.size() +
                                group10_.size() +
                                group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {

                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group6_, 6, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group6_.size() == 2 ||
                        (group7_.size() +
                                group8_.size() +
                                group9_.size() +
                                group10_.size() +
                                group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {

                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group7_, 7, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group7_.size() == 2 ||
                        (group8_.size() +
                                group9_.size() +
                                group10_.size() +
                                group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {

                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group8_, 8, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group8_.size() == 2 ||
                        (group9_.size() +
                                group10_.size() +
                                group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {


                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group9_, 9, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group9_.size() == 2 ||
                        (group10_.size() +
                                group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {


                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group10_, 10, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group10_.size() == 2 ||
                        (group11_.size() +
                                group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {


                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group11_, 11, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group11_.size() == 2 ||
                        (group12_.size() +
                                group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {


                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group12_, 12, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group12_.size() == 2 ||
                        (group13_.size() +
                                group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {


                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group13_, 13, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group13_.size() == 2 ||
                        (group14_.size() +
                                group15_.size() +
                                group16_.size()) > 0) {


                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group14_, 14, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group14_.size() == 2 ||
                        (group15_.size() +
                                group16_.size()) > 0) {


                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group15_, 15, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                if (group15_.size() == 2 ||
                        group16_.size() > 0) {

                    currentFragment = null;
                    currentFragment = CameraFragment.create(deviceInfo, group16_, 16, 2, 2, 2, 1, true);
                    channelFragments.add(currentFragment);
                }

                break;

            case VIEW_4:
                ArrayList<ChannelInfo> group0 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group1 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group2 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group3 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group4 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group5 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group6 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group7 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group8 = new ArrayList<ChannelInfo>();
                Iterator fourViewIterator = channelList.iterator();

                while (fourViewIterator.hasNext()) {
                    ChannelInfo everyOne = (ChannelInfo)fourViewIterator.next();
                    // Buckets are four indexes wide, with nine buckets covering indexes 0 to 35. A
                    // channel at 36 or more lands on no page.
                    if (everyOne.getViewIndex() < 4)
                        group0.add(everyOne);
                    else if (everyOne.getViewIndex() < 8)
                        group1.add(everyOne);
                    else if (everyOne.getViewIndex() < 12)
                        group2.add(everyOne);
                    else if (everyOne.getViewIndex() < 16)
                        group3.add(everyOne);
                    else if (everyOne.getViewIndex() < 20)
                        group4.add(everyOne);
                    else if (everyOne.getViewIndex() < 24)
                        group5.add(everyOne);
                    else if (everyOne.getViewIndex() < 28)
                        group6.add(everyOne);
                    else if (everyOne.getViewIndex() < 32)
                        group7.add(everyOne);
                    else if (everyOne.getViewIndex() < 36)
                        group8.add(everyOne);
                }

                currentFragment = CameraFragment.create(deviceInfo, group0, 0, fourViewSize, fourViewSize, 4, 2, true);

                this.channelFragments.add(this.currentFragment);

                // Page 1 exists when page 0 has all four tiles or any later bucket is non-empty.
                // For example, a single channel at viewIndex 9 gives an empty page 1 and then page
                // 2 holding it.
                if ((group0.size() == 4) ||
                        (group1.size() +
                                group2.size() +
                                group3.size() +
                                group4.size() +
                                group5.size() +
                                group6.size() +
                                group7.size() +
                                group8.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group1, 1, 4, 4, 4, 2, true);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group1.size() == 4) ||
                        (group2.size() +
                                group3.size() +
                                group4.size() +
                                group5.size() +
                                group6.size() +
                                group7.size() +
                                group8.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group2, 2, 4, 4, 4, 2, true);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group2.size() == 4) ||
                        (group3.size() +
                                group4.size() +
                                group5.size() +
                                group6.size() +
                                group7.size() +
                                group8.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group3, 3, 4, 4, 4, 2, true);
                    this.channelFragments.add(this.currentFragment);
                }
                if ((group3.size() == 4) ||
                        (group4.size() +
                                group5.size() +
                                group6.size() +
                                group7.size() +
                                group8.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group4, 4, 4, 4, 4, 2, true);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group4.size() == 4) ||
                        (group5.size() +
                                group6.size() +
                                group7.size() +
                                group8.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group5, 5, 4, 4, 4, 2, true);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group5.size() == 4) ||
                        (group6.size() +
                                group7.size() +
                                group8.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group6, 6, 4, 4, 4, 2, true);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group6.size() == 4) ||
                        (group7.size() +
                                group8.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group7, 7, 4, 4, 4, 2, true);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group7.size() == 4) ||
                        group8.size() > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group8, 8, 4, 4, 4, 2, true);
                    this.channelFragments.add(this.currentFragment);
                }

                break;

            case VIEW_6:
                ArrayList<ChannelInfo> group0_1 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group1_1 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group2_1 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group3_1 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group4_1 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group5_1 = new ArrayList<ChannelInfo>();
                Iterator sixViewIterator = channelList.iterator();

                while (sixViewIterator.hasNext()) {
                    ChannelInfo everyOne = (ChannelInfo)sixViewIterator.next();
                    // Buckets are six indexes wide, with six buckets covering indexes 0 to 35.
                    // Only this mode passes false as the last argument to CameraFragment.create.
                    if (everyOne.getViewIndex() < 6)
                        group0_1.add(everyOne);
                    else if (everyOne.getViewIndex() < 12)
                        group1_1.add(everyOne);
                    else if (everyOne.getViewIndex() < 18)
                        group2_1.add(everyOne);
                    else if (everyOne.getViewIndex() < 24)
                        group3_1.add(everyOne);
                    else if (everyOne.getViewIndex() < 30)
                        group4_1.add(everyOne);
                    else if (everyOne.getViewIndex() < 36)
                        group5_1.add(everyOne);
                }

                currentFragment = null;
                currentFragment = CameraFragment.create(deviceInfo, group0_1, 0, sixViewSize, sixViewSize, 6, 3, false);

                this.channelFragments.add(this.currentFragment);

                if ((group0_1.size() == 6) ||
                        (group1_1.size() +
                                group2_1.size() +
                                group3_1.size() +
                                group4_1.size() +
                                group5_1.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group1_1, 1, 6, 6, 6, 3, false);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group1_1.size() == 6) ||
                        (group2_1.size() +
                                group3_1.size() +
                                group4_1.size() +
                                group5_1.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group2_1, 2, 6, 6, 6, 3, false);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group2_1.size() == 6) ||
                        (group3_1.size() +
                                group4_1.size() +
                                group5_1.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group3_1, 3, 6, 6, 6, 3, false);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group3_1.size() == 6) ||
                        (group4_1.size() +
                                group5_1.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group4_1, 4, 6, 6, 6, 3, false);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group4_1.size() == 6) ||
                        group5_1.size() > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group5_1, 5, 6, 6, 6, 3, false);
                    this.channelFragments.add(this.currentFragment);
                }

                break;

            case VIEW_9:
                ArrayList<ChannelInfo> group0_2 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group1_2 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group2_2 = new ArrayList<ChannelInfo>();
                ArrayList<ChannelInfo> group3_2 = new ArrayList<ChannelInfo>();
                Iterator nineViewIterator = channelList.iterator();

                while (nineViewIterator.hasNext()) {
                    ChannelInfo everyOne = (ChannelInfo)nineViewIterator.next();
                    // Buckets are nine indexes wide, with four buckets covering indexes 0 to 35.
                    if (everyOne.getViewIndex() < 9)
                        group0_2.add(everyOne);
                    else if (everyOne.getViewIndex() < 18)
                        group1_2.add(everyOne);
                    else if (everyOne.getViewIndex() < 27)
                        group2_2.add(everyOne);
                    else if (everyOne.getViewIndex() < 36)
                        group3_2.add(everyOne);
                }

                currentFragment = null;
                currentFragment = CameraFragment.create(deviceInfo, group0_2, 0, nineViewSize, nineViewSize, 9, 3, true);

                this.channelFragments.add(this.currentFragment);

                if ((group0_2.size() == 9) ||
                        (group1_2.size() +
                                group2_2.size() +
                                group3_2.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group1_2,1, 9, 9, 9, 3, true);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group1_2.size() == 9) ||
                        (group2_2.size() +
                                group3_2.size()) > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group2_2, 2, 9, 9, 9, 3, true);
                    this.channelFragments.add(this.currentFragment);
                }

                if ((group2_2.size() == 9) ||
                        group3_2.size() > 0) {

                    this.currentFragment = null;
                    this.currentFragment = CameraFragment.create(deviceInfo, group3_2,3, 9, 9, 9, 3, true);
                    this.channelFragments.add(this.currentFragment);
                }

                break;
            // VIEW_16 reaches this case and leaves channelFragments empty, so the pager shows no
            // pages and the indicator is hidden.
            default:
                break;
        }

        // currentPage keeps its value from before the rebuild, so it is checked against the new
        // list's size before its video is marked visible.
        if ((currentPage < channelFragments.size()) && (showCurrent)) {
            Log.e("ChannelViewActivity", "[startshowCurrentView 2]-indexPage = " + currentPage);
            channelFragments.get(currentPage).setVideoVisible(true);
        }

        // Because getItemPosition returns POSITION_NONE, this makes the pager drop every old page
        // and fetch all pages again from the new list.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);

        // The indicator is bound and made the page-change listener only when there is more than
        // one page. The adapter's onPageSelected therefore runs through the indicator.
        if (channelFragments.size() > 1) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setOnPageChangeListener(pagerAdapter);
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * commit writes synchronously, so the mode is stored before onClick goes on to rebuild.
     */
    private void saveViewMode(int viewModeIndex) {
        viewPrefs.edit().putInt(devUid, viewModeIndex).commit();
    }
    /**
     * The ordinal order must match view2Index to view9Index, because the saved index is used as an
     * ordinal. VIEW_16 has no button and no saved index.
     */
    public enum ViewMode
    {
        VIEW_2,
        VIEW_4,
        VIEW_6,
        VIEW_9,
        VIEW_16;
    }

    /**
     * Serves channelFragments as pages and reacts to page changes, once the indicator has been
     * bound in rebuildViewPages.
     */
    public class ChannelPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter
            implements ViewPager.OnPageChangeListener
    {
        /**
         * Set to getCount() after each notifyDataSetChanged.
         */
        private int pageCount = 0;

        FragmentManager fragmentManager ;

        public ChannelPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            this.fragmentManager = fragmentManager;
        }

        @Override
        public int getCount()
        {
            return channelFragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return (Fragment)channelFragments.get(position);
        }

        /**
         * Looks up a fragment under the tag name built by getFragmentTag for this container and
         * position, and removes it synchronously. executePendingTransactions finishes the removal
         * before the page is instantiated.
         */
        private void detachFragment(ViewGroup container, int position)
        {
            FragmentManager manager = getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(getFragmentTag(container.getId(), position));
            if (fragment != null)
            {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                manager.executePendingTransactions();
            }
        }

        // Builds the tag of a page fragment through the pager adapter's hidden helper
        private String getFragmentTag(int viewId, int position)
        {
            try
            {
                // makeFragmentName is declared as makeFragmentName(int, long) in
                // FragmentPagerAdapter. The lookup reads it from that class even though this
                // adapter extends FragmentStatePagerAdapter.
                Method tagMethod = androidx.fragment.app.FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName", new Class[] { int.class, Long.TYPE });
                tagMethod.setAccessible(true);
                // The method is static, so the receiver passed to invoke is ignored. Method.invoke
                // widens the Integer position to the long parameter.
                return (String) tagMethod.invoke(this, new Object[] { Integer.valueOf(viewId), Integer.valueOf(position) });
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                // On any reflection failure the stack trace is printed and an empty tag is
                // returned.
                return "";
            }
        }

        @Override
        public int getItemPosition(Object object)
        {
            // -2 is POSITION_NONE. Every page counts as changed on each notify, which is needed
            // because rebuildViewPages replaces all the fragment objects.
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Any fragment still held under this container's tag for the position is removed
            // before the base class adds the page.
            detachFragment(container, position);
            return super.instantiateItem(container, position );
        }

        @Override
        public void notifyDataSetChanged()
        {
            // The base class is notified first, then the count is read from the list that
            // rebuildViewPages has just filled.
            super.notifyDataSetChanged();
            this.pageCount = getCount();
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            // currentPage is recorded first, because stopCurrentChannel and onResume later act on
            // the page it names.
            currentPage = position;
            Log.e("ChannelViewActivity", "onPageSelected: position=" + position);

            // Only the immediate neighbours are stopped, and each index is checked first. For
            // example, selecting page 2 of 4 stops pages 1 and 3 and then starts page 2 with no
            // delay.
            if (position >= 1) {
                channelFragments.get(position - 1).runPendingTasks();
                channelFragments.get(position - 1).cancelDelayedIframe();
            }

            if (position + 1 < channelFragments.size()) {
                channelFragments.get(position + 1).runPendingTasks();
                channelFragments.get(position + 1).cancelDelayedIframe();
            }

            if (currentPage < channelFragments.size()) {
                Log.e("ChannelViewActivity", "[startshowCurrentView 3]" + "-indexPage = " + currentPage);
                channelFragments.get(currentPage).startShowDelayed(0L);
            }
        }
    }

    @Override
    public void cancel() {
        // Dismissing the dialog also stores the skip flag under this device's key, so later setups
        // read true.
        skipPassword = true;
        SharedPrefsUtils.putValue(this, passwordKey, true);
    }

    @Override
    public void onConfirm() {
        // Confirming stores the same skip flag and clears passwordDialogOpen. It then opens a
        // dialog that cannot be closed by touching outside it.
        skipPassword = true;
        SharedPrefsUtils.putValue(this, passwordKey, true);
        passwordDialogOpen = false;

        AlertDialog modifyPasswordDlg = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.HoloAlertDialog)).create();
        modifyPasswordDlg.setIcon(android.R.drawable.ic_menu_more);
        // ChannelViewBackKeyListener handles key presses on this dialog.
        modifyPasswordDlg.setOnKeyListener(new ChannelViewBackKeyListener(this));
        View modifyPasswordView = modifyPasswordDlg.getLayoutInflater().inflate(R.layout.modify_security_code, null);
        modifyPasswordDlg.setView(modifyPasswordView);
        modifyPasswordDlg.setCanceledOnTouchOutside(false);
        EditText oldPasswordEditText = (EditText) modifyPasswordView.findViewById(R.id.edtOldPassword);
        EditText newPasswordEditText = (EditText) modifyPasswordView.findViewById(R.id.edtNewPassword);
        EditText confirmPasswordEditText = (EditText) modifyPasswordView.findViewById(R.id.edtConfirmPassword);
        Button confirmPasswordButton = (Button) modifyPasswordView.findViewById(R.id.btnOK);
        Button cancelPasswordButton = (Button) modifyPasswordView.findViewById(R.id.btnCancel);

        // The confirm listener receives the old, new and confirm fields and the dialog itself. The
        // cancel listener receives only the dialog.
        confirmPasswordButton.setOnClickListener(new ConfirmPasswordListener(this, oldPasswordEditText, newPasswordEditText, confirmPasswordEditText, modifyPasswordDlg));
        cancelPasswordButton.setOnClickListener(new ChannelViewDialogClickListener(this, modifyPasswordDlg));
        modifyPasswordDlg.show();
    }

    /**
     * Field initializers run before onCreate, so this callback is set when loadIntentExtras builds
     * the handler with it, even though it is declared further down.
     */
    private MessageHandler.MessageCallback handlerCallback = new ChannelViewMessageHandler(this);

    /**
     * Set to true by handleEventIntent before it opens the live view. When it is true, onResume
     * disconnects, connects and starts channel 0 again.
     */
    boolean isPushing = false;

    boolean isRetrying = false;
    boolean passwordDialogOpen = false;
    /**
     * The task that cancelDialogTask removes from the handler's queue.
     */
    Runnable dialogTimeoutTask = new DialogTimeoutTask(this);
    String pendingStatus = "";
    String pendingNote = "";
    boolean isOnline = false;



}
