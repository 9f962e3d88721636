/*
 * Shows live video from one channel of a networked camera device and lets the user listen, talk,
 * record, take snapshots, change video quality and switch channels. initFromArguments runs at
 * creation and again for event intents: it matches the camera, device record and channel list by
 * the uid and uuid in the extras, picks whether to reconnect from the event type, builds the views
 * and checks storage permission. onResume registers the camera listener, starts the stream or
 * shows a tap-to-play overlay, and attaches the VideoMonitor. onPause saves the current frame as a
 * thumbnail and stops stream, sound and recording. Many helper listener and runnable classes are
 * built with this activity and share its fields, with mainHandler running their delayed work.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.format.Time;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.actionbarsherlock.app.SherlockActivity;
import com.technaxx.easyip.R;
import com.tutk.IOTC.VideoMonitor;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.DelayedTaskScheduler;
import com.tutk.kalay.util.MessageHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;

/**
 * The callback interfaces are served by onResult, onConfirm and onChannelSelected further down.
 */
public class DvrLiveViewNewActivity extends SherlockActivity implements OkDialog.ResultListener, ChannelSelectPopup.ChannelSelectListener {
    static final String logTag = "DvrLiveViewNewActivity";
    /**
     * Request code for a password screen; onActivityResult finishes this activity when that screen
     * returns result code 1.
     */
    private static final int APPLY_PASSWORD_REQUEST = 2;
    /**
     * Request code sent by checkStoragePermission and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 100;
    /**
     * Reason passed to exitLive when the back key quits from portrait mode.
     */
    static final int STOP_LIVE_FOR_QUIT = 0;
    /**
     * Holds the name last built by buildRecordFileName; each call overwrites it.
     */
    private static String recordFileName;
    private final int mReferenceWidth = 720;
    private final int mReferenceHeight = 1280;
    /**
     * 1,800,000 ms is 30 minutes; onResume posts autoStop30MinRunnable with this delay when the
     * view opens from an event.
     */
    private final int mAutoStop30MinMs = 1800000;
    Button connectionStatusButton;
    TextView resolutionText;
    TextView resolutionText1;
    LinearLayout cameraInfoPanel;
    TextView connectionModeText;
    TextView codecText;
    TextView frameRateText;
    TextView bitRateText;
    TextView onlineNumberText;
    TextView sidText;
    TextView cmdText;
    TextView frameCountText;
    TextView incompleteFrameCountText;
    Context appContext;
    ImageButton snapshotButtonLandscape;
    ImageButton qvgaButtonLandscape;
    ImageButton recordButtonLandscape;
    ImageButton snapshotButtonPortrait;
    ImageButton qvgaButtonPortrait;
    ImageButton recordButtonPortrait;
    ImageButton horizontalButtonLandscape;
    ImageButton verticalButtonLandscape;
    ImageButton horizontalButtonPortrait;
    ImageButton verticalButtonPortrait;
    ImageButton eventListButton;
    String newName;
    private RelativeLayout containerLayout;
    RelativeLayout loadingLayout;
    RelativeLayout onlineLayout;
    ImageButton soundSwitchButton;
    ImageButton speakerButton;
    ImageButton fullScreenButton;
    ImageButton sideSoundButton;
    ImageButton sideSpeakerButton;
    LinearLayout recordingLayout;
    ProgressBar spinnerProgressBar;
    ProgressBar recordingProgressBar;
    ImageView playImage;
    private ImageView backgroundImage;
    private LinearLayout nullLayout;
    LinearLayout videoQualityLayout;
    private Button minButton;
    private Button midButton;
    private Button maxButton;
    TextView recordingTipText;
    TextView recordingText;
    private ImageView firstFrameImage;
    String devUid;
    private String devUuid;
    private String viewPassword = "";
    String channelName;
    private String devUidCopy = "";
    /**
     * Found in initFromArguments by matching uid and uuid against InitCamActivity.cameraList;
     * stays null when no camera matches, which is why most camera calls are guarded.
     */
    CameraDevice myCamera = null;
    /**
     * Device record matched the same way from InitCamActivity.deviceList; supplies devType,
     * audioFormat and uid.
     */
    DeviceInfo myDevice = null;
    /**
     * Entry of channelList whose channelIndex equals cameraChannel; initFromArguments reads its
     * name, so a match must exist there.
     */
    ChannelInfo selectedChannel = null;
    /**
     * initFromArguments replaces this with the same list object held by the matching channel
     * group, so changes to one show in the other.
     */
    ArrayList<ChannelInfo> channelList = new ArrayList<>();
    VideoMonitor videoMonitor = null;
    boolean progressShown = false;
    /**
     * videoHeight and videoWidth stay 0 until set elsewhere; rescaleMonitor does nothing while
     * either is 0.
     */
    int videoHeight;
    int videoWidth;
    private int monitorIndex = -1;
    private int initialChannel = -1;
    /**
     * AV channel index given to every camera call; onChannelSelected changes it, and thumbnail
     * folders use it plus one (channel 0 writes under CH1).
     */
    int cameraChannel = 0;
    int frameRate = 0;
    long lastRecordTime = 0L;
    int lastIndex = 0;
    int retryCount = 0;
    int incompleteFrameCount = 0;
    private int refreshCount = 0;
    boolean autoLive = false;
    boolean talkingEnabled = false;
    boolean recordingActive = false;
    boolean qvgaEnabled = false;
    boolean soundToDeviceOn = false;
    private boolean pendingFlag = false;
    boolean liveStarted = false;
    /**
     * mainHandler delivers messages to connectionCallback and also runs every runnable posted with
     * a delay here, so the remove methods below all cancel through it; retryHandler delivers to
     * retryCallback.
     */
    Handler mainHandler = null;
    Handler retryHandler = null;
    RelativeLayout titleBarLayout;
    RelativeLayout toolbarLayout;
    TextView titleText;
    private ImageButton channelSwitchButton;
    /**
     * Compared with the localized connecting, connected and wrong-password strings to pick the
     * status colour and overlay; empty at start forces a reconnect.
     */
    String connStatus = "";
    String lastSnapshotPath = null;
    private int miniVideoHeight;
    private int miniVideoWidth;
    DvrLiveViewTask recordingTimer;
    private RelativeLayout cameraInfoLayout;
    private TextView fpsText;
    private TextView bpsText;
    private TextView onlineNumberLabel;
    private TextView sidLabel;
    private TextView cmdLabel;
    private TextView frameRatioText;
    private TextView frameCountSlashText;
    /**
     * Set in initFromArguments and cleared in onPause; onResume uses it with
     * NewMultiViewActivity.isActive to pick which argument set goes to TK_startShow.
     */
    private boolean firstFrameWait = false;
    private boolean pendingStop = false;
    /**
     * Despite the name, true means initLiveUI has already run; while false, refreshControls
     * disables the portrait controls and hideProgress leaves the spinner shown.
     */
    boolean waitingForFirstI = false;
    /**
     * Chosen from eventType in initFromArguments; when true the camera is disconnected and
     * connectRunnable posted even if the session is up.
     */
    private boolean forceReconnect = false;
    private boolean pendingConnect = false;
    boolean hwChecked = false;
    boolean landscapeRequested = false;
    /**
     * Value of the event_type extra; the empty string means a plain open, "2000" gets special
     * handling by device type.
     */
    private String eventType = "";
    private ScheduledFuture pendingFuture = null;
    ScheduledFuture dialogTask = null;
    int sessionCount = 0;
    /**
     * -1 means no level chosen yet; 1, 3 and 5 map to the max, mid and min buttons, and
     * setResolutionLevelText maps them to high, medium and low.
     */
    int qualityLevel = -1;
    String extraText = "";
    String lastPath = "";
    private String lastTag = "";
    boolean dialogCancelled = false;
    private TextureView monitorTextureView = null;
    int frameDropCount = 0;
    /**
     * Read only by updateOrientationButtons to enable or disable the two landscape orientation
     * buttons.
     */
    boolean controlsEnabled = false;
    private boolean channelChanging = false;
    /**
     * Starts true so onPause can write thumbnails before the permission check runs; reset by
     * checkStoragePermission and by onRequestPermissionsResult.
     */
    private boolean hasStoragePermission = true;
    long autoStopDelayMs = 180000L;
    /**
     * Written by rescaleMonitor; any value other than PORTRAIT makes the back key and onPause
     * return to portrait instead of quitting.
     */
    FrameMode frameMode = FrameMode.PORTRAIT;
    /**
     * These listeners and runnables are built as fields, so they exist before onCreate and keep a
     * reference to this activity; the runnables are posted to mainHandler or run on the UI thread.
     */
    private InterfaceCtrl.SimpleIRegisterIOTCListener cameraListener = new DvrLiveViewListener(this);
    PopupWindow orientationPopup = null;
    private View.OnClickListener channelSwitchClick = new ChannelSwitchClickListener(this);
    boolean landscapeLayout = false;
    private InterfaceCtrl.SimpleMonitorListener monitorListener = new MonitorTouchListener(this);
    private MessageHandler.MessageCallback retryCallback = new DvrLiveViewStartListener(this);
    private View.OnClickListener viewClick = new LiveViewClickListener(this);
    InterfaceCtrl.SimpleCameraListener simpleCameraListener = new SnapshotScanListener(this);
    private MessageHandler.MessageCallback connectionCallback = new ConnectionStateHandler(this);
    private Runnable iframeRunnable = new TimeoutRunnable(this);
    Runnable autoStop30MinRunnable = new DvrDelayedTimeoutRunnable(this);
    Runnable snapshotRunnable = new DvrDelayRunnable(this);
    private Runnable startListenRunnable = new DelayedStartListenTask(this);
    Runnable qvgaRunnable = new QvgaDelayRunnable(this);
    private Runnable connectRunnable = new ConnectRunnable(this);
    private ScheduledFuture pendingDialogFuture = null;
    ScheduledFuture dialogFuture = null;
    Runnable dialogRunnable = new TimeoutDialogRunnable(this);
    /**
     * Built in onCreate after initFromArguments returns; onPause and stopRecording hand it the
     * stop-show and stop-record tasks.
     */
    DelayedTaskScheduler scheduler;

    /**
     * Only the two landscape orientation buttons follow controlsEnabled here; the portrait ones
     * are disabled in refreshControls until initLiveUI has run. Each button is checked for null
     * before use.
     */
    private void updateOrientationButtons() {
        if (this.verticalButtonLandscape != null) {
            if (this.controlsEnabled) {
                this.verticalButtonLandscape.setEnabled(true);
            } else {
                this.verticalButtonLandscape.setEnabled(false);
            }
        }
        if (this.horizontalButtonLandscape != null) {
            if (this.controlsEnabled) {
                this.horizontalButtonLandscape.setEnabled(true);
            } else {
                this.horizontalButtonLandscape.setEnabled(false);
            }
        }
        Log.e(logTag, "设置Enable-4：" + this.controlsEnabled);
    }

    /**
     * Only the password request is handled; result code 1 closes this view, any other code leaves
     * it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case APPLY_PASSWORD_REQUEST:
                if (resultCode == 1) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The orientation popup is dismissed before the layout is rebuilt. The orientation is read
     * from current resources; an undefined orientation matches neither branch and keeps the old
     * layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logInfo(logTag, "==== onConfigurationChanged run ====");
        if (this.orientationPopup != null) {
            this.orientationPopup.dismiss();
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupLandscapeLayout();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupPortraitLayout();
        }
        Log.i(logTag, "[onConfigurationChanged]");
    }

    /**
     * All setup, including setContentView, runs in initFromArguments; the scheduler is created
     * only after it returns, so nothing on that path may use scheduler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(logTag, "==== onCreate run ====");
        Bundle intentExtras = getIntent().getExtras();
        initFromArguments(intentExtras);
        scheduler = new DelayedTaskScheduler(2, 3, 10000L);
    }

    /**
     * The 30-minute runnable is cancelled before the listener is removed so it cannot fire after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        removeAutoStopRunnable();
        if (this.myCamera != null) {
            Logger.logDebug(logTag, " ==== onDestroy ====");
            this.myCamera.TK_unregisterIOTCListener(this.cameraListener);
        }
        super.onDestroy();
    }

    /**
     * Back in a landscape frame mode only returns to portrait and returns false without calling
     * super; back in portrait cancels the I-frame timeout and finishes through exitLive before
     * super also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logInfo(logTag, "==== onKeyDown ====");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.logInfo(logTag, "==== onKeyDown KEYCODE_BACK====");
            if (this.frameMode != FrameMode.PORTRAIT) {
                Logger.logInfo(logTag, "==== onKeyDown SCREEN_ORIENTATION_SENSOR_PORTRAIT====");
                runOnUiThread(new DvrBackToPortraitRunnable(this));
                return false;
            } else if (this.frameMode == FrameMode.PORTRAIT) {
                Logger.logInfo(logTag, "==== onKeyDown quit====");
                removeIframeRunnable();
                exitLive(STOP_LIVE_FOR_QUIT);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An empty event_type leaves the view as it is; any other value re-runs initFromArguments,
     * which also rebuilds the views and may reconnect the camera.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        this.eventType = extras != null ? extras.getString("event_type", "") : "";
        boolean mIsOnNew = false;
        mIsOnNew = "".equalsIgnoreCase(eventType);
        Logger.logInfo(logTag, " onNewIntent mIsOnNew = " + mIsOnNew + " eventType = " + eventType);
        if (extras != null && !mIsOnNew) {
            handleEventIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(logTag, "[onPause]-是否有存储权限：" + hasStoragePermission);
        // Without storage permission, only the snapshot below is skipped. The stream, sound,
        // listener and recording are still released.
        removeAutoStopRunnable();
        removeIframeRunnable();
        // Clearing this makes the next onResume use the second TK_startShow argument set.
        this.firstFrameWait = false;
        if (this.myCamera != null) {
            if (hasStoragePermission) {
                // The levels are created in turn; the last call also creates the intermediate CH
                // level. A SecurityException just leaves that level missing.
                File destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Thumbnail/");
                File destDir2 = new File(destDir.getAbsolutePath() + File.separator + this.myCamera.getUid());
                File destDir3 = new File(destDir2.getAbsolutePath() + File.separator + "CH" + (this.cameraChannel + 1) + "/Snapshot");
                if (!destDir.exists()) {
                    try {
                        destDir.mkdir();
                    } catch (SecurityException ignored) {
                    }
                }
                if (!destDir2.exists()) {
                    try {
                        destDir2.mkdir();
                    } catch (SecurityException ignored) {
                    }
                }
                if (!destDir3.exists()) {
                    try {
                        destDir3.mkdirs();
                    } catch (SecurityException ignored) {
                    }
                }
                // For uid U on channel 0 this is Thumbnail/U/CH1/Snapshot/Snapshot.png, the file
                // updateConnStatusUI later loads as the preview.
                String snapshotPath = destDir3.getAbsoluteFile() + File.separator + "Snapshot.png";
                // The frame currently shown is written to that path; the result is only logged.
                boolean isWriteSuccess = this.myCamera.TK_setSnapshotByCurrentBitmap(this.cameraChannel, snapshotPath, 0L);
                Log.i(logTag, "截图, 解码方式：" + NewMultiViewActivity.isCodecUnavailable + ", 是否成功：" + isWriteSuccess);
                // The channel thumbnail is also copied to a per-device path built from
                // myDevice.uid; that Snapshot folder is not created here, so if it is missing
                // copyFile only prints the error.
                String destinationPath2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Thumbnail/"
                        + this.myDevice.uid + "/Snapshot/Snapshot.png";

                Log.i(logTag, "[onPause]-thumbnailPathChannel = " + snapshotPath + ", thumbnailPath = " + destinationPath2);
                if (new File(snapshotPath).exists()) {
                    copyFile(snapshotPath, destinationPath2);
                }
            }
            // Stopping the stream goes through the scheduler, while listener removal and both
            // sound stops run right away on this thread.
            scheduler.execute(new DvrStopShowOnPauseRunnable(this));
            Logger.logInfo(logTag, "LiveView 0x2ff, onPause----->stopShow()222");
            this.myCamera.wifiEnabled = false;
            this.myCamera.TK_unregisterIOTCListener(this.cameraListener);
            this.myCamera.TK_stopSoundToDevice(this.cameraChannel);
            this.myCamera.TK_stopSoundToPhone(this.cameraChannel);
        }
        // stopRecording resets the record buttons and schedules a snapshot runnable; the flags
        // below are then all cleared.
        if (this.recordingActive) {
            stopRecording();
        }
        if (this.videoMonitor != null) {
            this.videoMonitor.TK_deattachCamera();
        }
        this.autoLive = false;
        this.talkingEnabled = false;
        this.recordingActive = false;
        this.soundToDeviceOn = false;
        // Cleared so that the next onResume shows the tap-to-play overlay instead of starting the
        // stream, unless initFromArguments sets it again.
        NewMultiViewActivity.openedFromEvent = false;
        Logger.logInfo(logTag, "LiveView  onPause-----> isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
        if (this.frameMode != FrameMode.PORTRAIT) {
            runOnUiThread(new DvrPortraitOnPauseRunnable(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A non-empty result for the storage request sets the flag from the first grant value.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case REQUEST_EXTERNAL_STORAGE:
                    hasStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // wifiEnabled is set true on resume and false in onPause and exitLive.
        if (this.myCamera != null) {
            this.myCamera.wifiEnabled = true;
        }
        // refreshUI posts its reset to the UI thread, while updateConnStatusUI runs at once, so
        // the overlay is set before the reset task runs.
        refreshUI();
        updateConnStatusUI(connStatus);
        this.liveStarted = true;
        if (this.myCamera != null) {
            this.myCamera.TK_registerIOTCListener(this.cameraListener);
            Log.i(logTag, "LiveView 0x1ff, onResume----->startShow() isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
            // Opened from an event: an event of type "2000" on a type 1 device turns on listening
            // and talking, the 30-minute stop timer is restarted, and the stream starts without a
            // tap.
            if (NewMultiViewActivity.openedFromEvent) {
                if (this.eventType.equalsIgnoreCase("2000")) {
                    if (myDevice.devType == 1) {
                        this.autoLive = true;
                        this.talkingEnabled = true;
                    }
                }
                // Removing first keeps at most one pending copy of the 30-minute runnable.
                removeAutoStopRunnable();
                this.mainHandler.postDelayed(this.autoStop30MinRunnable, mAutoStop30MinMs);
                this.playImage.setVisibility(View.GONE);
                // The first argument set is used only once after creation while
                // NewMultiViewActivity.isActive is set; clearing isActive sends later resumes to
                // the other set.
                if (this.firstFrameWait && NewMultiViewActivity.isActive) {
                    this.myCamera.TK_startShow(this.cameraChannel, NewMultiViewActivity.isCodecUnavailable, false, false);
                    Logger.logInfo(logTag, "LiveView 0x1ff, onResume-----memory>startShow()");
                    NewMultiViewActivity.isActive = false;
                } else {
                    Logger.logInfo(logTag, "LiveView 0x1ff, onResume----->startShow()");
                    this.myCamera.TK_startShow(this.cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
                }
            } else {
                // Not from an event: only the overlay with the play image is shown, and the stream
                // waits for the user.
                this.onlineLayout.setVisibility(View.VISIBLE);
            }
            // Both listening branches make the same call, so frame mode does not matter; with
            // listening off only the button image is reset.
            if (this.autoLive && this.frameMode == FrameMode.PORTRAIT) {
                setSoundState(this.myCamera, this.cameraChannel, this.autoLive);
            } else if (this.autoLive && this.frameMode != FrameMode.PORTRAIT) {
                setSoundState(this.myCamera, this.cameraChannel, this.autoLive);
            } else {
                this.soundSwitchButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
            }

            // Talking sends sound to the device in either frame mode; the two lines after this
            // block then set both speaker images from talkingEnabled alone.
            if (this.talkingEnabled && this.frameMode == FrameMode.PORTRAIT) {
                this.soundToDeviceOn = true;
                this.myCamera.TK_startSoundToDevice(this.cameraChannel);
                this.speakerButton.setBackgroundResource(R.drawable.btn_lv_talking_h);
            } else if (this.talkingEnabled && this.frameMode != FrameMode.PORTRAIT) {
                this.soundToDeviceOn = true;
                this.myCamera.TK_startSoundToDevice(this.cameraChannel);
            } else {
                this.speakerButton.setBackgroundResource(R.drawable.btn_call_on_switch);
            }
            this.speakerButton.setBackgroundResource(this.talkingEnabled ? R.drawable.btn_lv_talking_h : R.drawable.btn_call_on_switch);
            this.sideSpeakerButton.setBackgroundResource(this.talkingEnabled ? R.drawable.btn_lv_talking_s_h : R.drawable.btn_land_call_on_switch);
        }
        // The monitor is attached on every resume, matching the detach in onPause.
        this.videoMonitor.TK_attachCamera(this.myCamera, this.cameraChannel);
    }

    /**
     * landscapeLayout must be set before refreshControls runs, since it picks which button set to
     * update from it. The container fills the parent, the 36 dp null layout is centred vertically,
     * and the quality buttons stack vertically on the right.
     */
    final void setupLandscapeLayout() {
        Log.d(logTag, "---setupViewInLandscapeLayout---");
        this.landscapeLayout = true;
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.containerLayout.setLayoutParams(pParams);
        this.landscapeRequested = true;
        pParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DpToPx(DvrLiveViewNewActivity.this, 36));
        pParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.nullLayout.setLayoutParams(pParams);
        pParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        pParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.videoQualityLayout.setOrientation(LinearLayout.VERTICAL);
        this.videoQualityLayout.setLayoutParams(pParams);
        rescaleMonitor();
        refreshControls();
    }

    final void setupPortraitLayout() {
        Log.d(logTag, "---setupViewInPortraitLayout---");
        this.landscapeLayout = false;
        Display mDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        mDisplay.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        // half of the space left under the title bar and the camera info bar
        screenHeight = (screenHeight - this.cameraInfoLayout.getHeight() - this.titleBarLayout.getHeight()) / 2;
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight);
        pParams.addRule(RelativeLayout.BELOW, R.id.layoutCameraInfo);
        this.containerLayout.setLayoutParams(pParams);
        this.containerLayout.setBackgroundColor(Color.BLACK);
        pParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DpToPx(DvrLiveViewNewActivity.this, 36));
        // In portrait the null layout and the quality buttons both sit in a 36 dp row at the
        // bottom, with the buttons laid out horizontally.
        pParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.nullLayout.setLayoutParams(pParams);
        pParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DpToPx(DvrLiveViewNewActivity.this, 36));
        pParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.videoQualityLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.videoQualityLayout.setLayoutParams(pParams);
        rescaleMonitor();
        refreshControls();
    }

    /**
     * When the device record's audioFormat differs from the camera's input codec id, the id just
     * read from the camera is written back to the camera; myDevice.audioFormat is not changed, and
     * a negative id is skipped.
     */
    final void syncAudioFormat() {
        if (this.myDevice.audioFormat != this.myCamera.TK_getAudioInputCodecId(this.cameraChannel)) {
            Logger.logInfo(logTag, "==== initAudioFormat ====  myCamera.getAudioInputCodecId = " + this.myCamera.TK_getAudioInputCodecId(this.cameraChannel) + " AudioFormat = " + this.myDevice.audioFormat);
            int codecId = this.myCamera.TK_getAudioInputCodecId(this.cameraChannel);
            if (codecId >= 0) {
                this.myCamera.TK_setAudioInputCodecId(this.cameraChannel, codecId);
            }
        }
    }

    /**
     * Inflates the screen and looks up every view; it needs myCamera, cameraChannel and
     * channelName set first, so initFromArguments calls it only after resolving them.
     */
    private void initViews() {
        Logger.logInfo(logTag, "==== setupViewInPortraitLayout run ==== type = " + NewMultiViewActivity.isCodecUnavailable);
        ActionBar mActionBar = getActionBar();
        // The action bar gets the custom title layout but is hidden; the title bar inside
        // dvr_live_view_acty is used instead.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.titlebar);
        mActionBar.hide();
        setContentView(R.layout.dvr_live_view_acty);
        this.containerLayout = (RelativeLayout) findViewById(R.id.relayoutContainler);
        this.cameraInfoLayout = (RelativeLayout) findViewById(R.id.layoutCameraInfo);
        this.titleBarLayout = (RelativeLayout) findViewById(R.id.layoutTitleBar);
        this.toolbarLayout = (RelativeLayout) findViewById(R.id.toolbarLayout);
        this.titleText = (TextView) findViewById(R.id.tvTitle);
        this.titleText.setText(channelName);
        this.titleText.setOnClickListener(this.viewClick);
        this.channelSwitchButton = (ImageButton) findViewById(R.id.bar_right_imgBtn);
        this.channelSwitchButton.setBackgroundResource(R.drawable.btn_live_channel_switch);
        this.channelSwitchButton.setVisibility(View.VISIBLE);
        this.channelSwitchButton.setOnClickListener(this.channelSwitchClick);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        this.onlineLayout = (RelativeLayout) findViewById(R.id.rl_online);
        this.firstFrameImage = (ImageView) findViewById(R.id.item_first_image);
        this.backgroundImage = (ImageView) findViewById(R.id.item_bg_image);
        this.playImage = (ImageView) findViewById(R.id.play_img);
        // When opened from an event the overlay is hidden because onResume starts the stream at
        // once.
        if (NewMultiViewActivity.openedFromEvent) {
            this.onlineLayout.setVisibility(View.GONE);
        } else {
            this.onlineLayout.setVisibility(View.VISIBLE);
        }
        this.spinnerProgressBar = (ProgressBar) findViewById(R.id.s_progressBar);
        this.recordingProgressBar = (ProgressBar) findViewById(R.id.recodingprogressBar);

        this.sideSoundButton = (ImageButton) findViewById(R.id.btn_sound);
        this.soundSwitchButton = (ImageButton) findViewById(R.id.btnSound);
        this.sideSpeakerButton = (ImageButton) findViewById(R.id.btn_speaker);
        this.speakerButton = (ImageButton) findViewById(R.id.btnSpeaker);

        this.recordButtonLandscape = (ImageButton) findViewById(R.id.button_recording);
        this.recordButtonPortrait = (ImageButton) findViewById(R.id.buttonRecording);

        this.snapshotButtonLandscape = (ImageButton) findViewById(R.id.button_snapshot);
        this.snapshotButtonPortrait = (ImageButton) findViewById(R.id.buttonSnapshot);

        this.qvgaButtonLandscape = (ImageButton) findViewById(R.id.button_QVGA);
        this.qvgaButtonPortrait = (ImageButton) findViewById(R.id.buttonQVGA);
        this.fullScreenButton = (ImageButton) findViewById(R.id.btnFullScreen);

        this.eventListButton = (ImageButton) findViewById(R.id.btn_eventlist);

        this.verticalButtonLandscape = (ImageButton) findViewById(R.id.button_vertical);
        this.verticalButtonPortrait = (ImageButton) findViewById(R.id.buttonVertical);

        this.horizontalButtonLandscape = (ImageButton) findViewById(R.id.button_horizontal);
        this.horizontalButtonPortrait = (ImageButton) findViewById(R.id.buttonHorizontal);
        this.nullLayout = (LinearLayout) findViewById(R.id.null_layout);
        this.videoQualityLayout = (LinearLayout) findViewById(R.id.videoQualityLayout);
        this.recordingLayout = (LinearLayout) findViewById(R.id.layoutRecording);
        this.maxButton = (Button) findViewById(R.id.btnMAX);
        this.midButton = (Button) findViewById(R.id.btnMID);
        this.minButton = (Button) findViewById(R.id.btnMIN);
        this.recordingTipText = (TextView) findViewById(R.id.recording_tip);
        this.recordingText = (TextView) findViewById(R.id.tvRecording);
        this.connectionStatusButton = (Button) findViewById(R.id.btn_ConnectionStatus);
        // Raised above its siblings so the status label stays visible over the video area.
        this.connectionStatusButton.bringToFront();

        this.resolutionText = (TextView) findViewById(R.id.txtResolution);
        this.resolutionText1 = (TextView) findViewById(R.id.txtResolution1);

        this.cameraInfoPanel = (LinearLayout) findViewById(R.id.pnlCameraInfo);
        // The info panel starts hidden; the fields looked up after it are its labels and values.
        this.cameraInfoPanel.setVisibility(View.GONE);
        this.fpsText = (TextView) findViewById(R.id.txtShowFPS);
        this.bpsText = (TextView) findViewById(R.id.txtShowBPS);
        this.onlineNumberLabel = (TextView) findViewById(R.id.txtShowOnlineNumber);
        this.sidLabel = (TextView) findViewById(R.id.txtShowSID);
        this.cmdLabel = (TextView) findViewById(R.id.txtShowCMD);
        this.frameRatioText = (TextView) findViewById(R.id.txtShowFrameRatio);
        this.frameCountSlashText = (TextView) findViewById(R.id.txtFrameCountSlash);

        this.connectionModeText = (TextView) findViewById(R.id.txtConnectionMode);
        this.codecText = (TextView) findViewById(R.id.txtCodec);
        this.resolutionText = (TextView) findViewById(R.id.txtResolution);
        this.frameRateText = (TextView) findViewById(R.id.txtFrameRate);
        this.bitRateText = (TextView) findViewById(R.id.txtBitRate);
        this.onlineNumberText = (TextView) findViewById(R.id.txtOnlineNumber);
        this.sidText = (TextView) findViewById(R.id.txtSID);
        this.cmdText = (TextView) findViewById(R.id.txtCMD);
        this.frameCountText = (TextView) findViewById(R.id.txtFrameCount);
        this.incompleteFrameCountText = (TextView) findViewById(R.id.txtIncompleteFrameCount);

        this.connectionModeText.setText("");
        this.sideSoundButton.setOnClickListener(this.viewClick);
        this.soundSwitchButton.setOnClickListener(this.viewClick);
        this.sideSpeakerButton.setOnClickListener(this.viewClick);
        this.speakerButton.setOnClickListener(this.viewClick);
        this.recordButtonLandscape.setOnClickListener(this.viewClick);
        this.recordButtonPortrait.setOnClickListener(this.viewClick);
        this.snapshotButtonLandscape.setOnClickListener(this.viewClick);
        this.snapshotButtonPortrait.setOnClickListener(this.viewClick);
        this.qvgaButtonLandscape.setOnClickListener(this.viewClick);
        this.qvgaButtonPortrait.setOnClickListener(this.viewClick);
        this.fullScreenButton.setOnClickListener(this.viewClick);
        this.eventListButton.setOnClickListener(this.viewClick);
        this.verticalButtonLandscape.setOnClickListener(this.viewClick);
        this.verticalButtonPortrait.setOnClickListener(this.viewClick);
        this.horizontalButtonLandscape.setOnClickListener(this.viewClick);
        this.horizontalButtonPortrait.setOnClickListener(this.viewClick);
        this.maxButton.setOnClickListener(this.viewClick);
        this.midButton.setOnClickListener(this.viewClick);
        this.minButton.setOnClickListener(this.viewClick);
        this.titleText.setOnClickListener(this.viewClick);
        this.onlineLayout.setOnClickListener(this.viewClick);
        this.sessionCount = 0;

        // The monitor is attached here and again in every onResume; the listener set here receives
        // its touch callbacks.
        this.videoMonitor = (VideoMonitor) findViewById(R.id.mVideoMonitor);
        this.videoMonitor.TK_setMonitorListener(this.monitorListener);
        this.videoMonitor.TK_attachCamera(this.myCamera, this.cameraChannel);

        // The first portrait layout runs before any view has been measured, so it uses the full
        // screen height.
        setupPortraitLayout();
    }

    /**
     * Brings buttons, bars and status up to date after a layout change; it relies on
     * landscapeLayout, recordingActive, talkingEnabled, waitingForFirstI, connStatus and
     * qualityLevel all being current.
     */
    private void refreshControls() {
        hideProgress();
        if (this.landscapeLayout) {
            this.fullScreenButton.setVisibility(View.GONE);
            this.toolbarLayout.setVisibility(View.VISIBLE);
            this.titleBarLayout.setVisibility(View.VISIBLE);
            // While recording, the stop image shows and snapshot and QVGA stay disabled; only the
            // set of buttons for the current layout is changed.
            if (this.recordingActive) {
                this.recordingLayout.setVisibility(View.VISIBLE);
                this.recordButtonLandscape.setBackgroundResource(R.drawable.btn_lv_record_stop);
                this.snapshotButtonLandscape.setEnabled(false);
                this.qvgaButtonLandscape.setEnabled(false);
            }
        } else {
            this.fullScreenButton.setVisibility(View.VISIBLE);
            this.toolbarLayout.setVisibility(View.GONE);
            this.titleBarLayout.setVisibility(View.VISIBLE);
            if (this.recordingActive) {
                this.recordingLayout.setVisibility(View.VISIBLE);
                this.recordButtonPortrait.setBackgroundResource(R.drawable.btn_lv_record_stop);
                this.snapshotButtonPortrait.setEnabled(false);
                this.qvgaButtonPortrait.setEnabled(false);
            }
        }
        // Talking that is enabled but not yet sending starts here, as long as a camera is present;
        // otherwise the talk images are reset and the recording progress bar is hidden.
        if (this.talkingEnabled && !this.soundToDeviceOn) {
            if (this.myCamera != null) {
                this.myCamera.TK_startSoundToDevice(this.cameraChannel);
                this.speakerButton.setBackgroundResource(R.drawable.btn_lv_talking_h);
                this.sideSpeakerButton.setBackgroundResource(R.drawable.btn_lv_talking_s_h);
            }
        } else {
            this.recordingProgressBar.setVisibility(View.GONE);
            this.speakerButton.setBackgroundResource(R.drawable.btn_call_on_switch);
            this.sideSpeakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
        }

        // Until initLiveUI has run, all portrait controls are disabled; initLiveUI enables them
        // later through DvrEnableControlsRunnable.
        if (!this.waitingForFirstI) {
            this.recordButtonPortrait.setEnabled(false);
            this.soundSwitchButton.setEnabled(false);
            this.speakerButton.setEnabled(false);
            this.snapshotButtonPortrait.setEnabled(false);
            this.qvgaButtonPortrait.setEnabled(false);
            this.fullScreenButton.setEnabled(false);
            this.eventListButton.setEnabled(false);
            this.verticalButtonPortrait.setEnabled(false);
            this.horizontalButtonPortrait.setEnabled(false);
        }

        // The colour is chosen by comparing the status text with localized strings; any status
        // that matches none of the three gets the connecting look.
        if (this.connectionStatusButton != null) {
            if (this.getText(R.string.connstus_connecting).toString().equals(this.connStatus)) {
                this.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
            } else if (this.getText(R.string.connstus_connected).toString().equals(this.connStatus)) {
                this.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_online);
            } else if (this.getText(R.string.connstus_wrong_password).toString().equals(this.connStatus)) {
                this.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_wrongpw);
            } else {
                this.connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
            }
        }
        this.connectionStatusButton.setText(this.connStatus);
        if (this.autoLive && this.myCamera != null) {
            setSoundState(this.myCamera, this.cameraChannel, this.autoLive);
        }
        // The quality highlight is restored only once a level has been chosen.
        if (this.qualityLevel != -1) {
            setLevelHighlight(this.qualityLevel);
        }
        updateOrientationButtons();
    }

    final void showVideoQualityLayout() {
        this.videoQualityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED, so this is true only when external
     * storage is mounted read-write.
     */
    static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Each remove method below cancels pending posts of one runnable on mainHandler; it has no
     * effect when nothing is pending, but it needs mainHandler to exist, which initFromArguments
     * sets up.
     */
    final void removeSnapshotRunnable() {
        if (this.snapshotRunnable != null) {
            Logger.logInfo(logTag, "==== reMoveDelayRun ====");
            this.mainHandler.removeCallbacks(this.snapshotRunnable);
        }
    }

    final void removeAutoStopRunnable() {
        if (this.autoStop30MinRunnable != null) {
            Logger.logInfo(logTag, "==== reMoveDelayRun30Min ====");
            this.mainHandler.removeCallbacks(this.autoStop30MinRunnable);
        }
    }

    final void removeConnectRunnable() {
        if (this.connectRunnable != null) {
            Logger.logInfo(logTag, "==== reMoveDelayRunConnect ====");
            this.mainHandler.removeCallbacks(this.connectRunnable);
        }
    }

    /**
     * Unlike the Handler runnables, this one is a ScheduledFuture: it is cancelled with
     * interruption and the reference cleared so a second call does nothing.
     */
    final void cancelDialogTask() {
        if (this.dialogFuture != null) {
            Logger.logInfo(logTag, "==== reMoveDelayRunDlg ====");
            this.dialogFuture.cancel(true);
            this.dialogFuture = null;
        }
    }

    private void removeIframeRunnable() {
        if (this.iframeRunnable != null) {
            Logger.logInfo(logTag, "==== reMoveDelayRunIframe ====");
            this.mainHandler.removeCallbacks(this.iframeRunnable);
        }
    }

    final void removeQvgaRunnable() {
        if (this.qvgaRunnable != null) {
            Logger.logInfo(logTag, "==== reMoveDelayRunQVGA ====");
            this.mainHandler.removeCallbacks(this.qvgaRunnable);
        }
    }

    final void removeStartListenRunnable() {
        if (this.startListenRunnable != null) {
            Logger.logInfo(logTag, "==== delayRunStartListen ====");
            this.mainHandler.removeCallbacks(this.startListenRunnable);
        }
    }

    /**
     * progressShown is always cleared, but the spinner is hidden only when it is visible and
     * initLiveUI has already run; the hide happens on the UI thread.
     */
    final void hideProgress() {
        Logger.logInfo(logTag, "==== reMoveprogress ====");
        this.progressShown = false;
        if (this.spinnerProgressBar != null && this.spinnerProgressBar.getVisibility() == View.VISIBLE && this.waitingForFirstI) {
            runOnUiThread(new DvrHideSpinnerRunnable(this));
        }
    }

    /**
     * Sizes the monitor for the current screen and records the frame mode; it does nothing until
     * both video dimensions are known and the monitor and container exist.
     */
    final void rescaleMonitor() {
        if (this.videoHeight != 0 && this.videoWidth != 0) {
            Display mDisplay = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            mDisplay.getSize(size);
            int screenWidth = size.x;
            int screenHeight = size.y;
            if (this.videoMonitor != null && this.containerLayout != null) {
                Logger.logInfo(logTag, "==== reScaleMonitor run ==== screenHeight = " + screenHeight + " screenWidth = " + screenWidth);
                // A screen at least as tall as it is wide counts as portrait; otherwise both
                // landscape modes fill the screen and differ only by whether the monitor was wider
                // than the screen beforehand.
                if (screenHeight >= screenWidth) {
                    this.frameMode = FrameMode.PORTRAIT;
                    // The height is scaled by videoHeight/videoWidth, the frame height and
                    // width. For a 1080 px wide screen and a 1280x720 video, 1080*720/1280
                    // gives 607.
                    int containerHeight = screenWidth * this.videoHeight;
                    int displayHeight = (int) ((float) containerHeight / (float) this.videoWidth);
                    this.videoMonitor.getLayoutParams().width = screenWidth;
                    this.videoMonitor.getLayoutParams().height = displayHeight;
                    Log.i("tutk_toco", "reScaleMonitor    mTextureView.getLayoutParams().height:" + videoMonitor.getLayoutParams().height);

                    // The container only ever grows here, so a shorter scaled video leaves the
                    // earlier container height in place.
                    if (displayHeight > this.containerLayout.getLayoutParams().height) {
                        this.containerLayout.getLayoutParams().height = displayHeight;
                    }
                } else if (this.videoMonitor.getLayoutParams().width > screenWidth) {
                    this.frameMode = FrameMode.LANDSCAPE_COL_MAJOR;
                    this.videoMonitor.getLayoutParams().width = screenWidth;
                    this.videoMonitor.getLayoutParams().height = screenHeight;
                } else {
                    this.frameMode = FrameMode.LANDSCAPE_ROW_MAJOR;
                    this.videoMonitor.getLayoutParams().width = screenWidth;
                    this.videoMonitor.getLayoutParams().height = screenHeight;
                }
                // The final size is kept and applied to the views on the UI thread by
                // MiniSizeRunnable.
                this.miniVideoHeight = this.videoMonitor.getLayoutParams().height;
                this.miniVideoWidth = this.videoMonitor.getLayoutParams().width;
                Logger.logInfo(logTag, "==== mMiniVideoHeight ==== " + this.miniVideoHeight + " ==== mMiniVideoWidth ==== " + this.miniVideoWidth + " mFrameMode = " + this.frameMode);
                runOnUiThread(new MiniSizeRunnable(this));
            }

        }
    }

    /**
     * Builds year, two-digit month and day, an underscore and two-digit hour, minute and second
     * plus .mp4; month 7, day 3 at 9:05:04 gives the year followed by 0703_090504.mp4. The result
     * is also stored in recordFileName.
     */
    static String buildRecordFileName() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int millis = c.get(Calendar.MILLISECOND);
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        if (month < 10) {
            sb.append('0');
        }
        sb.append(month);
        if (day < 10) {
            sb.append('0');
        }
        sb.append(day);
        sb.append('_');
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour);
        if (minute < 10) {
            sb.append('0');
        }
        sb.append(minute);
        if (second < 10) {
            sb.append('0');
        }
        sb.append(second);
        sb.append(".mp4");
        recordFileName = sb.toString();
        return sb.toString();
    }

    /**
     * Does nothing unless recording. Both button sets are reset, the stop task runs through the
     * scheduler and the timer thread is told to end; snapshotRunnable is removed and re-posted so
     * exactly one runs 2 seconds later.
     */
    final void stopRecording() {
        if (this.recordingActive) {
            this.recordButtonPortrait.setBackgroundResource(R.drawable.btn_recording_switch_start);
            this.snapshotButtonPortrait.setEnabled(true);
            this.qvgaButtonPortrait.setEnabled(true);
            this.recordButtonLandscape.setBackgroundResource(R.drawable.btn_land_recording_switch_start);
            this.snapshotButtonLandscape.setEnabled(true);
            this.qvgaButtonLandscape.setEnabled(true);
            this.recordingProgressBar.setVisibility(View.GONE);
            this.recordingLayout.setVisibility(View.GONE);
            this.scheduler.execute(new DvrStopRecordTask(this));
            if (this.recordingTimer != null) {
                this.recordingTimer.stopTimer();
            }
            this.recordingActive = false;
            this.recordingTipText.setText(getText(R.string.live_record_end));
            this.recordingTipText.setVisibility(View.VISIBLE);
            removeSnapshotRunnable();
            this.mainHandler.postDelayed(this.snapshotRunnable, 2000L);
        }
    }

    /**
     * Returns every QVGA control to its off look, clears qvgaEnabled and hides the quality buttons
     * along with the recording tip and progress bar.
     */
    final void hideQvgaProgress() {
        this.recordingProgressBar.setVisibility(View.GONE);
        this.recordingTipText.setVisibility(View.GONE);
        this.qvgaButtonPortrait.setBackgroundResource(R.drawable.btn_qvga_switch);
        this.qvgaButtonLandscape.setBackgroundResource(R.drawable.btn_land_qvga_switch);
        this.qvgaEnabled = false;
        this.videoQualityLayout.setVisibility(View.GONE);
    }

    /**
     * Returns -1 below Android 4.3, where the long block methods of StatFs do not exist. For
     * 1,000,000 free blocks of 4096 bytes: 4,096,000,000 / 1024 / 1024 = 3906 MB.
     */
    final long getAvailableStorageMb() {
        long availMb = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSizeLong();
            long availCount = sf.getAvailableBlocksLong();
            availMb = availCount * blockSize / 1024 / 1024;
        }
        return availMb;
    }

    /**
     * Same time pattern as buildRecordFileName with a .png suffix; the name is only returned, not
     * stored.
     */
    static String buildSnapshotFileName() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        if (month < 10) {
            sb.append('0');
        }
        sb.append(month);
        if (day < 10) {
            sb.append('0');
        }
        sb.append(day);
        sb.append('_');
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour);
        if (minute < 10) {
            sb.append('0');
        }
        sb.append(minute);
        if (second < 10) {
            sb.append('0');
        }
        sb.append(second);
        sb.append(".png");
        return sb.toString();
    }

    /**
     * The reset runs later on the UI thread, so callers cannot expect the views to be updated when
     * this returns.
     */
    public void refreshUI() {
        runOnUiThread(new DvrLiveViewResetTask(this));
    }

    /**
     * Runs its body only once, on the first call; later calls only log. It enables the controls on
     * the UI thread and asks the camera for its audio output format and stream control, so
     * myCamera must not be null.
     */
    public void initLiveUI() {
        Log.i(logTag, "[initLiveUI]-isWaitForFirstI:" + waitingForFirstI);
        if (!this.waitingForFirstI) {
            this.waitingForFirstI = true;
            if (!NewMultiViewActivity.isCodecUnavailable) {
                this.sessionCount = 0;
            }
            NewMultiViewActivity.openedFromEvent = false;
            removeIframeRunnable();
            hideProgress();

            runOnUiThread(new DvrEnableControlsRunnable(this));

            this.myCamera.getAudioOutFormat(this.cameraChannel);
            this.myCamera.getStreamCtrl(this.cameraChannel);
        }
    }

    /**
     * Highlights one quality button: 1 is max, 3 is mid, and 5 or any other value is min.
     */
    final void setLevelHighlight(int level) {
        switch (level) {
            case 1:
                this.midButton.setTextColor(getResources().getColor(R.color.white));
                this.minButton.setTextColor(getResources().getColor(R.color.white));
                this.maxButton.setTextColor(getResources().getColor(R.color.bg_hightlight));
                break;
            case 3:
                this.midButton.setTextColor(getResources().getColor(R.color.bg_hightlight));
                this.minButton.setTextColor(getResources().getColor(R.color.white));
                this.maxButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case 5:
                this.midButton.setTextColor(getResources().getColor(R.color.white));
                this.minButton.setTextColor(getResources().getColor(R.color.bg_hightlight));
                this.maxButton.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                this.midButton.setTextColor(getResources().getColor(R.color.white));
                this.minButton.setTextColor(getResources().getColor(R.color.bg_hightlight));
                this.maxButton.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Maps a connection mode number to its label: 0 P2P, 1 relay, 2 LAN, anything else none.
     */
    final String getConnectionModeName(int mode) {
        if (mode == 0) {
            return getText(R.string.connmode_p2p).toString();
        } else if (mode == 1) {
            return getText(R.string.connmode_relay).toString();
        } else if (mode == 2) {
            return getText(R.string.connmode_lan).toString();
        } else {
            return getText(R.string.connmode_none).toString();
        }
    }

    /**
     * Stores which audio mode was on in avIndex before leaving: 1 when listening, 2 when only
     * talking, 0 for neither. The reason argument does not change the result.
     */
    final void exitLive(int reason) {
        Logger.logInfo(logTag, "==== onKeyDown KEYCODE_BACK myCamera = " + this.myCamera);
        hideProgress();

        if (this.myCamera != null) {
            this.myCamera.wifiEnabled = false;
            if (this.autoLive) {
                this.myCamera.avIndex = 1;
            } else if (this.talkingEnabled) {
                this.myCamera.avIndex = 2;
            } else {
                this.myCamera.avIndex = 0;
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Acts only when videoWidth is non-zero: the new mode is sent, the show is stopped on the UI
     * thread and the monitor detached, then StartShowRunnable restarts it 500 ms later.
     */
    public void setVideoMode(int videoMode) {
        if (this.videoWidth != 0 || this.videoWidth != 0) {
            if (this.myCamera != null) {
                this.myCamera.setStreamCtrl(this.cameraChannel, videoMode);
                runOnUiThread(new StopShowRunnable(this));
            }
            if (this.videoMonitor != null) {
                this.videoMonitor.TK_deattachCamera();
            }
            this.mainHandler.postDelayed(new StartShowRunnable(this), 500L);
        }
    }

    /**
     * The old channel is fully torn down (monitor, stream, both sound directions) before
     * cameraChannel changes, so every stop call still targets the old channel.
     */
    @Override
    public void onChannelSelected(int channel) {
        this.channelChanging = true;
        int index = 0;
        if (this.videoMonitor != null) {
            this.videoMonitor.TK_deattachCamera();
        }
        myCamera.TK_stopShow(cameraChannel);
        myCamera.TK_stopSoundToPhone(cameraChannel);
        myCamera.TK_stopSoundToDevice(cameraChannel);
        refreshUI();
        onlineLayout.setVisibility(View.VISIBLE);
        firstFrameImage.setVisibility(View.GONE);
        playImage.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.VISIBLE);
        // The calling thread pauses for 500 ms here before the switch continues.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println("OnSpinStreamItemSelected: " + channel);
        this.cameraChannel = channel;
        // Linear search by channelIndex; when no entry matches, selectedChannel and the title keep
        // their old values.
        while (index < this.channelList.size()) {
            if (cameraChannel == this.channelList.get(index).channelIndex) {
                Log.i(logTag, "[btnChangeCh]-mSelectedChannel = " + cameraChannel);
                selectedChannel = this.channelList.get(index);
                this.channelName = selectedChannel.getChannelName();
                titleText.setText(channelName);
                break;
            } else {
                index++;
            }
        }
        // A channel that is not yet connected is started before the change runnable is queued.
        if (!myCamera.TK_isChannelConnected(cameraChannel)) {
            myCamera.TK_start(cameraChannel);
        }
        if (this.autoLive) {
            setSoundState(this.myCamera, this.cameraChannel, this.autoLive);
        }
        // Posted with zero delay, so ChangeChannelRunnable runs after this callback returns rather
        // than inside it.
        mainHandler.postDelayed(new ChangeChannelRunnable(this), 0);
        updateConnStatusUI(connStatus);
    }

    /**
     * Opens the password-change dialog; it cannot be closed by touching outside, and both buttons
     * get the dialog so their listeners can dismiss it.
     */
    @Override
    public void onResult(int result) {
        Logger.logInfo(logTag, "==== clickyes ====");
        this.dialogCancelled = false;
        final AlertDialog modifyDevicePasswordDialog = (new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.HoloAlertDialog))).create();
        modifyDevicePasswordDialog.setIcon(android.R.drawable.ic_menu_more);
        LayoutInflater li = modifyDevicePasswordDialog.getLayoutInflater();
        final View dialogView = li.inflate(R.layout.modify_security_code, null);
        modifyDevicePasswordDialog.setView(dialogView);
        modifyDevicePasswordDialog.setCanceledOnTouchOutside(false);
        final EditText oldPasswordEdit = (EditText) dialogView.findViewById(R.id.edtOldPassword);
        final EditText newPasswordEdit = (EditText) dialogView.findViewById(R.id.edtNewPassword);
        final EditText confirmPasswordEdit = (EditText) dialogView.findViewById(R.id.edtConfirmPassword);
        final Button btnOK = (Button) dialogView.findViewById(R.id.btnOK);
        final Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        btnOK.setOnClickListener(new PasswordChangeClickListener(this, oldPasswordEdit, newPasswordEdit, confirmPasswordEdit, modifyDevicePasswordDialog));
        btnCancel.setOnClickListener(new FinishDialogClickListener(this, modifyDevicePasswordDialog));
        modifyDevicePasswordDialog.show();
    }

    /**
     * Callback required by the interface; nothing happens on confirm.
     */
    @Override
    public void onConfirm(HashMap<Integer, Boolean> nList, int nSize) {
    }

    /**
     * Shared by onCreate and onNewIntent. It reads the extras, resolves camera, device and
     * channel, sets the reconnect and audio flags, then builds the views; extras must contain
     * dev_uid and dev_uuid, and a matching device and channel must exist.
     */
    private void initFromArguments(Bundle extras) {
        // Keeps the screen on and runs full screen for the whole time this view is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.appContext = DvrLiveViewNewActivity.this;
        this.firstFrameWait = true;
        // Both handlers are created here, so every remove method and onDestroy depend on this
        // having run.
        this.mainHandler = new MessageHandler<>(this.connectionCallback);
        this.retryHandler = new MessageHandler<>(this.retryCallback);
        this.devUid = extras.getString("dev_uid");
        this.devUuid = extras.getString("dev_uuid");
        this.viewPassword = extras.getString("view_pwd");
        this.connStatus = extras.getString("conn_status");
        // Both fields read the same key; a missing key gives 0 for either read.
        this.cameraChannel = extras.getInt("camera_channel");
        this.initialChannel = extras.getInt("camera_channel", 0);
        this.monitorIndex = extras.getInt("MonitorIndex", 0);
        this.eventType = extras.getString("event_type", "");
        Logger.logInfo(logTag, "eventType = " + eventType);
        // Matching ignores case and stops at the first hit. The camera's recordMode is set to the
        // channel and the listener is registered.
        for (CameraDevice camera : InitCamActivity.cameraList) {
            if (this.devUid.equalsIgnoreCase(camera.getUid()) && this.devUuid.equalsIgnoreCase(camera.getUuid())) {
                this.myCamera = camera;
                this.myCamera.wifiEnabled = true;
                this.myCamera.recordMode = this.cameraChannel;
                this.myCamera.TK_registerIOTCListener(this.cameraListener);
                break;
            }
        }
        for (DeviceInfo device : InitCamActivity.deviceList) {
            if (this.devUid.equalsIgnoreCase(device.uid) && this.devUuid.equalsIgnoreCase(device.uuid)) {
                this.myDevice = device;
                break;
            }
        }
        // A group matches when its name equals the uid exactly, with case counted; only the first
        // such group is used.
        for (int j = 0; j < InitCamActivity.channelGroups.size(); j++) {
            if (InitCamActivity.channelGroups.get(j).name.equals(this.devUid)) {
                this.channelList = InitCamActivity.channelGroups.get(j).channels;
                for (int i = 0; i < this.channelList.size(); i++) {
                    if (this.cameraChannel == this.channelList.get(i).channelIndex) {
                        this.selectedChannel = this.channelList.get(i);
                        Log.i(logTag, "mSelectedChannel =: " + this.cameraChannel);
                        break;
                    }
                }
                break;
            }
        }

        // Event type "2000" on a type 1 device turns on listening and talking without a reconnect;
        // "2000" on any other device and every other non-empty type force a reconnect; an empty
        // type does not.
        if (this.eventType.equalsIgnoreCase("2000")) {
            if (this.myDevice.devType == 1) {
                this.autoLive = true;
                this.talkingEnabled = true;
            } else {
                removeIframeRunnable();
                this.forceReconnect = true;
            }
        } else if (this.eventType.equalsIgnoreCase("")) {
            this.forceReconnect = false;
        } else {
            removeIframeRunnable();
            this.forceReconnect = true;
        }
        Logger.logInfo(logTag, "mDevice.Type == DEVICE_TYEP_DVR-----> mDevice.Type " + myDevice.devType);
        // For a type 2 device the stream always starts without a tap, because onResume reads this
        // flag.
        if (myDevice.devType == 2) {
            NewMultiViewActivity.openedFromEvent = true;
            Logger.logInfo(logTag, "mDevice.Type == DEVICE_TYEP_DVR-----> isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
        }
        if (this.myCamera != null) {
            Logger.logInfo(logTag, "==== myCamera != null ====");
            this.myCamera.TK_registerIOTCListener(this.cameraListener);
            // A disconnected session, a forced reconnect or an empty status all lead to a
            // disconnect now and a connect 500 ms later through connectRunnable.
            if (!this.myCamera.TK_isSessionConnected() || this.forceReconnect || "".equals(this.connStatus)) {
                Logger.logInfo(logTag, "==== ! myCamera.TK_isSessionConnected() ====");
                this.myCamera.TK_disconnect();
                this.mainHandler.postDelayed(this.connectRunnable, 500);
            }
            syncAudioFormat();
            Log.i(logTag, "---onCreate getVideoMode---");
            this.myCamera.getVideoMode(cameraChannel);
        }
        this.channelName = this.selectedChannel.getChannelName();
        this.initViews();
        // Checked after the views exist; if the permission is missing a request is started and the
        // answer arrives in onRequestPermissionsResult.
        this.hasStoragePermission = checkStoragePermission(this);
    }

    /**
     * Runtime permission checks exist only from Android 6.0; older versions count as granted.
     */
    private boolean checkStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isHasStoragePermission = checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", REQUEST_EXTERNAL_STORAGE);
            Log.e(logTag, "[getStoragePermissions]-申请存储权限：" + isHasStoragePermission);
            return isHasStoragePermission;
        }
        return true;
    }

    /**
     * Returns true only when already granted; otherwise it starts the request, which needs the
     * context to be an Activity, and returns false before the user answers.
     */
    public static boolean checkPermission(Context activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions((Activity) activity, new String[]{permission}, requestCode);
            return false;
        }
    }

    /**
     * Extras are checked for null before initFromArguments reads them.
     */
    private void handleEventIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Logger.logInfo("robinTPNS", "eventToLive");
        if (extras == null) {
            return;
        }
        initFromArguments(extras);
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 36 dp at density 2.625
     * gives 94.5 + 0.5 = 95.
     */
    private int DpToPx(Context context, float xxdpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (xxdpValue * scale + 0.5f);
    }

    /**
     * A null status changes nothing. Connecting shows the spinner; connected loads the channel
     * thumbnail saved by onPause and sets myDevice.hasSnapshot; wrong password and any other
     * status show the background with the matching play image.
     */
    public void updateConnStatusUI(String connStatus) {
        Log.i(logTag, "--- setLiveBgUI --- mConnStatus = " + connStatus);
        if (connStatus != null) {
            if (this.getText(R.string.connstus_connecting).toString().equals(connStatus)) {
                this.spinnerProgressBar.setVisibility(View.VISIBLE);
                this.onlineLayout.setVisibility(View.VISIBLE);
                this.playImage.setVisibility(View.GONE);
                Log.e(logTag, "---progressBar show 1---");
            } else if (this.getText(R.string.connstus_connected).toString().equals(connStatus)) {
                this.eventListButton.setEnabled(true);
                this.onlineLayout.setVisibility(View.VISIBLE);
                this.spinnerProgressBar.setVisibility(View.GONE);
                playImage.setImageResource(R.drawable.btn_play);
                playImage.setVisibility(View.VISIBLE);
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Thumbnail/" + this.myDevice.uid + "/CH" + (cameraChannel + 1) + "/Snapshot/Snapshot.png");
                // A missing file hides the play image too, while an undecodable file keeps it
                // visible over the background.
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        myDevice.hasSnapshot = true;
                        firstFrameImage.setImageBitmap(bitmap);
                        firstFrameImage.setVisibility(View.VISIBLE);
                        backgroundImage.setVisibility(View.GONE);
                        Log.i(logTag, "==== imageView.setImageBitmap(bitmap); ====");
                    } else {
                        myDevice.hasSnapshot = false;
                        firstFrameImage.setVisibility(View.GONE);
                        backgroundImage.setVisibility(View.VISIBLE);
                        Log.i(logTag, "==== imageView.setImageBitmap null; ====");
                    }
                } else {
                    myDevice.hasSnapshot = false;
                    firstFrameImage.setVisibility(View.GONE);
                    playImage.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.VISIBLE);
                    Log.i(logTag, "==== imageView.setImageBitmap not exist ====");
                }
            } else if (this.getText(R.string.connstus_wrong_password).toString().equals(connStatus)) {
                this.onlineLayout.setVisibility(View.VISIBLE);
                this.spinnerProgressBar.setVisibility(View.GONE);
                this.firstFrameImage.setVisibility(View.GONE);
                this.backgroundImage.setVisibility(View.VISIBLE);
                playImage.setImageResource(R.drawable.btn_add_device_unknow);
                playImage.setVisibility(View.VISIBLE);
            } else {
                this.onlineLayout.setVisibility(View.VISIBLE);
                this.spinnerProgressBar.setVisibility(View.GONE);
                this.firstFrameImage.setVisibility(View.GONE);
                this.backgroundImage.setVisibility(View.VISIBLE);
                playImage.setImageResource(R.drawable.btn_add_device_refresh);
                playImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies through a 1024-byte buffer until read returns -1. Both streams are closed after the
     * loop; errors are printed and not rethrown, so callers get no sign of failure.
     */
    void copyFile(String file1, String file2) {

        File source = new File(file1);
        File destination = new File(file2);
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(source);
            fileOutputStream = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileInputStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sound to the phone is always started with the given flag, and both sound buttons are enabled
     * and set to the on or off image to match.
     */
    public void setSoundState(CameraDevice camera, int avChannel, boolean enabled) {
        camera.TK_startSoundToPhone(avChannel, enabled);
        this.soundSwitchButton.setBackgroundResource(enabled ? R.drawable.btn_tb_sound_h : R.drawable.btn_tb_sound_switch);
        this.soundSwitchButton.setEnabled(true);
        this.sideSoundButton.setBackgroundResource(enabled ? R.drawable.btn_lv_sound_s_h : R.drawable.btn_land_sound_switch);
        this.sideSoundButton.setEnabled(true);
    }

    /**
     * A null view is ignored; 1 is high, 3 is medium, and 5 or any other level is low.
     */
    void setResolutionLevelText(TextView textView) {
        if (textView != null) {
            Log.i(logTag, "level = " + this.qualityLevel);
            switch (this.qualityLevel) {
                case 1:
                    textView.setText(R.string.txt_high);
                    break;
                case 3:
                    textView.setText(R.string.txt_medium);
                    break;
                case 5:
                    textView.setText(R.string.txt_low);
                    break;
                default:
                    textView.setText(R.string.txt_low);
                    break;
            }
        }
    }

    /**
     * PORTRAIT when the screen is at least as tall as wide; the two landscape values are told
     * apart by rescaleMonitor from the monitor's earlier width.
     */
    enum FrameMode {
        PORTRAIT,
        LANDSCAPE_ROW_MAJOR,
        LANDSCAPE_COL_MAJOR
    }

    /**
     * Counts recording time on its own thread and pushes the text to the UI about once a second.
     * The loop checks the clock on every pass and runs until stopTimer clears running.
     */
    class DvrLiveViewTask extends Thread {
        final DvrLiveViewNewActivity activity = DvrLiveViewNewActivity.this;
        String timeText;
        long now = 0;
        long lastTick = 0;
        long elapsedMs = 0;
        public boolean running = false;
        Time timeFormatter = new Time();

        public DvrLiveViewTask() {
        }

        /**
         * The loop ends the next time it checks running, which may be after one more pass.
         */
        public void stopTimer() {
            this.running = false;
        }

        @Override
        public void run() {
            this.running = true;
            while (this.running) {
                this.now = System.currentTimeMillis();
                // lastTick starts at 0, so the first pass sees a huge gap and adds nothing. Gaps
                // of 1000 to 1999 ms are added in full, so 1200 ms adds 1200, while a gap of 2500
                // ms adds 0.
                if (this.now - this.lastTick >= 1000) {
                    // a gap of two seconds or more is not added to the elapsed time
                    if (this.now - this.lastTick >= 2000) {
                        this.elapsedMs += 0;
                    } else {
                        this.elapsedMs += this.now - this.lastTick;
                    }
                    this.timeFormatter.set(this.elapsedMs);
                    // elapsedMs is formatted with the %M:%S pattern of Time and then handed to the
                    // UI thread through DvrTimerUpdateRunnable.
                    this.timeText = this.timeFormatter.format("%M:%S");
                    DvrLiveViewNewActivity.this.runOnUiThread(new DvrTimerUpdateRunnable(this));
                    this.lastTick = this.now;
                }
            }
        }
    }


}
