/*
 * Shows one camera's live video full screen, with sound, talk, recording, snapshot, quality and
 * PTZ controls. parseIntentExtras runs from onCreate and again for event intents: it finds the
 * device by uid and uuid in the shared InitCamActivity lists, reconnects when needed and builds
 * the views. onResume re-registers the IOTC listener and either starts the show at once (when
 * openedFromEvent is set) or leaves the tap-to-play overlay up. onPause saves the current frame as
 * a snapshot, stops audio and the show, and ends speech or recording. Each orientation change
 * rebuilds the layout in place. State lives in package-private fields that the separate listener
 * and runnable classes, each built with this activity, read and write.
 */
package com.tutk.kalay;

import android.app.ActionBar;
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
import android.os.Message;
import android.os.StatFs;
import android.text.format.Time;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.actionbarsherlock.app.SherlockActivity;
import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.St_SInfo;
import com.tutk.IOTC.VideoMonitor;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.DelayedTaskScheduler;
import com.tutk.kalay.util.MessageHandler;
import com.tutk.kalay.util.YuvBuffers;
import com.tutk.kalay.view.roundmenu.DLRoundMenuView;
import com.tutk.kalay.xunfei.SpeechRecognizer;
import com.tutk.kalay.xunfei.VoiceLineView;
import com.tutk.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements OkCancelListener so a dialog can call cancel or onConfirm here. It also implements
 * OnTouchListener so the four landscape arrow buttons report both press and release to onTouch.
 */
public class LiveViewNewActivity
        extends SherlockActivity
        implements OkCancelDialog.OkCancelListener, View.OnTouchListener
{
    private static final String LOG_TAG = "LiveViewNewActivity";
    /**
     * Static, so the last name built by generateVideoFileName stays readable from any instance,
     * including helper classes that hold no activity reference.
     */
    private static String videoFileName;

    Button connectionStatusButton;
    /**
     * Set by rescaleMonitor from the screen shape. Any value other than PORTRAIT makes the back
     * key return to portrait instead of leaving, and makes onPause run ReleaseOrientationRunnable.
     */
    FrameMode frameMode = FrameMode.PORTRAIT;
    /**
     * True after setupLandscapeLayout and false after setupPortraitLayout. updateViewState decides
     * which controls are visible from this flag.
     */
    boolean isLandscape = false;

    VideoMonitor videoMonitor = null;
    CameraDevice camera = null;
    SpeechRecognizer speechRecognition = null;
    DeviceInfo cameraInfo = null;
    RecordingTimer recordingTimerThread;
    DelayedTaskScheduler taskScheduler;
    ScheduledExecutorService scheduledPool;
    Handler uiHandler = null;
    Handler decodeHandler = null;

    private RelativeLayout monitorContainer;
    private RelativeLayout cameraInfoContainer;
    RelativeLayout titleBarLayout;
    RelativeLayout toolbarLayout;
    RelativeLayout loadingLayout;
    RelativeLayout onlineLayout;
    private RelativeLayout speakerLayout;
    LinearLayout videoQualityLayout;
    LinearLayout recordingLayout;
    TextView titleText;
    TextView connectionModeText;
    TextView codecText;
    TextView resolutionText;
    TextView resolution1Text;
    TextView frameRateText;
    TextView bitRateText;
    TextView onlineNumberText;
    TextView sidText;
    TextView cmdText;
    TextView frameCountText;
    TextView incompleteFrameCountText;
    TextView recordingText;
    TextView recordingTipText;
    LinearLayout speechLayout;
    VoiceLineView speechVoiceLine;
    TextView speechText;
    private ImageView speechCancelImage;
    ImageButton settingButton;
    ImageButton fullScreenButton;
    private Button maxQualityButton;
    private Button midQualityButton;
    private Button minQualityButton;
    ImageButton soundButton;
    ImageButton soundSwitchButton;
    ImageButton speakerButton;
    ImageButton speakerSwitchButton;
    ImageButton recordingButton;
    ImageButton recordingSwitchButton;
    ImageButton snapshotButton;
    ImageButton snapshotSwitchButton;
    ImageButton qvgaButton;
    ImageButton qvgaSwitchButton;
    ImageButton eventListButton;
    ImageButton verticalButton;
    ImageButton verticalSwitchButton;
    ImageButton horizontalButton;
    ImageButton horizontalSwitchButton;
    LinearLayout cameraInfoLayout;
    ProgressBar progressBar;
    ProgressBar recordingProgressBar;

    /**
     * monitorIndex and channelCopy come from the launching intent's extras. channelCopy holds the
     * same camera_channel value as cameraChannel at parse time.
     */
    private int monitorIndex = -1;
    private int channelCopy = -1;
    private String inputText = "";

    int cameraChannel = 0;
    int frameRate = 0;
    long bitRate = 0L;
    int onlineCount = 0;
    int frameCount = 0;
    int incompleteFrameCount = 0;
    int frameCountDelta = 0;
    /**
     * Decoded frame size. rescaleMonitor returns while either value is zero, and setStreamMode
     * returns while the height is zero.
     */
    int frameHeight;
    int frameWidth;
    /**
     * Whether the PTZ controls are shown. togglePtzPanel flips it after updating the views, and
     * refreshPtzVisibility reapplies it after a layout rebuild.
     */
    private boolean ptzPanelVisible;
    /**
     * While true, onResume and updateViewState request sound to the phone. exitLive also records
     * it as camera.avIndex 1.
     */
    boolean autoStart = false;
    /**
     * Two-way talk is wanted. onResume and updateViewState then start sound to the device, and
     * exitLive records it as avIndex 2 unless autoStart is also set.
     */
    boolean talkingStarted = false;
    boolean recordingStarted = false;
    boolean qvgaEnabled = false;
    boolean resumed = false;
    /**
     * Set when onResume starts sound to the device. updateViewState checks it so it does not start
     * that sound a second time.
     */
    boolean speakingStarted = false;
    boolean finishing = false;
    boolean isPlaying = false;

    private TextView showSidText;
    private TextView showCmdText;
    private TextView bpsText;
    private TextView fpsText;
    private TextView frameRatioText;
    private TextView frameCountSlashText;
    private TextView showOnlineNumberText;

    private ImageButton ptzButton;
    private ImageButton lvPtzButton;

    private ImageButton ptzRightButton;
    private ImageButton ptzLeftButton;
    private ImageButton ptzUpButton;
    ImageButton ptzDownButton;
    private RelativeLayout soundLayout;
    private RelativeLayout speakLayout;
    private DLRoundMenuView roundMenuView;

    /**
     * Hold threshold in ms for the arrow buttons: handlePtzTouch posts the hold message with this
     * delay and compares the press length against it on release.
     */
    public int ptzDelayMillis = 400;

    private int mMiniVideoHeight;
    private int mMiniVideoWidth;

    /**
     * Bundle key and Message.what used as a pair by handlePtzTouch. The release path removes
     * pending hold messages by this what value, so the value must stay dedicated to PTZ holds.
     */
    private final String ptzCmdKey = "ptz_cmd";
    private final int ptzMessageWhat = 101;
    /**
     * Speed byte placed in every PTZ command built in this class, including the stop command sent
     * when a hold ends.
     */
    private final int ptzSpeed = 38;
    Context activityContext;
    String pendingTag = null;
    private LinearLayout nullLayout;
    /**
     * Set in parseIntentExtras and cleared in onPause. onResume uses it with resumeShowPending to
     * choose false rather than true as the second TK_startShow argument.
     */
    private boolean passwordChecked = false;
    boolean liveStopped = false;
    private boolean sessionRestart = false;
    boolean isReconnecting = false;
    boolean isLandscapeSetup = false;
    String eventType = "";
    /**
     * 1 800 000 ms is 30 minutes. timeoutRunnable is posted on uiHandler with this delay each time
     * a view is started from cancel or onResume.
     */
    private final int timeoutMillis = 1800000;
    int retryCount = 0;
    /**
     * -1 means no quality was chosen, so updateViewState leaves the quality buttons alone. Values
     * 1, 3 and 5 map to high, medium and low in setQualityText.
     */
    int qualityLevel = -1;
    String currentPassword = "";
    String pendingPassword = "";
    boolean passwordChecking = false;
    /**
     * Persisted per device uid through SharedPrefsUtils. cancel and onConfirm both store true, and
     * parseIntentExtras reloads it with false as the default.
     */
    boolean notCheckPassword = false;
    boolean sessionStarted = false;
    int pendingMode = 0;
    /**
     * Read when speech mode ends: the vertical and horizontal buttons are re-enabled only while
     * this is true.
     */
    boolean speechEnabled = false;
    private boolean speechRunning = false;
    /**
     * True from the permission request until its result. onPause returns early while it is set,
     * because the system permission dialog pauses the activity and the stream should not be torn
     * down for it.
     */
    private boolean awaitingPermission = false;

    /**
     * Time of the last arrow press in ms. The release path subtracts it from the current time to
     * tell a tap from a hold.
     */
    private long lastPtzPressTime;

    /**
     * Futures for pending scheduled work. Each cancel helper cancels with interruption and sets
     * its field to null, so the next schedule replaces a pending task instead of adding a second
     * one.
     */
    private ScheduledFuture ptzStopFuture = null;
    private ScheduledFuture listenFuture = null;
    ScheduledFuture qvgaFuture = null;
    ScheduledFuture dialogFuture = null;
    ScheduledFuture recordStopFuture = null;

    /**
     * Both permissions are always requested together by checkPermissions. missingPermissions only
     * records which ones were lacking on the last check.
     */
    String[] requiredPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
    List<String> missingPermissions = new ArrayList<>();
    /**
     * Must equal the literal 100 passed to requestPermissions in checkPermissions, or
     * onRequestPermissionsResult never clears awaitingPermission.
     */
    private final int permissionRequestCode = 100;

    /**
     * Choose the decode path. When one is set, parseIntentExtras registers the matching decoder
     * listener, cancel calls the matching show method and onDestroy unregisters it. With both
     * false the plain TK_startShow path is used everywhere.
     */
    boolean yuvMode = false, rgbMode = false;

    /**
     * 180 000 ms is three minutes.
     */
    long viewTimeoutMillis = 180000L;

    boolean inTransition = false;

    /**
     * Key for the per-device password flag in shared preferences; parseIntentExtras sets it to the
     * device uid.
     */
    private String lastDeviceKey;
    String deviceUid;
    private String deviceUuid;
    private String viewPassword = "";
    /**
     * Status text compared with the connecting, connected and wrong-password string resources to
     * pick backgrounds and overlays. It must equal those strings exactly to match; any other text
     * falls through to the default styles.
     */
    String connStatus = "";

    private ImageView firstImage, bgImage;

    ImageView playImage;

    /**
     * Listener objects are created once, each holding this activity. The same instances must be
     * passed when unregistering, so they must not be rebuilt between register and unregister.
     */
    private InterfaceCtrl.SimpleMonitorListener monitorListener = new LiveViewMonitorListener(this);
    private InterfaceCtrl.OnDecoderYuvListener yuvListener = new YuvDecodeLogger(this);
    private InterfaceCtrl.OnDecoderRgbListener rgbListener = new RgbFrameListener(this);

    private InterfaceCtrl.SimpleIRegisterIOTCListener iotcListener = new LiveViewIOTCListener(this);

    private View.OnLongClickListener longClickListener = new TalkLongClickListener(this);

    SpeechRecognizer.ResultListener speechListener = new SpeechPtzListener(this);
    private MessageHandler.MessageCallback videoHandlerCallback = new LiveViewMessageCallback(this);
    private View.OnClickListener clickListener = new LiveViewButtonClickListener(this);
    /**
     * Runnables are posted on uiHandler or scheduled through DelayedTaskScheduler. Each is
     * cancelled through the helper that uses the same field, for example ptzStopRunnable by
     * setStreamMode and ptzHideRunnable by cancelPtzHide.
     */
    private Runnable ptzStopRunnable = new LiveViewStartShowRunnable(this);

    InterfaceCtrl.SimpleCameraListener cameraListener = new LiveViewSnapshotScanListener(this);

    St_SInfo sInfo = null;
    private MessageHandler.MessageCallback uiCallback = new LiveViewMessageHandler(this);

    /**
     * iframeRunnable and timeoutRunnable are removed from uiHandler by cancelIframeTask and
     * cancelTimeoutRunnable, which run in onPause, onKeyDown and parseIntentExtras.
     */
    private Runnable iframeRunnable = new IframeRunnable(this);
    Runnable timeoutRunnable = new LiveViewTimeoutRunnable(this);
    Runnable recordStopRunnable = new DelayedRunRunnable(this);
    private Runnable qvgaRunnable = new DelayedStartListenRunnable(this);
    Runnable listenRunnable = new LiveViewQvgaDelayTask(this);
    Runnable hideInfoRunnable = new LiveViewTimeoutDialogTask(this);
    private Runnable ptzHideRunnable = new LiveViewFinishTask(this);

    /**
     * Layout chosen by rescaleMonitor: PORTRAIT when the screen is at least as tall as it is wide.
     * In landscape the mode is COL_MAJOR when the monitor's current width is larger than the
     * screen width, and ROW_MAJOR otherwise.
     */
    enum FrameMode {
        PORTRAIT, LANDSCAPE_ROW_MAJOR, LANDSCAPE_COL_MAJOR
    }

    /**
     * Dismissing the dialog stores the skip flag for this uid and then restarts the show. The
     * watch timeout is re-armed, the loading spinner shown and the play image hidden, the show
     * started through whichever decode path is active, and finally the monitor is reattached to
     * the camera.
     */
    @Override
    public void cancel() {
        notCheckPassword = true;
        SharedPrefsUtils.putValue(this, lastDeviceKey, true);
        if (videoMonitor != null) {
            videoMonitor.TK_deattachCamera();
        }
        // Removing before posting keeps at most one timeout pending on uiHandler.
        cancelTimeoutRunnable();
        uiHandler.postDelayed(timeoutRunnable, timeoutMillis);
        progressBar.setVisibility(View.VISIBLE);
        onlineLayout.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.GONE);
        if (rgbMode) {
            camera.TK_startShowWithRGB(cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        } else if (yuvMode) {
            camera.TK_startShowWithYUV(cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        } else {
            camera.TK_startShow(cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
        }
        videoMonitor.TK_attachCamera(camera, cameraChannel);
    }

    /**
     * Only request code 2 coming back with result code 1 closes this screen; every other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 1) {
            finish();
        }
    }

    /**
     * Handles rotation in place. The monitor's scale is reset, then the layout builder for the new
     * orientation rebuilds the params; any other orientation value leaves the layout as it was.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logInfo(LOG_TAG, "==== onConfigurationChanged run ====");
        if (videoMonitor != null) {
            videoMonitor.scaleReset();
        }
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                setupLandscapeLayout();
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                setupPortraitLayout();
                break;
        }
    }

    /**
     * The handlers are created before parseIntentExtras because that call can reach
     * cancelIframeTask, which uses uiHandler. taskScheduler is created afterwards and is first
     * used by stopRecording.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(LOG_TAG, "==== onCreate run ====");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        uiHandler = new MessageHandler<>(uiCallback);
        decodeHandler = new MessageHandler<>(videoHandlerCallback);
        parseIntentExtras(bundle);
        taskScheduler = new DelayedTaskScheduler(2, 3, 10000L);
    }

    /**
     * Stops the watch timeout, disconnects the camera and unregisters the listeners this screen
     * registered. The YUV buffers are released only on the YUV path.
     */
    @Override
    protected void onDestroy() {
        cancelTimeoutRunnable();
        if (camera != null) {
            camera.TK_disconnect();
            camera.TK_unregisterIOTCListener(iotcListener);
            if (yuvMode) {
                camera.TK_unRegisterYuvListener(yuvListener);
                YuvBuffers.release();
            }
            if (rgbMode) {
                camera.TK_unRegisterRgbListener(rgbListener);
            }
        }

        super.onDestroy();
    }

    /**
     * In landscape, the back key posts LiveViewBackToPortraitRunnable and returns without calling
     * super, so the default back action does not run. In portrait it cancels the iframe task and
     * calls exitLive(0), which finishes the activity before the super call.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logInfo(LOG_TAG, "==== onKeyDown ====");

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Logger.logInfo(LOG_TAG, "==== onKeyDown KEYCODE_BACK====");

            if (frameMode != FrameMode.PORTRAIT) {
                Logger.logInfo(LOG_TAG, "==== onKeyDown SCREEN_ORIENTATION_SENSOR_PORTRAIT====");
    			/*landscape--> portait*/
                runOnUiThread(new LiveViewBackToPortraitRunnable(this));
                return false;
            } else if (frameMode == FrameMode.PORTRAIT) {
                Logger.logInfo(LOG_TAG, "==== onKeyDown quit====");
                cancelIframeTask();
                exitLive(0);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // eventType is overwritten before the check, so an intent without event_type still resets
        // it to the empty string.
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            eventType = bundle.getString("event_type", "");
            Boolean mIsOnNew = false;
            if ("".equalsIgnoreCase(eventType)) {
                mIsOnNew = true;
            }

            Log.i(LOG_TAG, "onNewIntent mIsOnNew = " + mIsOnNew + " eventType = " + eventType);
            // Only intents with a non-empty event_type are handled; handleEventIntent re-runs
            // parseIntentExtras with the new extras.
            if (!mIsOnNew) {
                handleEventIntent(intent);
            }
        }
    }

    /**
     * Teardown when leaving the screen. It is skipped entirely while a permission request is on
     * screen, so the request does not cost the running stream.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(LOG_TAG, "[onPause]-是否在申请权限：" + awaitingPermission);
        if (awaitingPermission) {
            return;
        }
        cancelTimeoutRunnable();
        cancelIframeTask();
        // Cleared so the next onResume does not take the resumeShowPending shortcut unless the
        // intent is parsed again.
        passwordChecked = false;
        if (camera != null) {
            // The frame is saved to Thumbnail/<uid>/Snapshot/Snapshot.png under external storage,
            // the path updateLiveBackground later loads as the idle preview. Each folder is
            // created one level at a time because File.mkdir does not create missing parents.
            String snapshotDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            File mPathFile = new File(snapshotDir + "/Thumbnail/");
            File uuidDir = new File(mPathFile.getAbsolutePath() + File.separator + camera.getUid());
            File mPathFile2 = new File(uuidDir.getAbsolutePath() + File.separator + "Snapshot");
            if (!mPathFile.exists()) {
                try {
                    mPathFile.mkdir();
                } catch (SecurityException se) {
                }
            }
            if (!uuidDir.exists()) {
                try {
                    uuidDir.mkdir();
                } catch (SecurityException se) {

                }
            }
            if (!mPathFile2.exists()) {
                try {
                    mPathFile2.mkdir();
                } catch (SecurityException se) {
                }
            }
            // One fixed file name per device, so every pause overwrites the previous frame.
            String fileName = mPathFile2.getAbsoluteFile() + File.separator + "Snapshot" + ".png";
            // The capture is taken before TK_stopShow, while the current bitmap still exists; the
            // result is only logged.
            boolean success = camera.TK_setSnapshotByCurrentBitmap(cameraChannel, fileName, 0);
            Log.i(LOG_TAG, "截图, 解码方式：" + NewMultiViewActivity.isCodecUnavailable + ", 是否成功：" + success);

            if (videoMonitor != null) {
                videoMonitor.TK_deattachCamera();
            }

            // After detaching the monitor: clear wifiEnabled, stop the echo canceler for devType
            // 1, unregister the listener, stop both audio directions, and finally stop the show.
            camera.wifiEnabled = false;
            if (cameraInfo.devType == 1) {
                camera.TK_stopAcousticEchoCanceler();
            }
            camera.TK_unregisterIOTCListener(iotcListener);
            camera.TK_stopSoundToDevice(cameraChannel);
            camera.TK_stopSoundToPhone(cameraChannel);
            camera.TK_stopShow(cameraChannel);
        }

        // Speech and recording are ended here so neither outlives the stream; their helpers also
        // restore the related buttons.
        if (speechRunning) {
            exitSpeechMode();
        }

        if (recordingStarted) {
            stopRecording();
        }

        // With these flags cleared, a later resume starts without sound or talk unless an event
        // intent turns them on again.
        autoStart = false;
        talkingStarted = false;
        recordingStarted = false;
        speakingStarted = false;
        NewMultiViewActivity.openedFromEvent = false;

        // ReleaseOrientationRunnable runs on the UI thread only when the screen was paused in a
        // landscape frame mode.
        if (frameMode != FrameMode.PORTRAIT) {
            runOnUiThread(new ReleaseOrientationRunnable(this));
        }
    }

    /**
     * Only the result for code 100 clears awaitingPermission. The grant results are not read here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequestCode == requestCode) {
            awaitingPermission = false;
        }
    }

    /**
     * Re-registers listeners and restarts the stream if auto-run is set; otherwise it shows the
     * tap-to-play overlay. camera is null when the device was not found, and is checked before
     * use.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            // wifiEnabled is set again because onPause and exitLive clear it.
            camera.wifiEnabled = true;
        }
        deinitLiveUI();
        // A status saved as connected is changed to disconnected when the channel is no longer
        // connected. The overlay then shows the refresh state rather than a play button for a lost
        // link.
        boolean isConnected = camera != null && camera.TK_isChannelConnected(cameraChannel);
        LogUtils.I(LOG_TAG, "onResume isConnected = " + isConnected + ", mConnStatus = " + connStatus);
        if (!isConnected && getText(R.string.connstus_connected).toString().equals(connStatus)) {
            connStatus = getText(R.string.connstus_disconnect).toString();
            if (null != connectionStatusButton) {
                connectionStatusButton.setText(connStatus);
                connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
            }
        }
        // A null or empty status leaves the overlay as deinitLiveUI left it.
        if (connStatus != null && !connStatus.equals("")) {
            updateLiveBackground(connStatus);
        }
        resumed = true;
        if (camera != null) {
            camera.TK_registerIOTCListener(iotcListener);
            Logger.logInfo(LOG_TAG, "LiveView 0x1ff, onResume----->startShow() isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
            // Opened from an event, the stream starts at once under the 30-minute timeout and the
            // overlay is hidden. Otherwise the tap-to-play overlay stays visible.
            if (NewMultiViewActivity.openedFromEvent) {
                // Event type 2000 on devType 1 also turns on sound and talk here, as
                // parseIntentExtras does.
                if (eventType.equalsIgnoreCase("2000")) {
                    if (cameraInfo.devType == 1) {
                        autoStart = true;
                        talkingStarted = true;
                    }
                }
                cancelTimeoutRunnable();
                uiHandler.postDelayed(timeoutRunnable, timeoutMillis);
                onlineLayout.setVisibility(View.GONE);
                // resumeShowPending is used once: the show starts with false as its second
                // argument and the flag is cleared.
                if (passwordChecked && NewMultiViewActivity.resumeShowPending) {
                    camera.TK_startShow(cameraChannel, false, NewMultiViewActivity.isCodecUnavailable, false);
                    NewMultiViewActivity.resumeShowPending = false;
                } else {
                    Logger.logInfo(LOG_TAG, "LiveView 0x1ff, onResume----->startShow()");
                    camera.TK_startShow(cameraChannel, true, NewMultiViewActivity.isCodecUnavailable, false);
                }
            } else {
                onlineLayout.setVisibility(View.VISIBLE);
            }

            // Auto playing sound.
            if (autoStart && frameMode == FrameMode.PORTRAIT) {
                setSoundState(camera, cameraChannel, autoStart);
            } else if (autoStart && frameMode != FrameMode.PORTRAIT) {
                setSoundState(camera, cameraChannel, autoStart);
            } else {
                soundSwitchButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
            }

            // Auto take sound.
            if (talkingStarted && frameMode == FrameMode.PORTRAIT) {
                speakingStarted = true;
                camera.TK_startSoundToDevice(cameraChannel);
            } else if (talkingStarted && frameMode != FrameMode.PORTRAIT) {
                speakingStarted = true;
                camera.TK_startSoundToDevice(cameraChannel);
            }

            speakerSwitchButton.setBackgroundResource(talkingStarted ? R.drawable.btn_lv_talking_h : R.drawable.btn_call_on_switch);
            speakerButton.setBackgroundResource(talkingStarted ? R.drawable.btn_lv_talking_s_h : R.drawable.btn_land_call_on_switch);
        }

        // Attached last, after listeners are registered and any show has been started.
        videoMonitor.TK_attachCamera(camera, cameraChannel);
    }

    /**
     * Each arrow passes its own command code to handlePtzTouch (up 1, down 2, left 3, right 6).
     * ACTION_DOWN shows the pressed image and starts timing, ACTION_UP restores the image and
     * settles tap or hold. Other actions are ignored, and true is always returned, so these views
     * never receive a click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (v.getId()) {
            case R.id.iv_lv_ptz_up:
                if (ev.getAction() == MotionEvent.ACTION_DOWN)//按下
                {
                    ptzUpButton.setBackgroundResource(R.drawable.btn_lv_ptz_up_h);
                    handlePtzTouch(1, 0);
                } else if (ev.getAction() == MotionEvent.ACTION_UP)//未按下
                {
                    ptzUpButton.setBackgroundResource(R.drawable.btn_lv_ptz_up_n);
                    handlePtzTouch(1, 1);
                }
                break;
            case R.id.iv_lv_ptz_down:
                if (ev.getAction() == MotionEvent.ACTION_DOWN)//按下
                {
                    ptzDownButton.setBackgroundResource(R.drawable.btn_lv_ptz_down_h);
                    handlePtzTouch(2, 0);
                } else if (ev.getAction() == MotionEvent.ACTION_UP)//未按下
                {
                    ptzDownButton.setBackgroundResource(R.drawable.btn_lv_ptz_down_n);
                    handlePtzTouch(2, 1);
                }
                break;
            case R.id.iv_lv_ptz_left:
                if (ev.getAction() == MotionEvent.ACTION_DOWN)//按下
                {
                    ptzLeftButton.setBackgroundResource(R.drawable.btn_lv_ptz_left_h);
                    handlePtzTouch(3, 0);
                } else if (ev.getAction() == MotionEvent.ACTION_UP)//未按下
                {
                    ptzLeftButton.setBackgroundResource(R.drawable.btn_lv_ptz_left_n);
                    handlePtzTouch(3, 1);
                }
                break;
            case R.id.iv_lv_ptz_right:
                if (ev.getAction() == MotionEvent.ACTION_DOWN)//按下
                {
                    ptzRightButton.setBackgroundResource(R.drawable.btn_lv_ptz_right_h);
                    handlePtzTouch(6, 0);
                } else if (ev.getAction() == MotionEvent.ACTION_UP)//未按下
                {
                    ptzRightButton.setBackgroundResource(R.drawable.btn_lv_ptz_right_n);
                    handlePtzTouch(6, 1);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * LiveViewHideProgressRunnable is posted only when the progress bar exists, is visible and the
     * live view has stopped; otherwise nothing is queued.
     */
    final void resetProgress() {
        Logger.logInfo(LOG_TAG, "==== reMoveprogress ====");
        if (null != progressBar && View.VISIBLE == progressBar.getVisibility() && liveStopped) {
            this.runOnUiThread(new LiveViewHideProgressRunnable(this));
        }
    }


    /**
     * Needs a decoded frame size, the monitor and its container, and returns early if any is
     * missing. Example: on a 1920x1080 screen with the monitor width at MATCH_PARENT (-1), -1 is
     * not greater than 1920, so the mode becomes LANDSCAPE_ROW_MAJOR and the params become
     * 1920x1080. On a 1080x1920 screen the mode is PORTRAIT and the params are left unchanged.
     */
    final void rescaleMonitor() {
        if (frameWidth == 0 || frameHeight == 0) {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        if (videoMonitor == null || monitorContainer == null) {
            return;
        }

        Logger.logInfo(LOG_TAG, "==== reScaleMonitor run ==== screenHeight = " + screenHeight + " screenWidth = " + screenWidth);

        int width = screenWidth;
        if (screenHeight >= screenWidth) {
            frameMode = FrameMode.PORTRAIT;
        } else if (videoMonitor.getLayoutParams().width > width) {
            frameMode = FrameMode.LANDSCAPE_COL_MAJOR;
            videoMonitor.getLayoutParams().width = width;
            videoMonitor.getLayoutParams().height = screenHeight;
        } else {
            frameMode = FrameMode.LANDSCAPE_ROW_MAJOR;
            videoMonitor.getLayoutParams().width = width;
            videoMonitor.getLayoutParams().height = screenHeight;
        }

        // The final size is kept in mMiniVideoWidth and mMiniVideoHeight, then LayoutRefresher
        // runs on the UI thread.
        this.mMiniVideoHeight = videoMonitor.getLayoutParams().height;
        this.mMiniVideoWidth = videoMonitor.getLayoutParams().width;
        Logger.logInfo(LOG_TAG, "==== mMiniVideoHeight ==== " + this.mMiniVideoHeight + " ==== mMiniVideoWidth ==== " + this.mMiniVideoWidth + " mFrameMode = " + this.frameMode);
        this.runOnUiThread(new LayoutRefresher(this));
    }

    /**
     * Cancels with interruption and clears the field, so setStreamMode never leaves two delayed
     * runs queued.
     */
    private void cancelPtzStop() {
        if (ptzStopFuture != null) {
            ptzStopFuture.cancel(true);
            ptzStopFuture = null;
        }
    }

    /**
     * Applies ptzPanelVisible without changing it. Landscape shows or hides the four arrow
     * buttons. Portrait always hides them and swaps the round menu with the sound layout.
     */
    private void refreshPtzVisibility() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ptzPanelVisible) {
                lvPtzButton.setBackgroundResource(R.drawable.btn_lv_ptz_h);
                ptzLeftButton.setVisibility(View.VISIBLE);
                ptzRightButton.setVisibility(View.VISIBLE);
                ptzUpButton.setVisibility(View.VISIBLE);
                ptzDownButton.setVisibility(View.VISIBLE);
            } else {
                lvPtzButton.setBackgroundResource(R.drawable.btn_lv_ptz_n);
                ptzLeftButton.setVisibility(View.GONE);
                ptzRightButton.setVisibility(View.GONE);
                ptzUpButton.setVisibility(View.GONE);
                ptzDownButton.setVisibility(View.GONE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ptzLeftButton.setVisibility(View.GONE);
            ptzRightButton.setVisibility(View.GONE);
            ptzUpButton.setVisibility(View.GONE);
            ptzDownButton.setVisibility(View.GONE);
            if (ptzPanelVisible) {
                ptzButton.setBackgroundResource(R.drawable.btn_ptz_h);
                roundMenuView.setVisibility(View.VISIBLE);
                soundLayout.setVisibility(View.GONE);
            } else {
                ptzButton.setBackgroundResource(R.drawable.btn_ptz_n);
                roundMenuView.setVisibility(View.GONE);
                soundLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Landscape layout: the video container fills the parent, the quality list becomes a vertical
     * column on the right, the 36 dp title bar is brought to the front, and the up arrow sits 36
     * dp below the top. rescaleMonitor runs only after the new monitor params are set, because it
     * reads them.
     */
    private void setupLandscapeLayout() {
        Log.d(LOG_TAG, "---setupViewInLandscapeLayout---");
        isLandscape = true;

        // Video Layout
        ConstraintLayout.LayoutParams paramsMonitorContainer = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        monitorContainer.setLayoutParams(paramsMonitorContainer);
        isLandscapeSetup = true;

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        videoMonitor.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 36));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        nullLayout.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoQualityLayout.setOrientation(LinearLayout.VERTICAL);
        videoQualityLayout.setLayoutParams(params3);

        // Title Bar
        ConstraintLayout.LayoutParams paramsTitleBar = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 36));
        titleBarLayout.setLayoutParams(paramsTitleBar);
        titleBarLayout.bringToFront();

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.setMargins(0, dpToPx(this, 36), 0, 0);
        params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params5.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // 10 dp of padding is applied to the down arrow only.
        int devicePixel = dpToPx(this, 10);
        ptzDownButton.setPadding(devicePixel, devicePixel, devicePixel, devicePixel);

        ptzUpButton.setLayoutParams(params5);

        rescaleMonitor();

        updateViewState();
        refreshPtzVisibility();

        // A new global layout listener is added to the toolbar each time this method runs.
        toolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this));
    }

    /**
     * Portrait layout built from ConstraintLayout percentages. The video container takes 40% of
     * the height below the camera info, the speaker panel another 40% below the container, and the
     * title bar 10%. The monitor keeps 35 dp margins above and below inside its container.
     */
    private void setupPortraitLayout() {
        int mScreenWidth, mScreenHeight;
        Log.d(LOG_TAG, "---setupViewInPortraitLayout---");
        isLandscape = false;

        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        mScreenWidth = screenSize.x;
        mScreenHeight = screenSize.y;
        int videoAreaTop = (mScreenHeight - cameraInfoContainer.getHeight() - titleBarLayout.getHeight()) / 2;

        // Video Layout
        ConstraintLayout.LayoutParams paramsMonitorContainer = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
        paramsMonitorContainer.topToBottom = R.id.layoutCameraInfo;
        paramsMonitorContainer.matchConstraintPercentHeight = 0.4f;
        monitorContainer.setLayoutParams(paramsMonitorContainer);
        monitorContainer.setBackgroundColor(Color.BLACK);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.setMargins(0, dpToPx(this, 35), 0, dpToPx(this, 35));
        videoMonitor.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 36));
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nullLayout.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 36));
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoQualityLayout.setOrientation(LinearLayout.HORIZONTAL);
        videoQualityLayout.setLayoutParams(params3);

        ConstraintLayout.LayoutParams params4 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
        params4.topToBottom = R.id.relayoutContainler;
        params4.matchConstraintPercentHeight = 0.4f;
        speakerLayout.setLayoutParams(params4);

        ConstraintLayout.LayoutParams params5 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
        params5.matchConstraintPercentHeight = 0.1f;
        titleBarLayout.setLayoutParams(params5);

        // Runs after the params are replaced so the frame mode is chosen from the new layout, then
        // view state and PTZ visibility are reapplied.
        rescaleMonitor();

        updateViewState();
        refreshPtzVisibility();
    }

    /**
     * Shows the speech panel and starts listening if a recognizer exists, then disables the
     * controls that would compete with speech. exitSpeechMode reverses this.
     */
    final void enterSpeechMode() {
        LinearLayout layout = speechLayout;
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        if (null != speechRecognition) {
            speechRunning = true;
            speechRecognition.startListening();
        }

        recordingSwitchButton.setEnabled(false);
        soundSwitchButton.setEnabled(false);
        speakerSwitchButton.setEnabled(false);
        snapshotSwitchButton.setEnabled(false);
        qvgaSwitchButton.setEnabled(false);
        eventListButton.setEnabled(false);
        settingButton.setEnabled(false);
        verticalSwitchButton.setEnabled(false);
        horizontalSwitchButton.setEnabled(false);
    }

    /**
     * Stops the recognizer before the controls come back. Each control that exists is re-enabled,
     * except the vertical and horizontal pairs, which follow speechEnabled.
     */
    final void exitSpeechMode() {
        if (null != speechLayout) {
            speechLayout.setVisibility(View.GONE);
        }
        Log.i("SpeechRecognition", "isSpeech = " + speechRunning + ", mSpeechRecognitionIat = " + speechRecognition);
        if (null != speechRecognition) {
            speechRunning = false;
            speechRecognition.stopListening();
        }
        if (recordingSwitchButton != null) {
            recordingSwitchButton.setEnabled(true);
        }

        if (soundSwitchButton != null) {
            soundSwitchButton.setEnabled(true);
        }

        if (speakerSwitchButton != null) {
            speakerSwitchButton.setEnabled(true);
        }

        if (snapshotSwitchButton != null) {
            snapshotSwitchButton.setEnabled(true);
        }

        if (qvgaSwitchButton != null) {
            qvgaSwitchButton.setEnabled(true);
        }

        if (eventListButton != null) {
            eventListButton.setEnabled(true);
        }

        if (settingButton != null) {
            settingButton.setEnabled(true);
        }

        if (verticalSwitchButton != null) {
            if (speechEnabled) {
                verticalSwitchButton.setEnabled(true);
                verticalButton.setEnabled(true);
            } else {
                verticalSwitchButton.setEnabled(false);
                verticalButton.setEnabled(false);
            }
        }

        if (horizontalSwitchButton != null) {
            if (speechEnabled) {
                horizontalSwitchButton.setEnabled(true);
                horizontalButton.setEnabled(true);
            } else {
                horizontalSwitchButton.setEnabled(false);
                horizontalButton.setEnabled(false);
            }
        }
        Log.i(LOG_TAG, "设置Enable-2：" + speechEnabled);
    }

    /**
     * Must run after camera and cameraInfo are resolved: the title reads the nickname and the
     * monitor is attached to the camera here. It hides the action bar, inflates the layout, looks
     * up the views and installs listeners, then builds the portrait layout and the round-menu
     * listeners.
     */
    private void initViews() {
        Logger.logInfo(LOG_TAG, "==== setupViewInPortraitLayout run ==== type = " + NewMultiViewActivity.isCodecUnavailable);
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.titlebar);
        actionBar.hide();

        setContentView(R.layout.live_view_acty);
        monitorContainer = (RelativeLayout) findViewById(R.id.relayoutContainler);
        cameraInfoContainer = (RelativeLayout) findViewById(R.id.layoutCameraInfo);
        titleBarLayout = (RelativeLayout) findViewById(R.id.layoutTitleBar);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbarLayout);
        speakerLayout = (RelativeLayout) findViewById(R.id.speakerLayout);

        soundLayout = (RelativeLayout) findViewById(R.id.layout_sound);
        speakLayout = (RelativeLayout) findViewById(R.id.layout_speak);
        roundMenuView = (DLRoundMenuView) findViewById(R.id.dl_rmv);

        ptzButton = (ImageButton) findViewById(R.id.btn_ptz);
        lvPtzButton = (ImageButton) findViewById(R.id.btn_lv_ptz);
        ptzButton.setOnClickListener(clickListener);
        lvPtzButton.setOnClickListener(clickListener);

        ptzRightButton = (ImageButton) findViewById(R.id.iv_lv_ptz_right);
        ptzLeftButton = (ImageButton) findViewById(R.id.iv_lv_ptz_left);
        ptzUpButton = (ImageButton) findViewById(R.id.iv_lv_ptz_up);
        ptzDownButton = (ImageButton) findViewById(R.id.iv_lv_ptz_down);
        ptzRightButton.setOnTouchListener(this);
        ptzLeftButton.setOnTouchListener(this);
        ptzUpButton.setOnTouchListener(this);
        ptzDownButton.setOnTouchListener(this);

        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(cameraInfo.nickname);
        titleText.setOnClickListener(clickListener);

        settingButton = (ImageButton) findViewById(R.id.bar_right_imgBtn);
        settingButton.setBackgroundResource(R.drawable.btn_seting_switch);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(clickListener);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        onlineLayout = (RelativeLayout) findViewById(R.id.rl_online);
        firstImage = (ImageView) findViewById(R.id.item_first_image);
        bgImage = (ImageView) findViewById(R.id.item_bg_image);
        playImage = (ImageView) findViewById(R.id.play_img);

        // When the screen is opened from an event the overlay is hidden, because onResume starts
        // the stream without a tap.
        if (NewMultiViewActivity.openedFromEvent) {
            onlineLayout.setVisibility(View.GONE);
        } else {
            onlineLayout.setVisibility(View.VISIBLE);
        }
        progressBar = (ProgressBar) findViewById(R.id.s_progressBar);
        recordingProgressBar = (ProgressBar) findViewById(R.id.recodingprogressBar);

        soundButton = (ImageButton) findViewById(R.id.btn_sound);
        soundSwitchButton = (ImageButton) findViewById(R.id.btnSound);
        speakerButton = (ImageButton) findViewById(R.id.btn_speaker);
        speakerSwitchButton = (ImageButton) findViewById(R.id.btnSpeaker);
        recordingButton = (ImageButton) findViewById(R.id.button_recording);
        recordingSwitchButton = (ImageButton) findViewById(R.id.buttonRecording);
        snapshotButton = (ImageButton) findViewById(R.id.button_snapshot);
        snapshotSwitchButton = (ImageButton) findViewById(R.id.buttonSnapshot);
        qvgaButton = (ImageButton) findViewById(R.id.button_QVGA);
        qvgaSwitchButton = (ImageButton) findViewById(R.id.buttonQVGA);
        fullScreenButton = (ImageButton) findViewById(R.id.btnFullScreen);
        eventListButton = (ImageButton) findViewById(R.id.btn_eventlist);
        verticalButton = (ImageButton) findViewById(R.id.button_vertical);
        verticalSwitchButton = (ImageButton) findViewById(R.id.buttonVertical);
        horizontalButton = (ImageButton) findViewById(R.id.button_horizontal);
        horizontalSwitchButton = (ImageButton) findViewById(R.id.buttonHorizontal);
        nullLayout = (LinearLayout) findViewById(R.id.null_layout);

        videoQualityLayout = (LinearLayout) findViewById(R.id.videoQualityLayout);
        recordingLayout = (LinearLayout) findViewById(R.id.layoutRecording);

        maxQualityButton = (Button) findViewById(R.id.btnMAX);
        midQualityButton = (Button) findViewById(R.id.btnMID);
        minQualityButton = (Button) findViewById(R.id.btnMIN);

        recordingTipText = (TextView) findViewById(R.id.recording_tip);
        recordingText = (TextView) findViewById(R.id.tvRecording);

        connectionStatusButton = (Button) findViewById(R.id.btn_ConnectionStatus);
        connectionStatusButton.bringToFront();

        resolutionText = (TextView) findViewById(R.id.txtResolution);
        resolution1Text = (TextView) findViewById(R.id.txtResolution1);
        cameraInfoLayout = (LinearLayout) findViewById(R.id.pnlCameraInfo);
        // The statistics panel starts hidden.
        cameraInfoLayout.setVisibility(View.GONE);

        fpsText = (TextView) findViewById(R.id.txtShowFPS);
        bpsText = (TextView) findViewById(R.id.txtShowBPS);
        showOnlineNumberText = (TextView) findViewById(R.id.txtShowOnlineNumber);
        showSidText = (TextView) findViewById(R.id.txtShowSID);
        showCmdText = (TextView) findViewById(R.id.txtShowCMD);
        frameRatioText = (TextView) findViewById(R.id.txtShowFrameRatio);
        frameCountSlashText = (TextView) findViewById(R.id.txtFrameCountSlash);
        connectionModeText = (TextView) findViewById(R.id.txtConnectionMode);
        codecText = (TextView) findViewById(R.id.txtCodec);
        resolutionText = (TextView) findViewById(R.id.txtResolution);
        frameRateText = (TextView) findViewById(R.id.txtFrameRate);
        bitRateText = (TextView) findViewById(R.id.txtBitRate);
        onlineNumberText = (TextView) findViewById(R.id.txtOnlineNumber);
        sidText = (TextView) findViewById(R.id.txtSID);
        cmdText = (TextView) findViewById(R.id.txtCMD);
        frameCountText = (TextView) findViewById(R.id.txtFrameCount);
        incompleteFrameCountText = (TextView) findViewById(R.id.txtIncompleteFrameCount);
        this.connectionModeText.setText("");

        speechLayout = (LinearLayout) findViewById(R.id.layout_speech);
        speechCancelImage = (ImageView) findViewById(R.id.speech_cancel);
        speechCancelImage.setOnClickListener(new SpeechCancelClickListener(this));

        speechVoiceLine = (VoiceLineView) findViewById(R.id.icon_speech);
        speechText = (TextView) findViewById(R.id.text_speech);

        soundButton.setOnClickListener(clickListener);
        soundSwitchButton.setOnClickListener(clickListener);
        speakerButton.setOnClickListener(clickListener);
        speakerSwitchButton.setOnClickListener(clickListener);
        recordingButton.setOnClickListener(clickListener);
        recordingSwitchButton.setOnClickListener(clickListener);
        snapshotButton.setOnClickListener(clickListener);
        snapshotSwitchButton.setOnClickListener(clickListener);
        qvgaButton.setOnClickListener(clickListener);
        qvgaSwitchButton.setOnClickListener(clickListener);
        fullScreenButton.setOnClickListener(clickListener);
        eventListButton.setOnClickListener(clickListener);
        verticalButton.setOnClickListener(clickListener);
        verticalSwitchButton.setOnClickListener(clickListener);
        horizontalButton.setOnClickListener(clickListener);
        horizontalSwitchButton.setOnClickListener(clickListener);
        maxQualityButton.setOnClickListener(clickListener);
        midQualityButton.setOnClickListener(clickListener);
        minQualityButton.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
        onlineLayout.setOnClickListener(clickListener);

        // Only the portrait talk button gets the long-click listener.
        speakerSwitchButton.setOnLongClickListener(longClickListener);

        // The retry counter restarts at zero each time the views are built.
        retryCount = 0;

        videoMonitor = (VideoMonitor) findViewById(R.id.mVideoMonitor);
        videoMonitor.TK_setMonitorListener(monitorListener);
        // The first attach happens here; onResume and cancel attach again later.
        videoMonitor.TK_attachCamera(camera, cameraChannel);

        // The landscape talk button starts hidden.
        speakerButton.setVisibility(View.GONE);

        // Views always start in the portrait layout; a later configuration change switches to
        // landscape.
        setupPortraitLayout();
        setupPtzListeners();
    }

    /**
     * Reapplies the state-dependent views after a layout rebuild. This covers orientation
     * visibility, recording indicators, talk images, locked controls until the live view stops,
     * the connection badge, sound state and the highlighted quality.
     */
    private void updateViewState() {
        resetProgress();
        if (isLandscape) {
            connectionStatusButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            if (recordingStarted) {
                recordingLayout.setVisibility(View.VISIBLE);
                recordingButton.setBackgroundResource(R.drawable.btn_lv_record_stop);
                snapshotButton.setEnabled(false);
                qvgaButton.setEnabled(false);
            }
        } else {

            connectionStatusButton.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.VISIBLE);
            if (recordingStarted) {
                recordingLayout.setVisibility(View.VISIBLE);
                recordingSwitchButton.setBackgroundResource(R.drawable.btn_lv_record_stop);
                snapshotSwitchButton.setEnabled(false);
                qvgaSwitchButton.setEnabled(false);

            }
        }

        // Sound to the device starts here only when talk is wanted and not yet running. This
        // branch does not set speakingStarted.
        if (talkingStarted && !speakingStarted) {
            if (null != camera) {
                camera.TK_startSoundToDevice(cameraChannel);
                speakerSwitchButton.setBackgroundResource(R.drawable.btn_lv_talking_h);
                speakerButton.setBackgroundResource(R.drawable.btn_lv_talking_s_h);
            }
        } else {
            recordingProgressBar.setVisibility(View.GONE);
            speakerSwitchButton.setBackgroundResource(R.drawable.btn_call_on_switch);
            speakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
        }

        // These two lines set the final talk images from talkingStarted alone, whatever the branch
        // above chose.
        speakerSwitchButton.setBackgroundResource(!talkingStarted ? R.drawable.btn_call_on_switch : R.drawable.btn_lv_talking_h);
        speakerButton.setBackgroundResource(!talkingStarted ? R.drawable.btn_land_call_on_switch : R.drawable.btn_lv_talking_s_h);

        // Until onLiveStopped sets liveStopped, the portrait controls stay disabled and the
        // full-screen button stays hidden.
        if (!liveStopped) {
            recordingSwitchButton.setEnabled(false);
            soundSwitchButton.setEnabled(false);
            speakerSwitchButton.setEnabled(false);
            snapshotSwitchButton.setEnabled(false);
            qvgaSwitchButton.setEnabled(false);
            eventListButton.setEnabled(false);
            settingButton.setEnabled(false);
            verticalSwitchButton.setEnabled(false);
            horizontalSwitchButton.setEnabled(false);
            fullScreenButton.setVisibility(View.GONE);
        }
        // An unknown or empty status gets the connecting style.
        if (connectionStatusButton != null) {
            if (getText(R.string.connstus_connecting).toString().equals(connStatus)) {
                connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
            } else if (getText(R.string.connstus_connected).toString().equals(connStatus)) {
                connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_online);
            } else if (getText(R.string.connstus_wrong_password).toString().equals(connStatus)) {
                connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_wrongpw);
            } else {
                connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
            }
        }

        connectionStatusButton.setText(connStatus);
        if (autoStart) {
            if (camera != null) {
                setSoundState(camera, cameraChannel, autoStart);
            }
        }

        // A quality of -1 means none was chosen, so the buttons keep their current colors.
        if (qualityLevel != -1) {
            updateQualityButtons(qualityLevel);
        }
    }

    /**
     * Only makes the quality selector visible; ptzPanelVisible is not touched.
     */
    final void togglePtzPanelVisibility() {
        videoQualityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True only for MEDIA_MOUNTED, so a read-only mount counts as not available.
     */
    static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    private void setupPtzListeners() {
        roundMenuView.setOnMenuClickListener(new LiveViewMenuClickListener(this));
        roundMenuView.setOnMenuLongClickListener(new LiveViewMenuPtzListener(this));
    }

    /**
     * Updates the views for the opposite of ptzPanelVisible and then flips the flag, so the flag
     * matches what was just shown. In any other orientation only the flag flips.
     */
    final void togglePtzPanel() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ptzPanelVisible) {
                lvPtzButton.setBackgroundResource(R.drawable.btn_lv_ptz_n);
                ptzLeftButton.setVisibility(View.GONE);
                ptzRightButton.setVisibility(View.GONE);
                ptzUpButton.setVisibility(View.GONE);
                ptzDownButton.setVisibility(View.GONE);
            } else {
                lvPtzButton.setBackgroundResource(R.drawable.btn_lv_ptz_h);
                ptzLeftButton.setVisibility(View.VISIBLE);
                ptzRightButton.setVisibility(View.VISIBLE);
                ptzUpButton.setVisibility(View.VISIBLE);
                ptzDownButton.setVisibility(View.VISIBLE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (ptzPanelVisible) {
                ptzButton.setBackgroundResource(R.drawable.btn_ptz_n);
                roundMenuView.setVisibility(View.GONE);
                soundLayout.setVisibility(View.VISIBLE);
            } else {
                ptzButton.setBackgroundResource(R.drawable.btn_ptz_h);
                roundMenuView.setVisibility(View.VISIBLE);
                soundLayout.setVisibility(View.GONE);
            }
        }
        ptzPanelVisible = !ptzPanelVisible;
    }

    final void cancelRecordStopTask() {
        if (recordStopFuture != null) {
            Logger.logInfo(LOG_TAG, "==== reMoveDelayRun ====");
            recordStopFuture.cancel(true);
            recordStopFuture = null;
        }
    }

    /**
     * Removes any pending watch timeout so the next post does not add a second one.
     */
    final void cancelTimeoutRunnable() {
        if (null != timeoutRunnable) {
            uiHandler.removeCallbacks(timeoutRunnable);
            Log.i(LOG_TAG, "--取消观看超时--");
        }
    }

    final void cancelDialogTask() {
        if (null != dialogFuture) {
            Logger.logInfo(LOG_TAG, "==== reMoveDelayRunDlg ====");

            dialogFuture.cancel(true);
            dialogFuture = null;
        }
    }

    /**
     * Removes the pending iframe task from uiHandler. This runs on back, on pause, on the first
     * stop notification and for event intents.
     */
    private void cancelIframeTask() {
        if (null != iframeRunnable) {
            Logger.logInfo(LOG_TAG, "==== reMoveDelayRunIframe ====");

            uiHandler.removeCallbacks(iframeRunnable);
        }
    }

    final void cancelQvgaTask() {
        if (qvgaFuture != null) {
            Logger.logInfo(LOG_TAG, "==== reMoveDelayRunQVGA ====");

            qvgaFuture.cancel(true);
            qvgaFuture = null;
        }
    }

    /**
     * Removes the runnable stored in ptzHideRunnable from uiHandler.
     */
    final void cancelPtzHide() {
        if (ptzHideRunnable != null) {
            uiHandler.removeCallbacks(ptzHideRunnable);
        }
    }

    final void cancelListenTask() {
        if (listenFuture != null) {
            Logger.logInfo(LOG_TAG, "==== delayRunStartListen ====");

            listenFuture.cancel(true);
            listenFuture = null;
        }
    }

    /**
     * Returns at once when not recording. The buttons are restored first, the stop work runs
     * through taskScheduler, the timer thread is told to end and the end tip is shown.
     * recordStopRunnable is then scheduled 2000 ms later, replacing any earlier pending run.
     */
    final void stopRecording() {
        if (!recordingStarted) {
            return;
        }

        recordingSwitchButton.setBackgroundResource(R.drawable.btn_recording_switch_start);
        snapshotSwitchButton.setEnabled(true);
        qvgaSwitchButton.setEnabled(true);
        verticalSwitchButton.setEnabled(true);
        horizontalSwitchButton.setEnabled(true);
        recordingButton.setBackgroundResource(R.drawable.btn_land_recording_switch_start);
        snapshotButton.setEnabled(true);
        qvgaButton.setEnabled(true);
        verticalButton.setEnabled(true);
        horizontalButton.setEnabled(true);
        recordingProgressBar.setVisibility(View.GONE);
        recordingLayout.setVisibility(View.GONE);
        taskScheduler.execute(new StopRecordingRunnable(this));

        if (null != recordingTimerThread) {
            recordingTimerThread.stopTimer();
        }

        // Cleared before the delayed task is scheduled, so a second call during those 2000 ms
        // returns early.
        recordingStarted = false;
        recordingTipText.setText(getText(R.string.live_record_end));
        recordingTipText.setVisibility(View.VISIBLE);
        cancelRecordStopTask();
        recordStopFuture = DelayedTaskScheduler.schedule(recordStopRunnable, 2000L);
    }

    /**
     * Hides the progress and tip, resets both QVGA images, clears qvgaEnabled and hides the
     * quality list.
     */
    final void resetQvgaUi() {
        recordingProgressBar.setVisibility(View.GONE);
        recordingTipText.setVisibility(View.GONE);
        qvgaSwitchButton.setBackgroundResource(R.drawable.btn_qvga_switch);
        qvgaButton.setBackgroundResource(R.drawable.btn_land_qvga_switch);
        qvgaEnabled = false;
        videoQualityLayout.setVisibility(View.GONE);
    }

    /**
     * Returns free external space in MB, or -1 below API 18, where the long StatFs getters do not
     * exist. Example: 4096-byte blocks with 262 144 available give 1 073 741 824 bytes, and
     * dividing by 1024 twice gives 1024 MB.
     */
    final long getAvailableStorageMb() {
        long availableSpaceMb = -1L;
        if (Build.VERSION.SDK_INT >= 18) {
            File file = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSizeLong();
            availableSpaceMb = blockSize * stat.getAvailableBlocksLong() / 1024L / 1024L;
        }
        return availableSpaceMb;
    }

    /**
     * Builds yyyyMMdd_HHmmss.png from the current local time and zero-pads each field below 10.
     * Calendar.MONTH counts from zero, hence the +1. Example: month 3, hour 9 and second 5 appear
     * as 03, 09 and 05. Two calls within the same second return the same name.
     */
    static String generateSnapshotFileName() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        StringBuffer fileName = new StringBuffer();
        fileName.append(year);
        if (month < 10)
            fileName.append('0');
        fileName.append(month);
        if (day < 10) {
            fileName.append('0');
        }
        fileName.append(day).append('_');
        if (hour < 10)
            fileName.append('0');
        fileName.append(hour);
        if (minute < 10)
            fileName.append('0');
        fileName.append(minute);
        if (second < 10)
            fileName.append('0');
        fileName.append(second)
                .append(".png");
        return fileName.toString();
    }

    /**
     * Uses the same format with an .mp4 suffix and also stores the result in the static
     * videoFileName before returning it.
     */
    static String generateVideoFileName() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(year);
        if (month < 10)
            stringBuffer.append('0');
        stringBuffer.append(month);
        if (day < 10)
            stringBuffer.append('0');
        stringBuffer.append(day).append('_');
        if (hour < 10)
            stringBuffer.append('0');
        stringBuffer.append(hour);
        if (minute < 10)
            stringBuffer.append('0');
        stringBuffer.append(minute);
        if (second < 10)
            stringBuffer.append('0');
        stringBuffer.append(second).append(".mp4");
        videoFileName = stringBuffer.toString();
        return videoFileName;
    }

    /**
     * Compares the stored audio format with the camera's codec id for this channel. When they
     * differ and the id is zero or more, that id is passed to TK_setAudioInputCodecId;
     * cameraInfo.audioFormat itself is not changed.
     */
    final void initAudioFormat() {
        if (cameraInfo.audioFormat != camera.TK_getAudioInputCodecId(cameraChannel)) {
            LogUtils.I(LOG_TAG, "==== initAudioFormat ====  myCamera.getAudioInputCodecId = " + camera.TK_getAudioInputCodecId(cameraChannel) + " AudioFormat = " + cameraInfo.audioFormat);
            int ch = camera.TK_getAudioInputCodecId(cameraChannel);
            if (ch >= 0) {
                camera.TK_setAudioInputCodecId(cameraChannel, ch);
            }
        }
    }

    /**
     * Collects the permissions not yet granted. If any are missing, all required ones are
     * requested with code 100 and awaitingPermission is set, so onPause skips teardown while the
     * dialog shows.
     */
    private void checkPermissions() {
        this.missingPermissions.clear();

        for (int i = 0; i < this.requiredPermissions.length; ++i) {
            if (ContextCompat.checkSelfPermission(this, this.requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                this.missingPermissions.add(this.requiredPermissions[i]);
            }
        }

        if (this.missingPermissions.size() > 0) {
            this.awaitingPermission = true;
            ActivityCompat.requestPermissions(this, this.requiredPermissions, 100);
            Log.i(LOG_TAG, "[initPermission]-正在申请权限，个数：" + this.missingPermissions.size());
        } else {
            this.awaitingPermission = false;
            Log.i(LOG_TAG, "[initPermission]-有权限");
        }
    }

    /**
     * LiveViewResetTask is posted to the UI thread, so this can be called from any thread.
     */
    public void deinitLiveUI() {
        Logger.logInfo(LOG_TAG, "==== deinitLiveUI ====");

        this.runOnUiThread(new LiveViewResetTask(this));
    }

    /**
     * Runs only on the first stop notification, so repeated callbacks are ignored. With isCodecUnavailable
     * off the retry counter is reset.
     */
    public void onLiveStopped() {
        if (!liveStopped) {
            liveStopped = true;
            if (!NewMultiViewActivity.isCodecUnavailable) {
                retryCount = 0;
            }
        } else {
            return;
        }
        // After the first stop notification the auto-run flag is cleared, so later resumes show
        // the tap-to-play overlay.
        NewMultiViewActivity.openedFromEvent = false;

        cancelIframeTask();

        resetProgress();

        // EnableControlsRunnable runs on the UI thread, because this callback may arrive on
        // another thread.
        this.runOnUiThread(new EnableControlsRunnable(this));

        // Once the live view has stopped, the audio output format is queried for channel 0 and the
        // stream control for cameraInfo.channelIndex.
        camera.getAudioOutFormat(0);
        camera.getStreamCtrl(cameraInfo.channelIndex);
    }

    /**
     * An intent without extras is ignored. Otherwise the extras are parsed again, which also
     * rebuilds the views and may reconnect.
     */
    private void handleEventIntent(Intent intent) {
        final Bundle bundle = intent.getExtras();
        Logger.logInfo("liveTPNS", "eventToLive");
        if (bundle == null) {
            return;
        }
        parseIntentExtras(bundle);
    }

    /**
     * 0 maps to the p2p text, 1 to relay, 2 to lan, and every other value to none.
     */
    final String getConnectionModeText(int mode) {
        return mode == 0 ? getText(R.string.connmode_p2p).toString()
                : mode == 1 ? getText(R.string.connmode_relay).toString()
                : mode == 2 ? getText(R.string.connmode_lan).toString()
                : getText(R.string.connmode_none).toString();
    }

    /**
     * Records which audio state was active in camera.avIndex: 1 for autoStart, 2 for talk only, 0
     * for neither. It then stops recording and finishes unless the argument is 2, which keeps the
     * screen open.
     */
    final void exitLive(int i_0) {
        Logger.logInfo(LOG_TAG, "==== onKeyDown KEYCODE_BACK myCamera = " + camera);

        resetProgress();

        if (camera != null) {
            camera.wifiEnabled = false;
            if (autoStart) {
                camera.avIndex = 1;
            } else if (talkingStarted) {
                camera.avIndex = 2;
            } else {
                camera.avIndex = 0;
            }
            camera.TK_stopRecording(cameraChannel);
        }
        if (2 != i_0) {
            finish();
        }
    }

    /**
     * Needs a known frame height. Sends the stream control byte, runs LiveViewStopShowRunnable on
     * the UI thread and detaches the monitor. After cancelling any earlier pending run, it
     * schedules ptzStopRunnable 500 ms later.
     */
    public void setStreamMode(int mode) {
        if (frameHeight == 0 && frameHeight == 0) {
            return;
        }

        if (camera != null) {
            camera.setStreamCtrl(cameraChannel, (byte) mode);
            this.runOnUiThread(new LiveViewStopShowRunnable(this));
        }
        if (videoMonitor != null) {
            videoMonitor.TK_deattachCamera();
        }

        cancelPtzStop();
        ptzStopFuture = DelayedTaskScheduler.schedule(ptzStopRunnable, 500L);
    }

    /**
     * Highlights one of the three buttons and turns the other two white: 1 highlights max, 3
     * highlights mid, and 5 or any other level highlights min.
     */
    final void updateQualityButtons(int level) {
        switch (level) {
            case 3:
                midQualityButton.setTextColor(getResources().getColor(R.color.bg_hightlight));
                minQualityButton.setTextColor(getResources().getColor(R.color.white));
                maxQualityButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                midQualityButton.setTextColor(getResources().getColor(R.color.white));
                minQualityButton.setTextColor(getResources().getColor(R.color.white));
                maxQualityButton.setTextColor(getResources().getColor(R.color.bg_hightlight));
                break;
            case 5:
            default:
                midQualityButton.setTextColor(getResources().getColor(R.color.white));
                minQualityButton.setTextColor(getResources().getColor(R.color.bg_hightlight));
                maxQualityButton.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Confirming stores the skip flag and ends the password check. It then opens a dialog with
     * old, new and confirm fields that does not close on an outside touch. Its OK and Cancel
     * listeners receive those fields and the dialog.
     */
    @Override
    public void onConfirm() {
        notCheckPassword = true;
        SharedPrefsUtils.putValue(this, lastDeviceKey, true);
        passwordChecking = false;
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.HoloAlertDialog);
        AlertDialog alertDialog = new AlertDialog.Builder(contextThemeWrapper).create();
        alertDialog.setIcon(android.R.drawable.ic_menu_more);
        LayoutInflater layoutInflater = alertDialog.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.modify_security_code, null);
        alertDialog.setView(dialogView);
        alertDialog.setCanceledOnTouchOutside(false);
        EditText fromPassword = (EditText) dialogView.findViewById(R.id.edtOldPassword);
        EditText toPassword = (EditText) dialogView.findViewById(R.id.edtNewPassword);
        EditText confirmPassword = (EditText) dialogView.findViewById(R.id.edtConfirmPassword);

        Button okButton = (Button) dialogView.findViewById(R.id.btnOK);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);

        okButton.setOnClickListener(new LiveViewPasswordChangeClickListener(this, fromPassword, toPassword, confirmPassword, alertDialog));
        cancelButton.setOnClickListener(new LiveViewPasswordChangeCancelListener(this, alertDialog));
        alertDialog.show();
    }

    /**
     * Runs from onCreate and again for each event intent. It reads the extras, resolves the camera
     * and its info, sets the event flags, reconnects when needed and then builds the views.
     */
    private void parseIntentExtras(Bundle intentBundle) {
        // Keeps the screen on and full screen while watching.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activityContext = this;
        passwordChecked = true;
        deviceUid = intentBundle.getString("dev_uid");
        deviceUuid = intentBundle.getString("dev_uuid");
        viewPassword = intentBundle.getString("view_pwd");
        connStatus = intentBundle.getString("conn_status");
        // cameraChannel and channelCopy both come from the camera_channel extra.
        cameraChannel = intentBundle.getInt("camera_channel");
        channelCopy = intentBundle.getInt("camera_channel");
        monitorIndex = intentBundle.getInt("MonitorIndex");
        eventType = intentBundle.getString("event_type", "");
        Logger.logInfo(LOG_TAG, "eventType = " + eventType);

        // The device uid doubles as the preference key for the skip-password flag.
        lastDeviceKey = deviceUid;
        notCheckPassword = (Boolean) SharedPrefsUtils.getValue(this, lastDeviceKey, false);
        LogUtils.I(LOG_TAG, "检测密码key：" + lastDeviceKey + ", notCheckPassword = " + notCheckPassword);

        // Takes the first camera in the shared list whose uid and uuid both match, ignoring case.
        // If none matches, camera keeps its current value (null on first creation).
        for (CameraDevice camera : InitCamActivity.cameraList) {
            if (deviceUid.equalsIgnoreCase(camera.getUid())
                    && deviceUuid.equalsIgnoreCase(camera.getUuid())) {
                this.camera = camera;
                this.camera.wifiEnabled = true;
                this.camera.TK_registerIOTCListener(iotcListener);
                if (yuvMode) {
                    this.camera.TK_registerYuvListener(yuvListener);
                }
                if (rgbMode) {
                    this.camera.TK_registerRgbListener(rgbListener);
                }
                break;
            }
        }

        // cameraInfo is matched the same way, from the shared device list.
        for (DeviceInfo cameraInfoTmp : InitCamActivity.deviceList) {
            if (deviceUid.equalsIgnoreCase(cameraInfoTmp.uid)
                    && deviceUuid.equalsIgnoreCase(cameraInfoTmp.uuid)) {
                cameraInfo = cameraInfoTmp;
                break;
            }
        }

        // debugMode 1 turns on Logger debugging for the whole app; any other value turns it off.
        if (cameraInfo.debugMode == 1) {
            Logger.debugEnabled = true;
        } else {
            Logger.debugEnabled = false;
        }

        LogUtils.E(LOG_TAG, "推送类型-1：2000, 设备类型：" + cameraInfo.devType);
        // Event 2000 on devType 1 turns on sound and talk. Event 2000 on other types, or any other
        // non-empty event, cancels the iframe task and forces a fresh connection.
        if (eventType.equalsIgnoreCase("2000")) {
            if (cameraInfo.devType == 1) {
                autoStart = true;
                talkingStarted = true;
            } else {
                cancelIframeTask();
                sessionRestart = true;
            }
        } else {
            if ("".equalsIgnoreCase(eventType)) {
                sessionRestart = false;
            } else {
                cancelIframeTask();
                sessionRestart = true;
            }
        }

        Log.i(LOG_TAG, "==== myCamera != null ====" + cameraInfo.viewAccount);
        if (camera != null) {
            if (cameraInfo.devType == 1) {
                camera.TK_startAcousticEchoCanceler();
            }

            camera.TK_registerIOTCListener(iotcListener);
            // Pending commands are cleared before a possible reconnect.
            camera.TK_removeAllCmd();
            // Reconnects when the session is down, a restart is forced, or the status is empty. A
            // null status does not count as empty in this check.
            if (!camera.TK_isSessionConnected() || sessionRestart || "".equals(connStatus)) {
                Logger.logInfo(LOG_TAG, "==== ! myCamera.isSessionConnected() ====");
                camera.TK_disconnect();
                camera.TK_connect(deviceUid, cameraInfo.viewAccount, cameraInfo.viewPassword);
            }
            initAudioFormat();
        }
        // Views are built after the camera is set up. checkPermissions runs last, so
        // awaitingPermission reflects this pass.
        initViews();
        checkPermissions();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 36 dp at density 2.625
     * is 94.5, plus 0.5 gives 95 px; at density 2.0 it gives 72.5, truncated to 72.
     */
    int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the idle overlay for a status string. Connecting shows the spinner. Connected shows
     * the play button over the snapshot saved by onPause, or over the plain background when no
     * readable file exists, and sets hasSnapshot to match. Wrong password and any other status
     * each show their own icon over the plain background. A null status changes nothing.
     */
    public void updateLiveBackground(String connStatus) {
        Logger.logInfo(LOG_TAG, "==== setLiveBgUI ====   ConnStatus:" + connStatus);
        if (connStatus != null) {
            if (getText(R.string.connstus_connecting).toString().equals(connStatus)) {
                progressBar.setVisibility(View.VISIBLE);
                onlineLayout.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.GONE);
            } else if (getText(R.string.connstus_connected).toString().equals(connStatus)) {
                eventListButton.setEnabled(true);
                settingButton.setEnabled(true);
                onlineLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                playImage.setImageResource(R.drawable.btn_play);
                playImage.setVisibility(View.VISIBLE);
                File lastFrameFile = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/Thumbnail/"
                        + cameraInfo.uid
                        + "/Snapshot/Snapshot.png");
                if (lastFrameFile.exists()) {
                    Bitmap bitmapSnapshot = BitmapFactory.decodeFile(lastFrameFile
                            .getAbsolutePath());
                    if (bitmapSnapshot != null) {
                        cameraInfo.hasSnapshot = true;
                        firstImage.setImageBitmap(bitmapSnapshot);
                        firstImage.setVisibility(View.VISIBLE);
                        bgImage.setVisibility(View.GONE);
                        Logger.logInfo(LOG_TAG, "==== imageView.setImageBitmap(bitmap); ====");
                    } else {
                        cameraInfo.hasSnapshot = false;
                        firstImage.setVisibility(View.GONE);
                        bgImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    cameraInfo.hasSnapshot = false;
                    firstImage.setVisibility(View.GONE);
                    bgImage.setVisibility(View.VISIBLE);
                }
            } else if (getText(R.string.connstus_wrong_password).toString().equals(connStatus)) {
                onlineLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                firstImage.setVisibility(View.GONE);
                bgImage.setVisibility(View.VISIBLE);
                playImage.setImageResource(R.drawable.btn_add_device_unknow);
                playImage.setVisibility(View.VISIBLE);

            } else {
                onlineLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                firstImage.setVisibility(View.GONE);
                bgImage.setVisibility(View.VISIBLE);
                playImage.setImageResource(R.drawable.btn_add_device_refresh);
                playImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes enable to TK_startSoundToPhone, sets both sound images to match and enables both
     * buttons.
     */
    public void setSoundState(CameraDevice acty, int channel, boolean enable) {
        acty.TK_startSoundToPhone(channel, enable);
        soundSwitchButton.setBackgroundResource(enable ? R.drawable.btn_tb_sound_h : R.drawable.btn_tb_sound_switch);
        soundSwitchButton.setEnabled(true);
        soundButton.setBackgroundResource(enable ? R.drawable.btn_lv_sound_s_h : R.drawable.btn_land_sound_switch);
        soundButton.setEnabled(true);
    }

    /**
     * 1 shows high, 3 medium, and 5 or any other value low; a null view is skipped.
     */
    void setQualityText(TextView tv) {
        if (tv != null) {
            Log.i(LOG_TAG, "level = " + qualityLevel);
            switch (qualityLevel) {
                case 1:
                    tv.setText(R.string.txt_high);
                    break;
                case 3:
                    tv.setText(R.string.txt_medium);
                    break;
                case 5:
                    tv.setText(R.string.txt_low);
                    break;
                default:
                    tv.setText(R.string.txt_low);
                    break;
            }
        }
    }

    /**
     * Thread that adds up recording time while running is true. About once a second it stores the
     * elapsed time as minutes:seconds in timeText and posts TimeoutCheckRunnable, built with this
     * thread, to the UI thread.
     */
    class RecordingTimer extends Thread {
        long nowMillis = 0L;
        long lastTickMillis = 0L;
        long elapsedMillis = 0L;
        public boolean running = false;
        Time timeFormatter = new Time();
        String timeText;
        final LiveViewNewActivity owner = LiveViewNewActivity.this;

        /**
         * Only clears the flag; the loop ends after its current pass.
         */
        public void stopTimer() {
            running = false;
        }

        @Override
        public void run() {
            running = true;
            while (running) {
                nowMillis = System.currentTimeMillis();
                // A gap of 2000 ms or more adds nothing, so the first pass (lastTickMillis is 0)
                // and any long stall leave the total unchanged. Example: ticks 1000 ms apart add
                // 1000 each, while a 2500 ms gap adds nothing but still moves lastTickMillis
                // forward.
                if (nowMillis - lastTickMillis >= 1000L) {
                    if (nowMillis - lastTickMillis >= 2000L) {
                        elapsedMillis += 0L;
                    } else {
                        elapsedMillis += nowMillis - lastTickMillis;
                    }
                    timeFormatter.set(elapsedMillis);
                    timeText = timeFormatter.format("%M:%S");
                    LiveViewNewActivity.this.runOnUiThread(new TimeoutCheckRunnable(this));
                    lastTickMillis = nowMillis;
                }
            }
        }
    }

    /**
     * Does nothing while camera is null. A continuous command reuses or creates a two-thread pool
     * and runs PtzCommandRunnable at once and then every second. A single command sends one
     * control of type 4097 carrying the command byte and ptzSpeed.
     */
    void sendPtzCommand(int command, boolean isContinuous) {
        if (camera != null) {
            if (isContinuous) {
                if (scheduledPool == null) {
                    scheduledPool = Executors.newScheduledThreadPool(2);
                }
                scheduledPool.scheduleWithFixedDelay(new PtzCommandRunnable(this, command), 0, 1, TimeUnit.SECONDS);
            } else {
                camera.TK_sendIOCtrlToChannel(cameraInfo.channelIndex, 4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) command, (byte)
                                ptzSpeed, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
            }
        }
    }

    /**
     * action 0 is a press and 1 a release. A press records the time and posts a hold message after
     * ptzDelayMillis; a release removes it. Example with 400 ms: released at 250 ms, one command
     * is sent; released at 900 ms, the repeating pool is shut down and command 0 is sent at the
     * same speed.
     */
    private void handlePtzTouch(int command, int action) {
        if (action == 0) {
            lastPtzPressTime = System.currentTimeMillis();
            Bundle bundle = new Bundle();
            bundle.putInt(ptzCmdKey, command);
            Message msg = uiHandler.obtainMessage();
            msg.what = ptzMessageWhat;
            msg.setData(bundle);
            uiHandler.sendMessageDelayed(msg, ptzDelayMillis);
        } else if (action == 1) {
            uiHandler.removeMessages(ptzMessageWhat);
            if ((System.currentTimeMillis() - lastPtzPressTime) < ptzDelayMillis) {
                sendPtzCommand(command, false);
            } else {
                // shutdownNow stops the repeating schedule, and nulling the field lets the next
                // hold create a new pool through sendPtzCommand.
                if (scheduledPool != null) {
                    scheduledPool.shutdownNow();
                    scheduledPool = null;
                }
                // Long press released: send the stop command
                camera.TK_sendIOCtrlToChannel(cameraInfo.channelIndex, 4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) ptzSpeed,
                                (byte) 0, (byte) 0, (byte) 0, (byte) 0));
            }
        }
    }

}
