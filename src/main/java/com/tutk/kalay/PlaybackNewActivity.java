/*
 * Plays back one recorded camera event on a video monitor view, with play/pause, a seek bar,
 * snapshots and a fullscreen mode. onCreate reads the device and event details from the intent
 * extras, finds the matching camera in the shared camera list, registers listeners, sends a
 * playback command and schedules a delayed play task five seconds later. Playback state is kept in
 * the static playState (PLAY, PAUSE, STOP) and in avIndex. Listener, handler and runnable objects
 * built with this activity serve as its callbacks. Rotation switches between the fullscreen and
 * portrait layouts; pressing back in portrait returns the event and snapshot path as the result
 * and finishes.
 */
package com.tutk.kalay;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.actionbarsherlock.app.SherlockActivity;
import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.VideoMonitor;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.MessageHandler;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

public class PlaybackNewActivity extends SherlockActivity {
    private static final String LOG_TAG = "PlaybackNewActivity";

    private RelativeLayout videoLayout;
    private LinearLayout playbackInfoLayout;
    private LinearLayout contentLayout;
    private ImageButton fullScreenButton;

    private TextView eventTypeText;
    private TextView eventTimeText;
    TextView resolutionText;
    ///Seekbar
    TextView endTimeText;
    TextView startTimeText;
    ProgressBar progressBar;
    VideoSeekBar seekBar;
    LinearLayout seekProgressLayout;

    private String devUuid;
    private String devUid;
    private String devNickname;
    private String viewAccount;
    private String viewPassword;
    /**
     * Checked by initPermission; any entries not yet granted are collected in missingPermissions
     * on each check.
     */
    String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    List<String> missingPermissions = new ArrayList<>();
    boolean permissionGranted = false;

    private final int permissionRequestCode = 100;
    private String eventUuid;
    private int eventType;

    AVIOCTRLDEFs.STimeDay eventTime;
    long eventTimeSeconds;

    int cameraChannel;
    /**
     * Stays -1 until an AV channel is known; while it is negative, togglePlayPause does nothing
     * and onDestroy skips TK_stop.
     */
    int avIndex = -1;

    int videoWidth;
    int videoHeight;

    CameraDevice camera = null;
    VideoMonitor videoMonitor = null;

    private boolean controlsVisible = true;
    boolean firstFrame = true;
    int frameCount = 0;

    private final int timeoutMillis = 1000 * 10;
    private final int referenceWidth = 720;
    private final int referenceHeight = 1280;

    /**
     * Stays empty unless onCreate finds a matching camera; it is returned to the caller as
     * "file_path" either way.
     */
    private String snapshotPath = "";

    long videoSize = 0L;
    private long lastTimestamp = 0L;
    int durationSeconds = 0;
    int progressSeconds = 0;

    /**
     * formatTime reuses this builder, formatter and argument array on every call and clears the
     * builder first so results do not pile up.
     */
    private StringBuilder timeBuilder = new StringBuilder();
    private Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
    private final Object[] formatArgs = new Object[3];
    private ScheduledExecutorService scheduler = null;

    ImageButton playPauseButton;

    Handler playHandler = null;
    Handler uiHandler = null;

    boolean notifyDisconnect = true;
    boolean soundOn = true;

    /**
     * Static, so the value is shared by all instances of this activity and outlives any one of
     * them.
     */
    static int playState;

    private static final int PLAY = 1;
    private static final int PAUSE = 2;
    private static final int STOP = 3;

    boolean snapshotOk;

    private final int msgCodeStart = 101;
    private final int msgCodeUpdate = 102;
    private final int msgCodeEnd = 103;

    /**
     * Landscape switches to the fullscreen layout and portrait restores the normal one; any other
     * orientation leaves the layout unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            enterFullScreen(NewMultiViewActivity.isCodecUnavailable);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen(NewMultiViewActivity.isCodecUnavailable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the playback screen is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.activity_playback);

        playHandler = new MessageHandler<>(playHandlerCallback);
        uiHandler = new MessageHandler<>(uiHandlerCallback);

        // Without extras, the string fields fall back to empty strings, the numeric ones to -1,
        // and eventUuid and eventTime to null.
        Bundle bundle = getIntent().getExtras();
        devUuid = bundle != null ? bundle.getString("dev_uuid") : "";
        devUid = bundle != null ? bundle.getString("dev_uid") : "";
        devNickname = bundle != null ? bundle.getString("dev_nickname") : "";
        cameraChannel = bundle != null ? bundle.getInt("camera_channel") : -1;
        viewAccount = bundle != null ? bundle.getString("view_acc") : "";
        viewPassword = bundle != null ? bundle.getString("view_pwd") : "";

        eventType = bundle != null ? bundle.getInt("event_type") : -1;
        eventUuid = bundle != null ? bundle.getString("event_uuid") : null;
        eventTime = bundle != null ? new AVIOCTRLDEFs.STimeDay(bundle.getByteArray("event_time2")) : null;
        if(eventTime != null) {
            // Drops the last three digits of the millisecond string to get whole seconds, e.g.
            // "123456789" becomes 123456.
            String eventTimeMillis = String.valueOf(eventTime.getTimeInMillis());
            eventTimeSeconds = Long.valueOf(eventTimeMillis.substring(0, eventTimeMillis.length() - 3));
        }

        // Picks the first camera whose UUID matches ignoring case, wires this screen's listeners
        // into it and resets its request counter; break stops at that match.
        for(CameraDevice cam : InitCamActivity.cameraList) {
            if(devUuid.equalsIgnoreCase(cam.getUuid())){
                camera = cam;
                camera.TK_registerIOTCListener(iotcListener);
                camera.TK_setCameraListener(cameraListener);
                camera.TK_registerVideoDataListeners(videoDataListener);
                camera.resetRequestCounter();
                break;
            }
        }
        initViews();

        if(camera != null){
            // Sends playback command 16 for the event time, then stays in STOP until
            // delayedPlayTask runs five seconds later.
            camera.sendPlayRecord(cameraChannel, 16, 0, eventTime.toByteArray());
            camera.TK_registerVideoDataListeners(videoDataListener);
            playState = STOP;
            playHandler.postDelayed(delayedPlayTask, 5000);
        }

        // The snapshot name combines UID, channel and event time, e.g. "<uid>_0_<time>.png"
        // under the app files directory; it is set only when a matching camera was found.
        if (camera != null) {
            snapshotPath = getFilesDir().toString() + "/" + camera.getUid() + "_" + cameraChannel +"_"+ eventTime.getLocalTime2() +".png";
        }

        initPermission();
    }

    /**
     * Cancels the pending delayed play first so it cannot fire after teardown, detaches the
     * monitor, unregisters listeners, sends command 1 for the event, and stops the AV channel only
     * if one was opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelDelayedPlay();
        if(videoMonitor != null) {
            videoMonitor.TK_deattachCamera();
        }
        if(camera != null) {
            Logger.logDebug(LOG_TAG, " ==== onDestroy ====");
            Log.d("toco", "unregisterIOTCListener");
            camera.TK_unregisterIOTCListener(iotcListener);
            camera.TK_unregisterVideoDataListeners(videoDataListener);
            camera.sendPlayRecord(cameraChannel, 1, 0, eventTime.toByteArray());
            if (avIndex >= 0) {
                Logger.logInfo(LOG_TAG, "==== quit stop====");
                camera.TK_stop(avIndex);
                avIndex = -1;
            }
        }
    }

    /**
     * Hands back the event type, time and UUID, the snapshot path and both device IDs as
     * RESULT_OK, then closes the screen.
     */
    private void returnResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("event_type", eventType);
        bundle.putByteArray("event_time2", eventTime.toByteArray());
        bundle.putString("event_uuid", eventUuid);
        bundle.putString("file_path", snapshotPath);
        bundle.putString("dev_uuid", devUuid);
        bundle.putString("dev_uid", devUid);
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        PlaybackNewActivity.this.setResult(Activity.RESULT_OK, mIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //检查当前方向
                int rotation = getResources().getConfiguration().orientation;
                if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.logInfo(LOG_TAG, "==== onKeyDown SCREEN_ORIENTATION_SENSOR_PORTRAIT====");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    });
                    return false;
                } else if (rotation == Configuration.ORIENTATION_PORTRAIT) {
                    Logger.logInfo(LOG_TAG, "==== onKeyDown quit====");
                    returnResult();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These listener fields are created when the activity is constructed, each holding a reference
     * to this activity, so they exist before onCreate registers them.
     */
    private InterfaceCtrl.SimpleIRegisterIOTCListener iotcListener = new PlaybackFrameListener(this);

    private InterfaceCtrl.SimpleCameraListener cameraListener = new PlaybackSnapshotListener(this);

    private InterfaceCtrl.SimpleMonitorListener monitorListener = new PlaybackMonitorListener(this);

    private View.OnClickListener fullScreenClickListener = new PlaybackClickListener(this);

    /**
     * Saves the current bitmap of channel avIndex to snapshotPath; a failed save clears
     * snapshotOk, while success leaves the flag as it was.
     */
    final void takeSnapshot() {
        if(camera != null){
            boolean b = camera.TK_setSnapshotByCurrentBitmap(avIndex, snapshotPath, 0L);
            Log.i(PlaybackNewActivity.class.getSimpleName(), "截图-通道：" + avIndex + "，路径：" + snapshotPath + ", isRunSoft: " + NewMultiViewActivity.isCodecUnavailable + "   是否截图成功  b:" + b);
            if(b == false){
                snapshotOk = false;
            }
        }
    }

    private View.OnClickListener playPauseClickListener = new PlayPauseClickListener(this);

    private MessageHandler.MessageCallback playHandlerCallback = new PlaybackNewCameraMessageHandler(this);

    /**
     * Swaps between PAUSE and PLAY and updates the button icon; in STOP the state is not changed,
     * yet the else branch still starts sound and attaches the monitor.
     */
    final void togglePlayPause() {
        if (avIndex < 0 || camera == null){
            return;
        }

        if(playState == PAUSE) {
            playState = PLAY;
            if (playPauseButton != null){
                playPauseButton.setBackgroundResource(R.drawable.btn_pause);
            }
        } else if (playState == PLAY) {
            playState = PAUSE;
            if (playPauseButton != null){
                playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
            }
        }

        if (videoMonitor != null) {
            // Pausing stops audio and detaches the monitor from the camera; resuming restarts
            // audio and reattaches with the same avIndex.
            if (playState == PAUSE) {
                camera.TK_stopSoundToPhone(avIndex);
                videoMonitor.TK_deattachCamera();
            } else {
                camera.TK_startSoundToPhone(avIndex, true);
                videoMonitor.TK_attachCamera(camera, avIndex);
            }
        }
    }

    private InterfaceCtrl.SimpleIRegisterVideoDataListener videoDataListener = new PlaybackVideoDataListener(this);

    /**
     * Runs after the camera lookup, so the monitor is attached to whichever camera was found
     * (possibly null) and the avIndex value at that moment.
     */
    private void initViews() {
        eventTypeText = (TextView) findViewById(R.id.txtEventType);
        eventTimeText = (TextView) findViewById(R.id.txtEventTime);
        resolutionText = (TextView) findViewById(R.id.txtResolution);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);

        playPauseButton = (ImageButton) findViewById(R.id.btnPlayPause);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekBar = (VideoSeekBar) findViewById(R.id.seek_progress);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playPauseButton.setOnClickListener(playPauseClickListener);
        playPauseButton.setBackgroundResource(R.drawable.btn_pause);
        eventTypeText.setText(InitCamActivity.getEventTypeText(this, eventType, false));
        eventTimeText.setText(eventTime.getLocalTime());

        videoLayout = (RelativeLayout) findViewById(R.id.layoutView);
        playbackInfoLayout = (LinearLayout) findViewById(R.id.playback_info);
        contentLayout = (LinearLayout) findViewById(R.id.layout);
        seekProgressLayout = (LinearLayout) findViewById(R.id.layout_seek_progress);
        fullScreenButton = (ImageButton) findViewById(R.id.btn_FullScreen);
        fullScreenButton.setOnClickListener(fullScreenClickListener);
        Log.i(PlaybackNewActivity.class.getSimpleName(), NewMultiViewActivity.isCodecUnavailable ? "软解" : "硬解");

        videoMonitor = (VideoMonitor) findViewById(R.id.mVideoMonitor);
        videoMonitor.TK_setMonitorListener(monitorListener);
        videoMonitor.TK_attachCamera(camera, avIndex);

        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Rotation 0 or 180 is treated as portrait and gets the normal layout; 90 or 270 gets
        // fullscreen.
        int orientation = display.getOrientation();
        if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
            exitFullScreen(NewMultiViewActivity.isCodecUnavailable);
        } else {
            enterFullScreen(NewMultiViewActivity.isCodecUnavailable);
        }
    }

    /**
     * Hides the action bar and the info, content and fullscreen-button views, and lets the video
     * layout fill its parent.
     */
    private void enterFullScreen(boolean isCodecUnavailable) {
        getActionBar().hide();

        playbackInfoLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoLayout.setLayoutParams(rp);

        // The pause icon is shown for both STOP and PLAY; only PAUSE shows the play icon.
        if(playState == STOP || playState == PLAY) {
            playPauseButton.setBackgroundResource(R.drawable.btn_pause);
        } else {
            playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
        }
    }

    /**
     * Restores a custom title bar with the playback title and shows the info panels again.
     */
    private void exitFullScreen(boolean isCodecUnavailable) {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.titlebar);
        TextView bar_text = (TextView) findViewById(R.id.bar_text);
        bar_text.setText(this.getText(R.string.dialog_Playback));
        actionBar.show();

        playbackInfoLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.VISIBLE);

        //设置宽高比为2:3
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        defaultDisplay.getSize(displaySize);
        final int actualWidth = displaySize.x;
        final int actualHeight = displaySize.y;
        // Video height is two thirds of the screen width, e.g. a width of 1080 gives a height of
        // 720, placed below playback_info.
        int videoHeight = actualWidth * 2 / 3;
        android.widget.RelativeLayout.LayoutParams rp = new android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
        rp.addRule(RelativeLayout.BELOW, R.id.playback_info);
        videoLayout.setLayoutParams(rp);
        videoLayout.setBackgroundColor(Color.BLACK);

        if(playState == STOP || playState == PLAY) {
            playPauseButton.setBackgroundResource(R.drawable.btn_pause);
        } else {
            playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
        }
    }

    /**
     * Removes any pending run of delayedPlayTask from playHandler; nothing happens if it has
     * already run.
     */
    private void cancelDelayedPlay() {
        if(delayedPlayTask != null){
            Logger.logInfo(LOG_TAG, "==== reMoveDelayRun ====");
            playHandler.removeCallbacks(delayedPlayTask);
        }
    }

    /**
     * Field initializers run at construction, so this task exists before onCreate posts it and
     * before onDestroy cancels it.
     */
    Runnable delayedPlayTask = new DelayedPlaybackRunnable(this);

    Runnable updateRunnable = new PlaybackFlagSetter(this);

    private MessageHandler.MessageCallback uiHandlerCallback = new PlaybackNewProgressHandler(this);

    /**
     * Rebuilds missingPermissions from scratch; if any is missing, the whole requiredPermissions
     * array is requested and permissionGranted stays false until the result arrives.
     */
    private void initPermission(){
        missingPermissions.clear();

        //检查权限，返回值：参考 PackageManager.PERMISSION_DENIED
        for(int i = 0; i < requiredPermissions.length; i++){
            //没有权限，申请权限
            int hasSMS = ContextCompat.checkSelfPermission(this, requiredPermissions[i]);
            if(hasSMS != PackageManager.PERMISSION_GRANTED){
                missingPermissions.add(requiredPermissions[i]);
            }
        }

        if(missingPermissions.size() > 0){
            //申请权限
            permissionGranted = false;
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);

            Log.i(PlaybackNewActivity.class.getSimpleName(), "[initPermission]-正在申请权限，个数：" + missingPermissions.size());
        }else {
            //授权
            permissionGranted = true;
            Log.i(PlaybackNewActivity.class.getSimpleName(), "[initPermission]-有权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case permissionRequestCode: {

                if (permissions.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        permissionGranted = true;
                    } else {
                        permissionGranted = false;
                    }
                }

            }

            break;
        }
    }

    // ==============================Seek start===================================
    boolean seekSynced = true;
    boolean isTracking = false;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new PlaybackNewSeekBarListener(this);

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1 hour, a remainder of 125,
     * then 2 minutes and 5 seconds, so "01:02:05".
     */
    final String formatTime(int timeSec) {
        timeBuilder.setLength(0);
        formatArgs[0] = (timeSec / 3600);
        int reminSec = timeSec % 3600;
        formatArgs[1] = (reminSec / 60);
        formatArgs[2] = (reminSec % 60) % 60;
        return timeFormatter.format("%1$02d:%2$02d:%3$02d", formatArgs).toString().trim();
    }

    // ==============================Seek end===================================

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null && playState == PLAY) {
            if (camera != null){
                camera.sendPlayRecord(cameraChannel, 0, 0, eventTime.toByteArray());
                if (playPauseButton != null) {
                    playPauseButton.setBackgroundResource(R.drawable.btn_pause);
                }
            }
            camera.TK_stopSoundToPhone(avIndex);
            camera.TK_stopShow(avIndex);
            if (videoMonitor != null) {
                videoMonitor.TK_deattachCamera();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
