/*
 * Shows one camera's live fisheye stream through a DewarpView in panorama or sphere mode, with
 * listen, talk-back, record, snapshot and quality controls. onCreate calls readIntentExtras, which
 * picks the CameraDevice and DeviceInfo matching the intent's UID and UUID from InitCamActivity's
 * static lists and registers the listeners; onResume starts the stream by itself only when
 * NewMultiViewActivity.openedFromEvent is set. Rotation rebuilds the views through
 * setupPortraitLayout or setupLandscapeLayout, which reapply audio, recording and quality state
 * kept in fields. Timeouts are runnables posted on handler, and frames reaching onBitmapReady are
 * saved as a snapshot or a thumbnail.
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
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.format.Time;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.actionbarsherlock.app.SherlockActivity;
import com.technaxx.easyip.R;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.dewarp.DewarpTapListener;
import com.tutk.kalay.dewarp.DewarpView;
import com.tutk.kalay.util.DelayedTaskScheduler;
import com.tutk.kalay.util.MessageHandler;
import com.tutk.module.kidewarp.KIDewarp;
import com.tutk.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Implements the callback interfaces so the camera layer, the monitor view and the OK/cancel
 * password dialog call straight back into this activity; it is also the BitmapCallback whose
 * onBitmapReady receives captured frames.
 */
public class FisheyeLiveViewActivity
    extends SherlockActivity
    implements MediaCodecListener, MonitorClickListener, CameraListener, OkCancelDialog.OkCancelListener, BitmapCallback
{
    private TextView showFpsText;
    private TextView showBpsText;
    private TextView showOnlineNumberText;
    private TextView showSidText;
    private TextView showCmdText;
    private TextView showFrameRatioText;
    private TextView frameCountSlashText;
    private RelativeLayout softMonitorLayout;
    private RelativeLayout hardMonitorLayout;
    /**
     * UID from the dev_uid extra; together with deviceUuid it selects the camera and the device
     * info, and it is copied into uidKey.
     */
    String deviceUid;
    private String deviceUuid;
    private String viewPassword = "";
    private Button maxButton;
    private Button midButton;
    private Button minButton;
    private ImageButton dewarpModeButton;
    private ImageButton fullScreenButton;
    ImageButton soundButton;
    ImageButton speakerButton;
    ImageButton recordButton;
    ImageButton snapshotButton;
    ImageButton qvgaButton;
    ImageButton eventListButton;
    ImageButton fullScreenHardButton;
    ImageButton settingsButton;
    ImageButton verticalButton;
    ImageButton horizontalButton;
    /**
     * Stays null when no entry of InitCamActivity.cameraList matches both UID and UUID; onPause,
     * onResume and onDestroy check for that before using it.
     */
    CameraDevice camera = null;
    /**
     * Taken from InitCamActivity.deviceList by the same UID and UUID match; readIntentExtras and
     * both layout methods use it without a null check, so the device must be in that list.
     */
    DeviceInfo deviceInfo = null;
    ProgressBar progressBar;
    /**
     * Set true after a portrait layout and cleared by hideProgress; it is only a flag, and the
     * bar's real visibility is handled separately.
     */
    boolean progressVisible = false;
    private int monitorIndex = -1;
    private int cameraChannel = -1;
    int channel = 0;
    int spareT = 0;
    long videoBps = 0;
    int spareV = 0;
    int spareW = 0;
    int spareX = 0;
    int spareY = 0;
    /**
     * Used by changeVideoQuality as a guard, by saveSnapshot as the target size of a snapshot, and
     * by the layouts, which pick the larger dewarp scale when screenHeight is 1080 or more.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Audio state kept across relayouts and resumes: listening is sound from the camera to the
     * phone, talking is sound from the phone to the camera, and soundToDeviceOn records that
     * TK_startSoundToDevice was called for talking. onPause clears all of these and recording.
     */
    boolean listening = false;
    boolean talking = false;
    boolean recording = false;
    /**
     * OnClick and updateQualityUi reset this to false whenever they hide the quality panel and
     * restore the QVGA button icon.
     */
    boolean qvgaSwitched = false;
    boolean liveStarted = false;
    boolean soundToDeviceOn = false;
    private boolean soundPlaying = false;
    private ImageView firstImageView;
    private ImageView bgImageView;
    Button connectionStatusButton;
    String connStatus = "";
    TextView recordingText;
    TextView recordingTipText;
    TextView resolutionText;
    TextView resolutionText1;
    TextView connectionModeText;
    TextView codecText;
    TextView frameRateText;
    TextView bitRateText;
    TextView onlineNumberText;
    TextView sidText;
    TextView cmdText;
    TextView frameCountText;
    TextView incompleteFrameCountText;
    /**
     * SharedPreferences key for the per-device notCheckPassword flag; readIntentExtras sets it to
     * the device UID.
     */
    private String uidKey;
    Context context;
    LinearLayout cameraInfoLayout;
    RelativeLayout toolbarLayout;
    RelativeLayout titleBarLayout;
    LinearLayout qualityLayout;
    LinearLayout recordingLayout;
    ProgressBar recordingProgressBar;
    ImageView playImageView;
    RelativeLayout onlineLayout;
    RelativeLayout loadingLayout;
    TextView titleText;
    DelayedTaskScheduler scheduler;
    RecordingTimer recordingTimer;
    /**
     * Static, so the latest recording name outlives this activity instance; buildRecordFileName
     * writes it.
     */
    private static String recordFileName;
    /**
     * Path that saveSnapshot writes and OnSnapshotComplete hands to the media scanner; it has to
     * be set before a snapshot bitmap arrives.
     */
    String snapshotPath = null;
    boolean flagA = false;
    private boolean active = false;
    /**
     * Set once, by markLiveStopped; hideProgress hides the spinner only after that, and a portrait
     * layout built before then starts with its controls disabled.
     */
    boolean liveStopped = false;
    private boolean eventMode = false;
    /**
     * Whether the landscape title and tool bars are shown; setupLandscapeLayout starts it false
     * and OnClick flips it.
     */
    boolean barsVisible = false;
    private String eventType = "";
    private final int shortSide = 720;
    private final int longSide = 1280;
    /**
     * 1,800,000 ms is 30 minutes; Unavailable posts delay30MinRunnable with this delay, while
     * cancel and onResume pass the same value as a literal.
     */
    private final int delay30MinMs = 1800000;
    /**
     * -1 means no quality is known yet, and the layouts then skip the button highlighting; 1, 3
     * and 5 are the values mapped by updateResolutionColors and showQualityLevelText.
     */
    int qualityLevel = -1;
    String currentPassword = "";
    String pendingPassword = "";
    private String placeholderC = "";
    boolean dialogShown = false;
    /**
     * Created in readIntentExtras around firstCallback; every cancel helper and every delayed post
     * in this class goes through it, so none of them may run before readIntentExtras has created
     * it.
     */
    Handler handler = null;
    Handler handler2 = null;
    int displayMode = 0;
    boolean controlsEnabled = false;
    boolean stoppedByPause = false;
    /**
     * Starts true; below API 23 it stays true, otherwise readIntentExtras and
     * onRequestPermissionsResult set it from the write-storage permission.
     */
    private boolean hasStoragePermission = true;
    /**
     * 180,000 ms is three minutes.
     */
    long timeoutMs = 180000L;
    /**
     * Persisted per device under uidKey; both dialog buttons, cancel and onConfirm, store true,
     * and readIntentExtras loads the stored value back for this UID on the next start.
     */
    boolean notCheckPassword = false;
    /**
     * Checks in this class only compare against PORTRAIT, so any other value counts as landscape;
     * the two layout methods set it as their last step.
     */
    ScreenOrientation screenOrientation;
    private InterfaceCtrl.SimpleIRegisterVideoDataListener videoListener;
    private InterfaceCtrl.SimpleIRegisterIOTCListener iotcListener;
    /**
     * True until the first dewarp view has been set up; every later layout calls restoreState on
     * its new view instead, so only the first view keeps its defaults.
     */
    private boolean firstSetup;
    DewarpView dewarpView;
    private DewarpTapListener dewarpTapListener;
    private MessageHandler.MessageCallback secondCallback;
    private View.OnClickListener landscapeClickListener;
    private View.OnClickListener portraitClickListener;
    /**
     * Mirrors the dewarp mode, true for sphere and false for panorama; toggleDewarpMode flips it
     * and the layouts read it back from the view.
     */
    private boolean sphereMode;
    private MessageHandler.MessageCallback firstCallback;
    private Runnable iframeRunnable;
    Runnable delay30MinRunnable;
    Runnable delayRunnable;
    private Runnable startListenRunnable;
    Runnable qvgaRunnable;
    Runnable dialogRunnable;

    /**
     * Builds every listener and runnable up front with a reference to this activity, so they
     * already exist when readIntentExtras registers them with the camera and when the cancel
     * helpers test them for null.
     */
    public FisheyeLiveViewActivity()
    {
        screenOrientation = ScreenOrientation.PORTRAIT;
        videoListener = new FisheyeVideoDataListener(this);
        iotcListener = new FisheyeIoListener(this);
        firstSetup = true;
        dewarpView = null;
        dewarpTapListener = new FisheyeToggleBarsListener(this);
        secondCallback = new FisheyeRecordingStartHandler(this);
        landscapeClickListener = new EditNameActivity(this);
        portraitClickListener = new FisheyeClickListener(this);
        sphereMode = false;
        firstCallback = new FisheyeMessageHandler(this);
        iframeRunnable = new FisheyeTimeoutRunnable(this);
        delay30MinRunnable = new Delay30MinRunnable(this);
        delayRunnable = new DelayRunnable(this);
        startListenRunnable = new DelayedListenStarter(this);
        qvgaRunnable = new FisheyeResetRunnable(this);
        dialogRunnable = new FisheyeTimeoutDialogRunnable(this);
    }
    static enum ScreenOrientation {
        PORTRAIT,
        LANDSCAPE_ROW_MAJOR,
        LANDSCAPE_COL_MAJOR;
    }

    /**
     * A tap on the monitor toggles the landscape bars with slide animations and is ignored in
     * portrait; in landscape it also closes the quality panel and puts the QVGA button back to its
     * landscape icon.
     */
    @Override
    public void OnClick() {
        if (screenOrientation != ScreenOrientation.PORTRAIT) {
            if (barsVisible) {
                barsVisible = false;
                if (toolbarLayout != null) {
                    // The tool bar goes INVISIBLE and keeps its space, while the title bar goes
                    // GONE and drops out of the layout.
                    toolbarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_hide));
                    toolbarLayout.setVisibility(View.INVISIBLE);
                }
                if (titleBarLayout != null) {
                    titleBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topbar_slide_hide));
                    titleBarLayout.setVisibility(View.GONE);
                }
            } else {
                barsVisible = true;
                if (toolbarLayout != null) {
                    toolbarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_show));
                    toolbarLayout.setVisibility(View.VISIBLE);
                }
                if (titleBarLayout != null) {
                    titleBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topbar_slide_show));
                    titleBarLayout.setVisibility(View.VISIBLE);
                }
            }
            // Unlike the bars, qualityLayout and qvgaButton are not null-checked, so a landscape
            // layout must already have bound them.
            qualityLayout.setVisibility(View.GONE);
            qvgaButton.setBackgroundResource(R.drawable.btn_land_qvga_switch);
            qvgaSwitched = false;
        }
    }

    @Override
    public void OnSnapshotComplete() {
        // Registers the saved snapshot with the media scanner so it shows up in gallery apps; the
        // listener receives the scan result.
        MediaScannerConnection.scanFile(FisheyeLiveViewActivity.this, new String[]{this.snapshotPath.toString()}, new String[]{"image/*"}, new FisheyeMediaScanListener(this));
    }

    @Override
    public void Unavailable()
    {
        // Reports are ignored while NewMultiViewActivity.isCodecUnavailable is true, which
        // onCreate sets, so this path runs only after other code clears the flag. It then sets
        // openedFromEvent, which makes a later onResume start the stream by itself, re-arms the
        // 30-minute timeout and restarts the preview in the way chosen by orientation.
        boolean openedByEvent = NewMultiViewActivity.isCodecUnavailable;
        Logger.logInfo("FisheyeLiveViewActivity", "==== Unavailable() return ==== type = " + openedByEvent);
        if (NewMultiViewActivity.isCodecUnavailable == true) {
            return;
        }
        NewMultiViewActivity.openedFromEvent = true;
        // Cancelling first keeps a single pending copy of the 30-minute runnable.
        cancelDelayRun30Min();
        handler.postDelayed(delay30MinRunnable, delay30MinMs);
        // An orientation that is neither portrait nor landscape leaves the preview as it is.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            runOnUiThread(new StopPreviewRunnable(this));
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            runOnUiThread(new FisheyeStopAndRestartTask(this));
        }
    }

    /**
     * Cancel button of the password dialog: stores notCheckPassword for this UID, re-arms the
     * 30-minute timeout and starts the stream at once with the spinner over the overlay; camera
     * must be non-null here.
     */
    @Override
    public void cancel() {
        notCheckPassword = true;
        SharedPrefsUtils.putValue(FisheyeLiveViewActivity.this, uidKey, true);
        cancelDelayRun30Min();
        handler.postDelayed(delay30MinRunnable, 1800000);
        progressBar.setVisibility(View.VISIBLE);
        onlineLayout.setVisibility(View.VISIBLE);
        playImageView.setVisibility(View.GONE);
        camera.setNoMonitorFlag(true);
        camera.TK_startShowWithYUV(channel, true, true, false);
    }
    @Override
    public void monitorIsReady() {
        // hideProgress only hides the spinner once markLiveStopped has run, so an earlier call
        // leaves it visible.
        hideProgress();
    }

    /**
     * Loads one intent's extras into the fields and wires the activity to the matching camera;
     * onCreate calls it, and handleEventIntent calls it again for each new intent that carries an
     * event type. Order matters: the handlers are created before the first cancel helper runs, the
     * lookups come before anything uses camera or deviceInfo, and the layout work is started last.
     */
    private void readIntentExtras(Bundle intentData) {
        // FLAG_FORCE_NOT_FULLSCREEN is cleared so it does not conflict with fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        context = this;
        active = true;
        deviceUid = intentData.getString("dev_uid");
        deviceUuid = intentData.getString("dev_uuid");
        viewPassword = intentData.getString("view_pwd");
        connStatus = intentData.getString("conn_status");
        channel = intentData.getInt("camera_channel");
        cameraChannel = intentData.getInt("camera_channel");
        monitorIndex = intentData.getInt("MonitorIndex");
        // Defaults to empty when absent; empty means a plain live view, and any other value means
        // the screen was opened for an event.
        eventType = intentData.getString("event_type", "");
        Logger.logInfo("FisheyeLiveViewActivity", "eventType = " + eventType);
        uidKey = deviceUid;
        notCheckPassword = (Boolean) SharedPrefsUtils.getValue(this, uidKey, false);
        LogUtils.I("FisheyeLiveViewActivity", "检测密码key：" + uidKey + ", notCheckPassword = " + notCheckPassword);
        // Both handlers must exist before cancelDelayRunIframe below, which calls
        // handler.removeCallbacks.
        handler = new MessageHandler<>(firstCallback);
        handler2 = new MessageHandler<>(secondCallback);
        // The first entry whose UID and UUID both match case-insensitively wins; when none
        // matches, camera stays null and the camera block below is skipped.
        for (CameraDevice cd : InitCamActivity.cameraList) {
            if(deviceUid.equalsIgnoreCase(cd.getUid()) && deviceUuid.equalsIgnoreCase(cd.getUuid())) {
                camera = cd;
                // wifiEnabled is true while this screen is active; onPause and exitLiveView set it
                // false and onResume sets it true again.
                camera.wifiEnabled = true;
                camera.TK_registerIOTCListener(iotcListener);
                camera.TK_registerVideoDataListeners(this.videoListener);
                break;
            }
        }
        for (DeviceInfo di : InitCamActivity.deviceList) {
            if(deviceUid.equalsIgnoreCase(di.uid) && deviceUuid.equalsIgnoreCase(di.uuid)) {
                deviceInfo = di;
                break;
            }
        }
        // debugMode 1 turns on debug logging through the static Logger.debugEnabled, which affects
        // every screen; any other value turns it off.
        if (deviceInfo.debugMode == 1) {
            Logger.debugEnabled = true;
        } else {
            Logger.debugEnabled = false;
        }
        // Event type "2000" on a devType 1 device does not enter event mode but turns on listening
        // and talking, which onResume and the layouts then apply; "2000" on other devices and any
        // other non-empty type enter event mode and drop a pending iframeRunnable. Example: ""
        // gives eventMode false, while "2000" with devType 1 leaves eventMode as it was and sets
        // both audio flags.
        if (eventType.equalsIgnoreCase("2000")) {
            if (deviceInfo.devType == 1) {
                listening = true;
                talking = true;
            } else {
                cancelDelayRunIframe();
                eventMode = true;
            }
        } else if (eventType.equalsIgnoreCase("")) {
            eventMode = false;
        } else {
            cancelDelayRunIframe();
            eventMode = true;
        }
        if (camera != null) {
            Logger.logInfo("FisheyeLiveViewActivity", "==== myCamera != null ====");
            if (deviceInfo.devType == 1) {
                // Echo cancellation is started only for devType 1, matching the stop for the same
                // type in onPause.
                camera.TK_startAcousticEchoCanceler();
            }
            camera.TK_registerIOTCListener(this.iotcListener);
            camera.TK_removeAllCmd();
            // Reconnects when the session is down, in event mode, or when conn_status was an empty
            // string; a null conn_status does not count as empty here.
            if (!camera.TK_isSessionConnected() || eventMode || "".equals(connStatus)) {
                Logger.logInfo("FisheyeLiveViewActivity", "==== ! myCamera.isSessionConnected() ====");
                camera.TK_connect(deviceUid, deviceInfo.viewAccount, deviceInfo.viewPassword);
            }
            initAudioFormat();
        }
        runOnUiThread(new InitLayoutRunnable(this));
        // On API 23 and up this may open the permission prompt; the answer arrives later in
        // onRequestPermissionsResult.
        this.hasStoragePermission = checkStoragePermission(this);
    }

    /**
     * Runtime permissions exist from API 23; below that the install-time grant applies and the
     * method returns true.
     */
    private boolean checkStoragePermission(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            boolean isStorageGranted = checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 100);
            Log.e("FisheyeLiveViewActivity", "[getStoragePermissions]-申请存储权限："+isStorageGranted);
            return isStorageGranted;
        }
        return true;
    }

    /**
     * Returns whether the permission is already granted; if not, it requests it and still returns
     * false, since the user's answer arrives asynchronously with the same requestCode. context
     * must be an Activity for the cast.
     */
    public static boolean checkPermission(Context context, String permission, int requestCode) {
        boolean hasAccess = true;
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, permission)) {
            hasAccess = false;
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return hasAccess;
    }

    /**
     * Applies a new event intent by rerunning readIntentExtras on its extras; an intent without
     * extras is ignored.
     */
    private void handleEventIntent(Intent intent)
    {
        Bundle eventBundle = intent.getExtras();
        Logger.logInfo("vincentTPNS", "eventToLive");
        if (eventBundle == null) {
            return;
        }
        readIntentExtras(eventBundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logInfo("FisheyeLiveViewActivity", "==== onKeyDown ====");
        // In landscape Back is consumed and the screen rotates back to portrait
        // instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.logInfo("FisheyeLiveViewActivity", "==== onKeyDown KEYCODE_BACK====");
            if (screenOrientation != ScreenOrientation.PORTRAIT) {
                Logger.logInfo("FisheyeLiveViewActivity", "==== onKeyDown SCREEN_ORIENTATION_SENSOR_PORTRAIT====");
                runOnUiThread(new LandscapeOrientationRunnable(this));
                return false;
            } else if (screenOrientation == ScreenOrientation.PORTRAIT) {
                Logger.logInfo("FisheyeLiveViewActivity", "==== onKeyDown quit====");
                cancelDelayRunIframe();
                exitLiveView(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes pending posts of delayRunnable from handler; stopRecording calls it before posting
     * again so only one copy waits. The cancel helpers below follow the same pattern, each for its
     * own runnable.
     */
    final void removeDelayRun() {
        if (delayRunnable != null) {
            Logger.logInfo("FisheyeLiveViewActivity", "==== reMoveDelayRun ====");
            handler.removeCallbacks(delayRunnable);
        }
    }
    final void cancelDelayRun30Min() {
        if (delay30MinRunnable != null) {
            Logger.logInfo("FisheyeLiveViewActivity", "==== reMoveDelayRun30Min ====");
            handler.removeCallbacks(delay30MinRunnable);
        }
    }

    final void cancelDelayRunDlg() {
        if (dialogRunnable != null) {
            Logger.logInfo("FisheyeLiveViewActivity", "==== reMoveDelayRunDlg ====");
            handler.removeCallbacks(dialogRunnable);
        }
    }

    private void cancelDelayRunIframe() {
        if (iframeRunnable != null) {
            Logger.logInfo("FisheyeLiveViewActivity", "==== reMoveDelayRunIframe ====");
            handler.removeCallbacks(iframeRunnable);
        }
    }

    final void cancelDelayRunQVGA() {
        if (qvgaRunnable != null) {
            Logger.logInfo("FisheyeLiveViewActivity", "==== reMoveDelayRunQVGA ====");
            handler.removeCallbacks(qvgaRunnable);
        }
    }

    final void cancelDelayRunStartListen() {
        if (startListenRunnable != null) {
            Logger.logInfo("FisheyeLiveViewActivity", "==== delayRunStartListen ====");
            handler.removeCallbacks(startListenRunnable);
        }
    }

    /**
     * Clears progressVisible every time, but hides the bar only when it is VISIBLE (value 0) and
     * liveStopped is set; the hiding itself runs through runOnUiThread.
     */
    final void hideProgress() {
        Logger.logInfo("FisheyeLiveViewActivity", "==== reMoveprogress ====");
        progressVisible = false;
        if (progressBar != null && progressBar.getVisibility() == 0 && liveStopped) {
            runOnUiThread(new FisheyeHideProgressRunnable(this));
        }
    }

    /**
     * Highlights the button for the current quality: 1 highlights max, 3 mid, and 5 or any other
     * value min, because setResolutionColors takes mid, min and max in that order.
     */
    final void updateResolutionColors(int videoQuality) {
        switch (videoQuality) {
            case 1:
                setResolutionColors(R.color.white, R.color.white, R.color.bg_hightlight);
                break;
            case 3:
                setResolutionColors(R.color.bg_hightlight, R.color.white, R.color.white);
                break;
            case 5:
                setResolutionColors(R.color.white, R.color.bg_hightlight, R.color.white);
                break;
            default:
                setResolutionColors(R.color.white, R.color.bg_hightlight, R.color.white);
                break;
        }
    }

    /**
     * The arguments go to mid, min and max in that order, not from max down.
     */
    private void setResolutionColors(int c1, int c2, int c3) {
        midButton.setTextColor(getResources().getColor(c1));
        minButton.setTextColor(getResources().getColor(c2));
        maxButton.setTextColor(getResources().getColor(c3));
    }
    /**
     * Flips between panorama and sphere: the view gets the new mode and the button takes the icon
     * for the state just entered; with no dewarp view only the flag and the icon change.
     */
    final void toggleDewarpMode() {
        Log.e("Toco", "---Dewarp---setBtnDewarpMode");
        if (sphereMode == true) {
            if(dewarpView != null) {
                dewarpView.setMode(KIDewarp.KIDewarpMode.KIDewarp_Pano);
            }
            dewarpModeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_dewarp_fisheye_pano));
            sphereMode=false;
        }
        else {
            if(dewarpView != null) {
                dewarpView.setMode(KIDewarp.KIDewarpMode.KIDewarp_Sphere);
            }
            dewarpModeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_dewarp_fisheye_flat));
            sphereMode=true;
        }
    }

    final void showQualityLayout() {
        qualityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless a recording is running. It restores the record icon for the current
     * orientation, re-enables the snapshot and quality buttons, hands the actual stop to scheduler
     * as a StopRecordingTask, stops the timer thread, shows the end tip and posts delayRunnable
     * 2,000 ms later after cancelling any earlier post.
     */
    final void stopRecording() {
        if (recording) {
            if (screenOrientation == ScreenOrientation.PORTRAIT) {
                recordButton.setBackgroundResource(R.drawable.btn_recording_switch_start);
            } else {
                recordButton.setBackgroundResource(R.drawable.btn_land_recording_switch_start);
            }
            recordingProgressBar.setVisibility(View.GONE);
            snapshotButton.setEnabled(true);
            qvgaButton.setEnabled(true);
            recordingLayout.setVisibility(View.GONE);
            scheduler.execute(new StopRecordingTask(this));
            if (recordingTimer != null) {
                // stopTimer only clears the thread's running flag; the loop ends at its next
                // check.
                recordingTimer.stopTimer();
            }
            recording = false;
            recordingTipText.setText(getText(R.string.live_record_end));
            recordingTipText.setVisibility(View.VISIBLE);
            removeDelayRun();
            handler.postDelayed(delayRunnable, 2000L);
        }
    }

    /**
     * Closes the quality panel, the recording spinner and the tip; the two branches differ only in
     * the portrait or landscape QVGA icon.
     */
    final void updateQualityUi() {
        if (screenOrientation == ScreenOrientation.PORTRAIT) {
            recordingProgressBar.setVisibility(View.GONE);
            qualityLayout.setVisibility(View.GONE);
            recordingTipText.setVisibility(View.GONE);
            qvgaButton.setBackgroundResource(R.drawable.btn_qvga_switch);
            qvgaSwitched = false;
        } else {
            recordingProgressBar.setVisibility(View.GONE);
            qualityLayout.setVisibility(View.GONE);
            recordingTipText.setVisibility(View.GONE);
            qvgaButton.setBackgroundResource(R.drawable.btn_land_qvga_switch);
            qvgaSwitched = false;
        }
    }

    // Free external storage in MB, or -1 below API 18
    final long getAvailableStorageMb() {
        long availableMb;
        if (Build.VERSION.SDK_INT >= 18) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(externalStorageDirectory.getPath());
            long blockSize = stat.getBlockSizeLong();
            // The product is computed in long before the two divisions by 1024. Example: 1,000,000
            // free blocks of 4096 bytes give 4,096,000,000 bytes, which integer division turns
            // into 3906 MB.
            availableMb = stat.getAvailableBlocksLong() * blockSize / 1024L / 1024L;
        } else {
            availableMb = -1L;
        }
        return availableMb;
    }

    /**
     * Builds a name of the form yyyyMMdd_HHmmss.png from the local clock, zero-padding every field
     * except the year; for example month 3, day 7 at 9:05:02 yields the part 0307_090502. Two
     * calls in the same second return the same name.
     */
    static String buildSnapshotFileName() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        calendar.get(Calendar.MILLISECOND);
        StringBuffer buffer = new StringBuffer();
        buffer.append(year);
        if (month < 10) {
            buffer.append('0');
        }
        buffer.append(month);
        if (day < 10) {
            buffer.append('0');
        }
        buffer.append(day);
        buffer.append('_');
        if (hour < 10) {
            buffer.append('0');
        }
        buffer.append(hour);
        if (minute < 10) {
            buffer.append('0');
        }
        buffer.append(minute);
        if (second < 10) {
            buffer.append('0');
        }
        return buffer.append(second).append(".png").toString();
    }

    /**
     * Same format as buildSnapshotFileName with an .mp4 suffix; the name is also kept in the
     * static recordFileName.
     */
    static String buildRecordFileName() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        calendar.get(Calendar.MILLISECOND);
        StringBuffer buffer = new StringBuffer();
        buffer.append(year);
        if (month < 10) {
            buffer.append('0');
        }
        buffer.append(month);
        if (day < 10) {
            buffer.append('0');
        }
        buffer.append(day);
        buffer.append('_');
        if (hour < 10) {
            buffer.append('0');
        }
        buffer.append(hour);
        if (minute < 10) {
            buffer.append('0');
        }
        buffer.append(minute);
        if (second < 10) {
            buffer.append('0');
        }
        buffer.append(second);
        buffer.append(".mp4");
        recordFileName = buffer.toString();
        return buffer.toString();
    }

    /**
     * Acts only when the device record's audioFormat differs from the camera's input codec id; it
     * then passes the id just read from the camera to TK_setAudioInputCodecId and leaves negative
     * ids alone. deviceInfo.audioFormat itself is not changed.
     */
    final void initAudioFormat() {
        if (deviceInfo.audioFormat != camera.TK_getAudioInputCodecId(channel)) {
            Logger.logInfo("FisheyeLiveViewActivity",
                    "==== initAudioFormat ====  myCamera.getAudioInputCodecId = " + camera.TK_getAudioInputCodecId(channel)
                    + " AudioFormat = " + deviceInfo.audioFormat);
            int codecId = camera.TK_getAudioInputCodecId(channel);
            if (codecId >= 0) {
                camera.TK_setAudioInputCodecId(channel, codecId);
            }
        }
    }

    /**
     * A new intent with an empty or absent event_type only updates eventType; one carrying an
     * event type reloads everything through handleEventIntent. The bundle is read before its null
     * check, so new intents must carry extras.
     */
    @Override
    protected void onNewIntent(Intent intentData) {
        super.onNewIntent(intentData);
        Bundle bundle = intentData.getExtras();
        eventType = bundle.getString("event_type", "");
        Boolean isOnNew = false;
        isOnNew = "".equalsIgnoreCase(eventType);
        Logger.logInfo("FisheyeLiveViewActivity", " onNewIntent mIsOnNew = " + isOnNew + " eventType = " + eventType);
        if (bundle != null && !isOnNew) {
            handleEventIntent(intentData);
        }

    }
    /**
     * Stops the stream, the timeouts and both audio directions, unregisters the IOTC listener
     * while the video listener stays until onDestroy, ends any recording and clears the audio
     * flags so onResume does not restart them. A landscape screen is turned back to portrait.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        Log.i("FisheyeLiveViewActivity", "[onPause]-是否有存储权限："+ hasStoragePermission);
        cancelDelayRun30Min();
        cancelDelayRunIframe();
        active = false;
        if (camera != null) {
            stoppedByPause = true;
            camera.TK_stopShow(channel);
            camera.wifiEnabled = false;
            if (deviceInfo.devType == 1) {
                camera.TK_stopAcousticEchoCanceler();
            }
            camera.TK_unregisterIOTCListener(iotcListener);
            camera.TK_stopSoundToDevice(channel);
            camera.TK_stopSoundToPhone(channel);
        }
        // stopRecording checks the flag itself and returns when it is false, so it has to run
        // before recording is cleared below.
        if (recording) {
            stopRecording();
        }
        listening = false;
        talking = false;
        recording = false;
        soundToDeviceOn = false;
        NewMultiViewActivity.openedFromEvent = false;
        if (screenOrientation != ScreenOrientation.PORTRAIT)
        {
            runOnUiThread(new OrientationRunnable(this));
        }
    }
    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED, so this is true only when external
     * storage is mounted with read and write access.
     */
    static boolean isExternalStorageMounted()
    {
        return Environment.getExternalStorageState().equals("mounted");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for request 100 sets the flag to whether permission was granted.
        if (grantResults.length > 0 && requestCode == 100)
        {
            // checkPermission asks for a single permission, so only the first result is read.
            this.hasStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * Rebinds the camera and refreshes the overlay on every resume. The stream starts by itself
     * only when openedFromEvent is set, otherwise the play overlay stays until tapped. Since
     * onPause clears the audio flags, sound restarts here only when they were set again since, as
     * by an event intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // camera may be null when no device matched in readIntentExtras.
        if (camera != null) {
            camera.wifiEnabled = true;
        }
        if (dewarpView != null) {
            dewarpView.onResume();
        }
        // Called on the UI thread, so runOnUiThread inside deinitLiveUI runs the reset at once;
        // setLiveBgUI then sets the overlay from the saved status and needs the layout's views to
        // be bound.
        deinitLiveUI();
        setLiveBgUI(connStatus);
        liveStarted = true;
        if (camera != null) {
            camera.TK_registerIOTCListener(iotcListener);
            Logger.logInfo("FisheyeLiveViewActivity", "LiveView 0x1ff, onResume----->startShow() isAutoRunLive = " + NewMultiViewActivity.openedFromEvent);
            // openedFromEvent is set by Unavailable and cleared by onPause and markLiveStopped, so
            // resuming after a pause shows the play overlay instead of auto-starting.
            if (NewMultiViewActivity.openedFromEvent == true) {
                // The same event rule as in readIntentExtras: event "2000" on devType 1 turns on
                // both audio directions before they are applied below.
                if (eventType.equalsIgnoreCase("2000") && deviceInfo.devType == 1) {
                    listening = true;
                    talking = true;
                }
                cancelDelayRun30Min();
                handler.postDelayed(delay30MinRunnable, 1800000);
                onlineLayout.setVisibility(View.GONE);
                camera.setNoMonitorFlag(true);
                camera.TK_startShowWithYUV(channel, true, true, false);
            }
            else
            {
                onlineLayout.setVisibility(View.VISIBLE);
            }
            if ((listening) && (screenOrientation == ScreenOrientation.PORTRAIT))
            {
                setSoundState(camera, channel, listening);
            } else if ((listening) && (screenOrientation != ScreenOrientation.PORTRAIT))
            {
                setSoundState(camera, channel, listening);
            } else
            {
                soundButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
            }
            if ((talking) && (screenOrientation == ScreenOrientation.PORTRAIT))
            {
                soundToDeviceOn = true;
                camera.TK_startSoundToDevice(channel);
                speakerButton.setBackgroundResource(R.drawable.btn_lv_talking_h);
            } else if ((talking) && (screenOrientation != ScreenOrientation.PORTRAIT))
            {
                // In landscape only the device sound is started here; the speaker icon is left to
                // the landscape layout.
                soundToDeviceOn = true;
                camera.TK_startSoundToDevice(channel);
            } else
            {
                speakerButton.setBackgroundResource(R.drawable.btn_call_on_switch);
            }
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.logInfo("FisheyeLiveViewActivity", "==== onCreate run ====");
        // Set before the extras are read, so Unavailable callbacks are ignored from the start.
        NewMultiViewActivity.isCodecUnavailable = true;
        readIntentExtras(getIntent().getExtras());
        // Created after readIntentExtras; stopRecording needs it for its stop task.
        scheduler = new DelayedTaskScheduler(2, 3, 10000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 returning result 1 closes this screen as well.
        if (requestCode == 2 && resultCode == 1) {
            finish();
        }
    }

    /**
     * Runs when the activity handles rotation itself instead of being recreated, so every field
     * survives and only the views are rebuilt; an orientation that is neither landscape nor
     * portrait keeps the current layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newSetting) {
        super.onConfigurationChanged(newSetting);
        Logger.logInfo("FisheyeLiveViewActivity", "==== onConfigurationChanged run ====");
        int rotationOrientation = getResources().getConfiguration().orientation;
        if (rotationOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupLandscapeLayout(NewMultiViewActivity.isCodecUnavailable);
        }
        else if (rotationOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setupPortraitLayout(NewMultiViewActivity.isCodecUnavailable);
        }

    }

    /**
     * Cancels the 30-minute timeout, disconnects and unregisters both listeners before the
     * platform teardown; the camera object itself stays in InitCamActivity.cameraList.
     */
    @Override
    protected void onDestroy()
    {
        cancelDelayRun30Min();
        if (camera != null)
        {
            camera.TK_disconnect();
            camera.TK_unregisterIOTCListener(iotcListener);
            camera.TK_unregisterVideoDataListeners(videoListener);
        }
        super.onDestroy();
    }
    /**
     * Goes through runOnUiThread, so it may be called from a background thread as well.
     */
    public void deinitLiveUI() {
        Logger.logInfo("FisheyeLiveViewActivity", "==== deinitLiveUI ====");
        runOnUiThread(new DeinitLiveUiRunnable(this));
    }
    /**
     * Runs its body once per activity instance. It clears openedFromEvent, drops the pending
     * iframeRunnable, hides the spinner, updates the UI and calls getAudioOutFormat and
     * getStreamCtrl on the camera, which must be non-null here.
     */
    public void markLiveStopped()
    {
        if (!liveStopped)
        {
            // Set before hideProgress below, so its liveStopped check passes and the spinner
            // really goes away.
            liveStopped = true;
            NewMultiViewActivity.openedFromEvent = false;
            cancelDelayRunIframe();
            hideProgress();
            runOnUiThread(new LiveStartedUiRunnable(this));
            camera.getAudioOutFormat(0);
            camera.getStreamCtrl(this.deviceInfo.channelIndex);
        }
    }
    /**
     * Leaves the live view: stores in camera.avIndex which audio direction was on, stops any
     * camera recording and finishes the activity.
     */
    final void exitLiveView(int videoQuality) {
        Logger.logInfo("FisheyeLiveViewActivity", "==== onKeyDown KEYCODE_BACK myCamera = " + camera);
        hideProgress();
        if (camera != null) {
            camera.wifiEnabled = false;
            if (listening) {
                // Listening wins over talking: with both on, avIndex becomes 1; talking alone
                // gives 2 and neither gives 0.
                camera.avIndex = 1;
            } else if (talking) {
                camera.avIndex = 2;
            } else {
                camera.avIndex = 0;
            }
            camera.TK_stopRecording(channel);
        }
        finish();
    }

    /**
     * Returns early while screenWidth is 0. Otherwise it sends the quality to the camera, stops
     * the show on the UI thread and posts a restart 500 ms later; the restart is posted even when
     * there is no camera.
     */
    public void changeVideoQuality(int quality) {
        int widthSafe = screenWidth;
        if ((widthSafe == 0) && (widthSafe == 0)) {
            return;
        }
        if (camera != null) {
            // The cast keeps the low 8 bits, so 1, 3 and 5 pass unchanged while 200 would arrive
            // as -56.
            camera.TK_setStreamCtrl(channel, (byte) quality);
            runOnUiThread(new FisheyeStopShowTask(this));
        }
        handler.postDelayed(new FisheyeStartShowRunnable(this), 500);
    }

    /**
     * Maps the connection mode code to a localized label: 0 P2P, 1 relay, 2 LAN, and any other
     * value the "none" text.
     */
    final String getConnectionModeText(int localConn) {
        if (localConn == 0)
        {
            return getText(R.string.connmode_p2p).toString();
        }
        else if(localConn == 1)
        {
            return getText(R.string.connmode_relay).toString();
        }
        else if(localConn == 2)
        {
            return getText(R.string.connmode_lan).toString();
        }
        else
        {
            return getText(R.string.connmode_none).toString();
        }
     }

    /** Lays the screen out again for the current orientation with the given decode mode. */
    final void updateCodecMode(boolean type) {
        // Portrait and undefined orientations both get the portrait layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupLandscapeLayout(type);
        } else {
            setupPortraitLayout(type);
        }
    }

    /**
     * Inflates the portrait layout, rebinds every view field and reapplies the state kept in
     * fields: connection status, controls disabled until live starts, recording, talk and listen
     * state, quality highlight and dewarp mode. setupLandscapeLayout also calls it before a first
     * landscape setup.
     */
    final void setupPortraitLayout(boolean type) {
        Logger.logInfo("FisheyeLiveViewActivity", "==== setupViewInPortraitLayout run ==== type = " + NewMultiViewActivity.isCodecUnavailable);
        ActionBar bar = getActionBar();
        bar.setDisplayOptions(16);
        // The action bar gets the title bar as its custom view but is hidden; the layout's own
        // title text is used instead.
        bar.setCustomView(R.layout.titlebar);
        bar.hide();
        setContentView(R.layout.live_view_dewarp_portrait);
        titleText = (TextView)findViewById(R.id.tvTitle);
        titleText.setText(deviceInfo.nickname);
        settingsButton = (ImageButton)findViewById(R.id.bar_right_imgBtn);
        settingsButton.setBackgroundResource(R.drawable.btn_seting_switch);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setOnClickListener(portraitClickListener);
        loadingLayout = (RelativeLayout)findViewById(R.id.layout_loading);
        onlineLayout = (RelativeLayout)findViewById(R.id.rl_online);
        firstImageView = (ImageView)findViewById(R.id.item_first_image);
        bgImageView = (ImageView)findViewById(R.id.item_bg_image);
        playImageView = (ImageView)findViewById(R.id.play_img);
        // When the stream starts by itself, the play overlay is hidden from the beginning.
        if (NewMultiViewActivity.openedFromEvent == true) {
            onlineLayout.setVisibility(View.GONE);
        }
        else
        {
            onlineLayout.setVisibility(View.VISIBLE);
        }
        progressBar = (ProgressBar)findViewById(R.id.s_progressBar);
        // hideProgress clears progressVisible, so the flag is set back to true right after; the
        // bar stays visible until markLiveStopped.
        hideProgress();
        progressVisible = true;
        softMonitorLayout = (RelativeLayout)findViewById(R.id.softMonitorLayout);
        hardMonitorLayout = (RelativeLayout)findViewById(R.id.hardMonitorLayout);
        recordingProgressBar = (ProgressBar)findViewById(R.id.recodingprogressBar);
        soundButton = (ImageButton)findViewById(R.id.btn_sound);
        speakerButton = (ImageButton)findViewById(R.id.btn_speaker);
        recordButton = (ImageButton)findViewById(R.id.button_recording);
        snapshotButton = (ImageButton)findViewById(R.id.button_snapshot);
        qvgaButton = (ImageButton)findViewById(R.id.button_QVGA);
        fullScreenButton = (ImageButton)findViewById(R.id.btn_FullScreen);
        dewarpModeButton = (ImageButton)findViewById(R.id.btn_DewarpMode);
        fullScreenHardButton = (ImageButton)findViewById(R.id.btn_FullScreen_Hard);
        eventListButton = (ImageButton)findViewById(R.id.btn_eventlist);
        verticalButton = (ImageButton)findViewById(R.id.button_vertical);
        horizontalButton = (ImageButton)findViewById(R.id.button_horizontal);
        qualityLayout = (LinearLayout)findViewById(R.id.video_quality_Layout);
        recordingLayout = (LinearLayout)findViewById(R.id.layoutRecording);
        maxButton = (Button)findViewById(R.id.btnMAX);
        midButton = (Button)findViewById(R.id.btnMID);
        minButton = (Button)findViewById(R.id.btnMIN);
        recordingTipText = (TextView)findViewById(R.id.recording_tip);
        recordingText = (TextView)findViewById(R.id.tvRecording);
        connectionStatusButton = (Button)findViewById(R.id.btn_ConnectionStatus);
        connectionStatusButton.bringToFront();
        resolutionText = (TextView)findViewById(R.id.txtResolution);
        resolutionText1 = (TextView)findViewById(R.id.txtResolution1);

        cameraInfoLayout = (LinearLayout)findViewById(R.id.pnlCameraInfo);
        cameraInfoLayout.setVisibility(View.GONE);
        showFpsText = (TextView)findViewById(R.id.txtShowFPS);
        showBpsText = (TextView)findViewById(R.id.txtShowBPS);
        showOnlineNumberText = (TextView)findViewById(R.id.txtShowOnlineNumber);
        showSidText = (TextView)findViewById(R.id.txtShowSID);
        showCmdText = (TextView)findViewById(R.id.txtShowCMD);
        showFrameRatioText = (TextView)findViewById(R.id.txtShowFrameRatio);
        frameCountSlashText = (TextView)findViewById(R.id.txtFrameCountSlash);

        connectionModeText = (TextView)findViewById(R.id.txtConnectionMode);
        codecText = (TextView)findViewById(R.id.txtCodec);
        resolutionText = (TextView)findViewById(R.id.txtResolution);
        frameRateText = (TextView)findViewById(R.id.txtFrameRate);
        bitRateText = (TextView)findViewById(R.id.txtBitRate);
        onlineNumberText = (TextView)findViewById(R.id.txtOnlineNumber);
        sidText = (TextView)findViewById(R.id.txtSID);
        cmdText = (TextView)findViewById(R.id.txtCMD);
        frameCountText = (TextView)findViewById(R.id.txtFrameCount);
        incompleteFrameCountText = (TextView)findViewById(R.id.txtIncompleteFrameCount);

        connectionModeText.setText("");
        // Controls start disabled until markLiveStopped sets liveStopped; setLiveBgUI enables
        // settings and the event list for a connected status.
        if(!liveStopped)
        {
            recordButton.setEnabled(false);
            soundButton.setEnabled(false);
            speakerButton.setEnabled(false);
            snapshotButton.setEnabled(false);
            qvgaButton.setEnabled(false);
            eventListButton.setEnabled(false);
            settingsButton.setEnabled(false);
            verticalButton.setEnabled(false);
            horizontalButton.setEnabled(false);
        }
        // One shared listener serves every portrait control, the title and the overlay.
        soundButton.setOnClickListener(portraitClickListener);
        speakerButton.setOnClickListener(portraitClickListener);
        recordButton.setOnClickListener(portraitClickListener);
        snapshotButton.setOnClickListener(portraitClickListener);
        qvgaButton.setOnClickListener(portraitClickListener);
        fullScreenButton.setOnClickListener(portraitClickListener);
        dewarpModeButton.setOnClickListener(portraitClickListener);
        fullScreenHardButton.setOnClickListener(portraitClickListener);
        eventListButton.setOnClickListener(portraitClickListener);
        verticalButton.setOnClickListener(portraitClickListener);
        horizontalButton.setOnClickListener(portraitClickListener);
        maxButton.setOnClickListener(portraitClickListener);
        midButton.setOnClickListener(portraitClickListener);
        minButton.setOnClickListener(portraitClickListener);
        titleText.setOnClickListener(portraitClickListener);
        onlineLayout.setOnClickListener(portraitClickListener);
        if(connectionStatusButton != null)
        {
            // The status is compared with the localized resource strings, so connStatus has to
            // carry the same text; unknown text gets the connecting look.
            if(getText(R.string.connstus_connecting).toString().equals(connStatus))
            {
                connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
            }
            else if (getText(R.string.connstus_connected).toString().equals(connStatus))
            {
                connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_online);
            }
            else if(getText(R.string.connstus_wrong_password).toString().equals(connStatus))
            {
                connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_wrongpw);
            }
            else
            {
                connectionStatusButton.setBackgroundResource(R.drawable.btn_corners_connecting);
            }
        }
        connectionStatusButton.setText(connStatus);
        // controlsEnabled sets the vertical and horizontal buttons first; a running recording then
        // disables them again together with snapshot and quality.
        if (controlsEnabled) {
            verticalButton.setEnabled(true);
            horizontalButton.setEnabled(true);
        } else {
            verticalButton.setEnabled(false);
            horizontalButton.setEnabled(false);
        }
        if (recording) {
            recordingLayout.setVisibility(View.VISIBLE);
            recordButton.setBackgroundResource(R.drawable.btn_lv_record_stop);
            snapshotButton.setEnabled(false);
            qvgaButton.setEnabled(false);
            verticalButton.setEnabled(false);
            horizontalButton.setEnabled(false);

        }
        // Starts talk-back for a talking state whose device sound is not yet on; the speaker icon
        // is then set again from talking alone.
        if ((talking) && (!soundToDeviceOn))
        {
            if(camera != null)
            {
                camera.TK_startSoundToDevice(channel);
                speakerButton.setBackgroundResource(R.drawable.btn_lv_talking_h);
            }
        }
        else
        {
            recordingProgressBar.setVisibility(View.GONE);
            speakerButton.setBackgroundResource(R.drawable.btn_call_on_switch);
        }
        if(talking)
        {
            speakerButton.setBackgroundResource(R.drawable.btn_lv_talking_h);
        }
        else
        {
            speakerButton.setBackgroundResource(R.drawable.btn_call_on_switch);
        }
        // setSoundState reads screenOrientation, which still holds the previous orientation until
        // the end of this method, so the sound icon is set once more just below.
        if(listening)
        {
            if(camera != null)
            {
                setSoundState(camera, channel, listening);
            }
        }
        if(listening)
        {
            soundButton.setBackgroundResource(R.drawable.btn_tb_sound_h);
        }
        else
        {
            soundButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
        }
        if (qualityLevel != -1) {
            updateResolutionColors(qualityLevel);
        }
        Log.e("Toco", "---Dewarp---findViewById");
        // Each layout inflates a new DewarpView; the first keeps its defaults and later ones call
        // restoreState.
        dewarpView = (DewarpView)findViewById(R.id.dewarpview);
        dewarpView.setDevice(deviceUid);
        dewarpView.setListener(this);
        if(firstSetup != true)
        {
            dewarpView.restoreState();
        }else{
            firstSetup = false;
        }
        // No tap listener in portrait, so taps on the view do not toggle bars here.
        dewarpView.setSkwiGLViewListener(null);

        // Example: a screenHeight of 1080 or 1920 selects the larger maximum scale, while 720
        // selects the smaller.
        if(screenHeight >= 1080)
        {
            if(dewarpView != null) dewarpView.setScaleMax(true);
        }
        else
        {
            if(dewarpView != null) dewarpView.setScaleMax(false);
        }

        // The button icon and sphereMode follow the view's own mode; a mode other than panorama or
        // sphere leaves both as they were.
        if(dewarpView.getmMode() == KIDewarp.KIDewarpMode.KIDewarp_Pano){
            dewarpModeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_dewarp_fisheye_pano));
            sphereMode = false;
        }
        else if(dewarpView.getmMode() == KIDewarp.KIDewarpMode.KIDewarp_Sphere)
        {
            dewarpModeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_dewarp_fisheye_flat));
            sphereMode = true;
        }

        Log.e("Toco", "---Dewarp---setSkwiGLViewListener");
        // Set last, so setSoundState above still saw the previous orientation.
        screenOrientation = ScreenOrientation.PORTRAIT;
    }

    /**
     * A captured frame becomes the device thumbnail when isOnKeyBack is true and a snapshot at
     * snapshotPath otherwise; only a snapshot that was written sends message 98 to handler. A null
     * bitmap is dropped.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap, boolean isOnKeyBack) {
        Log.e("FisheyeLiveViewActivity", "--test 1--" + "isOnKeyBack = " + isOnKeyBack + " ,   bitmap==null:" + (bitmap == null));
        if (bitmap != null)
        {
            if(isOnKeyBack){
                saveThumbnail(bitmap);
            }else{
                if(saveSnapshot(snapshotPath, bitmap)){
                    handler.sendEmptyMessage(98);
                }
            }
        }
    }

    // Scales the frame to the screen size and stores it as JPEG
    private boolean saveSnapshot(String imagePath, Bitmap source)
    {
        // Width and height are scaled separately, so the snapshot takes the screen's size and
        // aspect ratio. Example: a 1920x1080 frame on a 1080x1920 screen gives kx 0.5625 and ky
        // about 1.78, and the result is 1080x1920. Both bitmaps are recycled in the finally block,
        // so the caller must not use source afterwards.
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        float kx = (float) screenWidth / srcWidth;
        float ky = (float) screenHeight / srcHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(kx, ky);
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, srcWidth, srcHeight, matrix, true);
        File f = new File(imagePath);
        // Any earlier file at the path is removed first, so a failed write leaves no old snapshot
        // behind.
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        // getByteCount is the raw pixel memory, not the compressed size, so the loop below only
        // estimates the output.
        int imageSize = bitmap.getByteCount();
        // lower the JPEG quality in steps of 5 until the estimate fits 1.2 MB, but not below 10
        float percent = 100;
        // Example: 1080x1920 at 4 bytes per pixel is 8,294,400 bytes; 15 still gives 1,244,160, so
        // the loop ends at the floor of 10. A 720x1280 frame of 3,686,400 bytes stops at 30, where
        // the estimate is 1,105,920. Steps of 5 from 100 are exact in float, so the test for 10 is
        // met.
        while(true) {
            if (imageSize * (percent / 100) <= 1200 * 1000) break;
            if(percent == 10) break;
            percent -= 5;
        }
        try {
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int)percent, out);
            out.flush();
            out.close();
            Log.i("FisheyeLiveViewActivity", "saveImage: path = " + imagePath);
            return true;
        } catch (FileNotFoundException e) {
            Log.e("FisheyeLiveViewActivity", e.toString());
        } catch (IOException e) {
            Log.e("FisheyeLiveViewActivity", e.toString());
        }
        finally {
            // createBitmap can return the source itself when no scaling is needed; the isRecycled
            // checks stop that case from being recycled twice.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (source != null && !source.isRecycled()) {
                source.recycle();
            }
        }
        return false;
    }

    /**
     * Inflates the landscape layout and rebinds the views it has, with bars hidden until a tap,
     * then reapplies recording, talk, listen, quality and dewarp state the same way as the
     * portrait setup, using the landscape icons. Fields for views not looked up here, such as
     * progressBar, onlineLayout, settingsButton and eventListButton, keep the views of the last
     * portrait layout.
     */
    private void setupLandscapeLayout(boolean type) {
        Logger.logInfo("FisheyeLiveViewActivity", "==== setupViewInLandscapeLayout run ==== type = " + NewMultiViewActivity.isCodecUnavailable);
        // A screen first laid out in landscape sets up the portrait views first, so the views that
        // only portrait looks up are there, as after a turn from portrait.
        if (firstSetup) {
            setupPortraitLayout(type);
            // The landscape dewarp view below is still the first one, and keeps its defaults.
            firstSetup = true;
        }

        ActionBar bar = getActionBar();
        bar.setDisplayOptions(16);
        bar.setCustomView(R.layout.titlebar);
        bar.hide();

        setContentView(R.layout.live_view_dewarp_landscape);

        softMonitorLayout = (RelativeLayout)findViewById(R.id.softMonitorLayout);
        hardMonitorLayout = (RelativeLayout)findViewById(R.id.hardMonitorLayout);
        toolbarLayout = (RelativeLayout)findViewById(R.id.toolbar_layout);
        barsVisible = false;
        toolbarLayout.setVisibility(View.INVISIBLE);
        titleBarLayout = (RelativeLayout)findViewById(R.id.layoutTitleBar);
        titleBarLayout.setVisibility(View.GONE);
        titleText = (TextView)findViewById(R.id.tvTitle);
        titleText.setText(deviceInfo.nickname);
        soundButton = (ImageButton)findViewById(R.id.btn_sound);
        speakerButton = (ImageButton)findViewById(R.id.btn_speaker);
        recordButton = (ImageButton)findViewById(R.id.button_recording);
        snapshotButton = (ImageButton)findViewById(R.id.button_snapshot);
        qvgaButton = (ImageButton)findViewById(R.id.button_QVGA);
        dewarpModeButton = (ImageButton)findViewById(R.id.btn_DewarpMode);
        verticalButton = (ImageButton)findViewById(R.id.button_vertical);
        horizontalButton = (ImageButton)findViewById(R.id.button_horizontal);
        qualityLayout = (LinearLayout)findViewById(R.id.video_quality_Layout);
        recordingLayout = (LinearLayout)findViewById(R.id.layoutRecording);
        maxButton = (Button)findViewById(R.id.btnMAX);
        midButton = (Button)findViewById(R.id.btnMID);
        minButton = (Button)findViewById(R.id.btnMIN);
        recordingTipText = (TextView)findViewById(R.id.recording_tip);
        recordingText = (TextView)findViewById(R.id.tvRecording);

        // A separate listener object handles the landscape controls and the title; the overlay and
        // full-screen buttons are not bound here.
        soundButton.setOnClickListener(landscapeClickListener);
        speakerButton.setOnClickListener(landscapeClickListener);
        recordButton.setOnClickListener(landscapeClickListener);
        snapshotButton.setOnClickListener(landscapeClickListener);
        qvgaButton.setOnClickListener(landscapeClickListener);
        dewarpModeButton.setOnClickListener(landscapeClickListener);
        verticalButton.setOnClickListener(landscapeClickListener);
        horizontalButton.setOnClickListener(landscapeClickListener);
        maxButton.setOnClickListener(landscapeClickListener);
        midButton.setOnClickListener(landscapeClickListener);
        minButton.setOnClickListener(landscapeClickListener);
        titleText.setOnClickListener(landscapeClickListener);
        if (controlsEnabled) {
            verticalButton.setEnabled(true);
            horizontalButton.setEnabled(true);
        } else {
            verticalButton.setEnabled(false);
            horizontalButton.setEnabled(false);
        }
        if (recording) {
            recordingLayout.setVisibility(View.VISIBLE);
            recordButton.setBackgroundResource(R.drawable.btn_lv_record_stop);
            snapshotButton.setEnabled(false);
            qvgaButton.setEnabled(false);
            verticalButton.setEnabled(false);
            horizontalButton.setEnabled(false);

        }
        if ((talking) && (!soundToDeviceOn))
        {
            if(camera != null)
            {
                camera.TK_startSoundToDevice(channel);
                speakerButton.setBackgroundResource(R.drawable.btn_lv_talking_s_h);
            }
        }
        else
        {
            // recordingProgressBar is not looked up in this layout, so this uses the view from the
            // last portrait layout.
            recordingProgressBar.setVisibility(View.GONE);
            speakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
        }
        if(talking)
        {
            speakerButton.setBackgroundResource(R.drawable.btn_lv_talking_s_h);
        }
        else
        {
            speakerButton.setBackgroundResource(R.drawable.btn_land_call_on_switch);
        }
        if(listening)
        {
            if(camera != null)
            {
                setSoundState(camera, channel, listening);
            }
        }
        if(listening)
        {
            soundButton.setBackgroundResource(R.drawable.btn_lv_sound_s_h);
        }
        else
        {
            soundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
        }
        if (qualityLevel != -1) {
            updateResolutionColors(qualityLevel);
        }
        dewarpView = (DewarpView)findViewById(R.id.dewarpview);
        dewarpView.setDevice(deviceUid);
        dewarpView.setListener(this);
        if(firstSetup != true)
        {
            dewarpView.restoreState();
        }else{
            firstSetup = false;
        }
        // Taps on the landscape dewarp view go to dewarpTapListener, which toggles the bars.
        dewarpView.setSkwiGLViewListener(dewarpTapListener);
        if(screenHeight >= 1080)
        {
            if(dewarpView != null) dewarpView.setScaleMax(true);
        }
        else
        {
            if(dewarpView != null) dewarpView.setScaleMax(false);
        }

        if(dewarpView.getmMode() == KIDewarp.KIDewarpMode.KIDewarp_Pano){
            dewarpModeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_dewarp_fisheye_pano));
            sphereMode = false;
        }
        else if(dewarpView.getmMode() == KIDewarp.KIDewarpMode.KIDewarp_Sphere)
        {
            dewarpModeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_dewarp_fisheye_flat));
            sphereMode = true;
        }
        // Set last, so setSoundState above still saw the previous orientation, and the sound icon
        // was set again after it.
        screenOrientation = ScreenOrientation.LANDSCAPE_COL_MAJOR;
    }
    /**
     * Turns sound to the phone on or off by passing turnOn on to TK_startSoundToPhone, then sets
     * the sound icon that matches turnOn and the current screenOrientation.
     */
    public void setSoundState(CameraDevice myCamera, int channel, boolean turnOn)
    {
        soundPlaying = true;
        if (turnOn)
        {
            myCamera.TK_startSoundToPhone(channel, turnOn);
            if(screenOrientation == ScreenOrientation.PORTRAIT)
            {
                soundButton.setBackgroundResource(R.drawable.btn_tb_sound_h);
            }else{
                soundButton.setBackgroundResource(R.drawable.btn_lv_sound_s_h);
            }
        }
        else
        {
            myCamera.TK_startSoundToPhone(channel, turnOn);
            if (screenOrientation == ScreenOrientation.PORTRAIT)
            {
                soundButton.setBackgroundResource(R.drawable.btn_tb_sound_switch);
            }else{
                soundButton.setBackgroundResource(R.drawable.btn_land_sound_switch);
            }
        }
    }


    // Stores the last frame as the device thumbnail
    private void saveThumbnail(Bitmap srcImage) {
        // Writes to Thumbnail/<camera UID>/Snapshot/Snapshot.png under external storage, replacing
        // any earlier file. mkdir creates one level only, so the three levels are created in order
        // from the top; a SecurityException there is swallowed, and the failure then shows up when
        // the file is opened and is logged.
        if(srcImage == null){
            return;
        }
        File f4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Thumbnail" + "/");
        // The folder is named by the camera UID, and setLiveBgUI reads from a path built
        // with deviceInfo.uid. The two must match for the thumbnail to be found.
        File f3 = new File(f4.getAbsolutePath() + File.separator + camera.getUid());
        File f2 = new File(f3.getAbsolutePath() + File.separator + "Snapshot");
        if (!f4.exists()) {
            try {
                f4.mkdir();
            } catch (SecurityException se) {
            }
        }
        if (!f3.exists()) {
            try {
                f3.mkdir();
            } catch (SecurityException se) {
            }
        }
        if (!f2.exists()) {
            try {
                f2.mkdir();
            } catch (SecurityException se) {
            }
        }
        String filename = f2.getAbsoluteFile() + File.separator + "Snapshot" + ".png";
        File f1 = new File(filename);
        if (f1.exists()) {
            f1.delete();
        }
        FileOutputStream outputStream = null;
        try
        {
            // The file was just deleted, so append mode still starts from an empty file.
            outputStream = new FileOutputStream(filename, true);
            // PNG is lossless, so the quality value 50 does not change the output.
            srcImage.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
            outputStream.flush();
            outputStream.close();
            Logger.logDebug("FisheyeLiveViewActivity", "saveImage suceess, path = " + filename);
        }
        catch(Exception exception1)
        {
            Log.e("FisheyeLiveViewActivity", "saveImage Exception = " + exception1.getMessage());
        }
        finally {
            // The try block already closes the stream on success; closing here covers the path
            // where writing threw.
            if(outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 1 shows high, 3 medium, and 5, -1 or any other value low.
     */
    void showQualityLevelText(TextView view) {
        if (view != null) {
            Log.i("FisheyeLiveViewActivity", "level = " + qualityLevel);
            int level = qualityLevel;
            if (level != 1) {
                if (level != 3) {
                    if (level != 5) {
                        view.setText(R.string.txt_low);
                    } else {
                        view.setText(R.string.txt_low);
                    }
                } else {
                    view.setText(R.string.txt_medium);
                }
            } else {
                view.setText(R.string.txt_high);
            }
        }
    }

    /**
     * Sets the overlay from a connection status string: connecting shows the spinner, connected
     * shows the play button and the saved thumbnail, wrong password and any other status show an
     * icon over the plain background. A null status changes nothing.
     */
    public void setLiveBgUI(String connStatusVal)
    {
        Logger.logInfo("FisheyeLiveViewActivity", "==== setLiveBgUI ====");
        if(connStatusVal != null)
        {
            if(getText(R.string.connstus_connecting).toString().equals(connStatusVal))
            {
                progressBar.setVisibility(View.VISIBLE);
                onlineLayout.setVisibility(View.VISIBLE);
                playImageView.setVisibility(View.GONE);
            }
            else if(getText(R.string.connstus_connected).toString().equals(connStatusVal))
            {
                // Settings and the event list, disabled by the portrait layout until live starts,
                // are enabled as soon as the device is connected.
                eventListButton.setEnabled(true);
                settingsButton.setEnabled(true);
                onlineLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                playImageView.setImageResource(R.drawable.btn_play);
                playImageView.setVisibility(View.VISIBLE);
                // deviceInfo.hasSnapshot records whether a readable thumbnail exists; a file that
                // fails to decode counts as none.
                File f2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Thumbnail" + "/" + deviceInfo.uid + "/Snapshot" + "/" + "Snapshot" + ".png");
                if (f2.exists()) {
                    String path = f2.getAbsolutePath();
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        deviceInfo.hasSnapshot = true;
                        firstImageView.setImageBitmap(bitmap);
                        firstImageView.setVisibility(View.VISIBLE);
                        bgImageView.setVisibility(View.GONE);
                        Logger.logInfo("FisheyeLiveViewActivity", "==== imageView.setImageBitmap(bitmap); ====");
                    } else {
                        deviceInfo.hasSnapshot = false;
                        firstImageView.setVisibility(View.GONE);
                        bgImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    deviceInfo.hasSnapshot = false;
                    firstImageView.setVisibility(View.GONE);
                    bgImageView.setVisibility(View.VISIBLE);
                }
            }
            else if(getText(R.string.connstus_wrong_password).toString().equals(connStatusVal))
            {
                onlineLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                firstImageView.setVisibility(View.GONE);
                bgImageView.setVisibility(View.VISIBLE);
                playImageView.setImageResource(R.drawable.btn_add_device_unknow);
                playImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                onlineLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                firstImageView.setVisibility(View.GONE);
                bgImageView.setVisibility(View.VISIBLE);
                playImageView.setImageResource(R.drawable.btn_add_device_refresh);
                playImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Confirm button of the password prompt: stores notCheckPassword for this UID, then opens a
     * change-password dialog with old, new and confirm fields that touching outside cannot close.
     * Its OK listener gets the three fields and the dialog, and its cancel listener the dialog.
     */
    @Override
    public void onConfirm() {
        notCheckPassword = true;
        SharedPrefsUtils.putValue(FisheyeLiveViewActivity.this, uidKey, true);
        dialogShown = false;
        AlertDialog updArrowPwd = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.HoloAlertDialog)).create();
        updArrowPwd.setIcon(android.R.drawable.ic_menu_more);
        View updatePasswordLayout = updArrowPwd.getLayoutInflater().inflate(R.layout.modify_security_code, null);
        updArrowPwd.setView(updatePasswordLayout);
        updArrowPwd.setCanceledOnTouchOutside(false);
        EditText editPwdOld = (EditText) updatePasswordLayout.findViewById(R.id.edtOldPassword);
        EditText editPwdNew = (EditText) updatePasswordLayout.findViewById(R.id.edtNewPassword);
        EditText editPwdConfirm = (EditText)updatePasswordLayout.findViewById(R.id.edtConfirmPassword);

        Button btnUpdatePwdOK = (Button) updatePasswordLayout.findViewById(R.id.btnOK);
        Button btnUpdatePwdCancel = (Button) updatePasswordLayout.findViewById(R.id.btnCancel);
        btnUpdatePwdOK.setOnClickListener(new FisheyePasswordChangeClickListener(this, editPwdOld, editPwdNew, editPwdConfirm, updArrowPwd));
        btnUpdatePwdCancel.setOnClickListener(new FisheyeDialogCloseListener(this, updArrowPwd));
        updArrowPwd.show();
    }

    @Override
    public void zoomSurface(float scaleFactor) {
    }

    /**
     * Thread that drives the recording time display: it polls the wall clock in a loop and,
     * whenever at least a second has passed since the last tick, adds that gap to elapsed, formats
     * it as minutes and seconds and posts UpdateTimeRunnable. A gap of 2 s or more adds nothing,
     * which includes the first tick because lastTick starts at 0, so counting starts from 0.
     * Example: ticks 1,000 ms apart raise elapsed to 1,000, 2,000 and so on.
     */
    class RecordingTimer extends Thread {
        String timeText;
        long startTime = 0;
        long lastTick = 0;
        long elapsed = 0;
        public boolean running = false;
        Time time = new Time();
        final FisheyeLiveViewActivity activity = FisheyeLiveViewActivity.this;

        /**
         * Only clears the flag; run sets it true again when the thread starts, so a stop before
         * start has no effect.
         */
        public void stopTimer() {
            this.running = false;
        }

        @Override
        public void run() {
            this.running = true;

            while (this.running) {
                this.startTime = System.currentTimeMillis();

                if (this.startTime - this.lastTick >= 1000) {
                    // a gap of two seconds or more adds nothing to the elapsed time
                    if (this.startTime - this.lastTick >= 2000) {
                        this.elapsed += 0;
                    } else {
                        this.elapsed += this.startTime - this.lastTick;
                    }

                    this.time.set(this.elapsed);
                    this.timeText = this.time.format("%M:%S");
                    FisheyeLiveViewActivity.this.runOnUiThread(new UpdateTimeRunnable(this));
                    // lastTick moves on even after a skipped gap, so counting resumes from the
                    // next second.
                    this.lastTick = this.startTime;
                }
            }
        }
    }
}
