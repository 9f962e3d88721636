/*
 * Plays back one recorded camera event. It finds the camera session whose uuid matches the one
 * passed in the intent, asks that session to play the event recording, and shows the video in a
 * soft or hard monitor view chosen by NewMultiViewActivity.isCodecUnavailable. Camera callbacks
 * come in through the IOTC, video data and camera listener interfaces and are passed on as
 * messages to eventHandler. The static playState and playChannel drive the play/pause toggle,
 * pausing and teardown. Each orientation change rebuilds the views and reattaches the monitor, and
 * pressing back in portrait returns the event details and a snapshot path as the result.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.IRegisterVideoDataListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.NewMediaCodecMonitor;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.MessageHandler;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

public class PlaybackActivity extends SherlockActivity implements IRegisterIOTCListener, MediaCodecListener, CameraListener {
    /**
     * Set by the first Unavailable call so that later calls return at once and the stop task is
     * queued at most once.
     */
    private boolean unavailable = false;

    boolean ready = true;

    /**
     * Starts at 0 and is not changed by the methods in this class.
     */
    int pendingSeq = 0;

    private final int shortSide = 720;
    private final int longSide = 1280;

    /**
     * Recording channel passed to every playRecord call; it stays -1 when the intent carries no
     * extras.
     */
    int cameraChannel;

    private String devUuid;
    private String devUid;
    private String devNickname;
    private String eventUuid;

    String viewAccount;
    String viewPassword;

    private String filePath = "";

    long videoBitRate = 0;
    long eventTimeSeconds = 0;
    private long timestampMillis = 0;
    int videoFps = 0;
    int frameCounter = 0;

    private final int hideDelayMillis = 10 * 1000; // 10sec.

    private int eventType;

    /**
     * Static, so one value is shared by every instance and outlives the activity. Here 3 is set
     * once playback has been requested, 1 and 2 are swapped by togglePlayPause, and onPause acts
     * only on 1.
     */
    static int playState;

    AVIOCTRLDEFs.STimeDay eventTime;

    /**
     * Builder, formatter and argument array are reused by formatTime on every call instead of
     * being allocated each time.
     */
    private StringBuilder timeBuilder = new StringBuilder();
    private java.util.Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
    private final Object[] formatArgs = new Object[3];

    private ScheduledExecutorService scheduler = null;

    boolean active = true;

    private View.OnClickListener fullScreenClickListener = new PlaybackOrientationClickListener(this);

    private View.OnClickListener playPauseClickListener = new PlaybackRecordClickListener(this);

    Runnable delayedRunnable = new PlaybackDelayRunnable(this);

    boolean snapshotting = false;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new PlaybackSeekBarListener(this);

    private final int msgCodeFirst = 101;
    private final int msgCodeSecond = 102;
    private final int msgCodeThird = 103;

    Runnable updateRunnable = new PlaybackFlagRunnable(this);

    /**
     * Messages sent to uiHandler are handled by this callback, which holds a reference back to the
     * activity.
     */
    private MessageHandler.MessageCallback uiCallback = new PlaybackMessageHandler(this);
    Handler uiHandler = new MessageHandler<>(uiCallback);

    IMonitor monitor = null;
    CameraDevice cameraSession = null;
    /**
     * -1 means no channel is in use. Monitor attach, toggling and stopping all check for a value
     * of 0 or more, and onDestroy resets it to -1 after stopping.
     */
    int playChannel = -1;
    boolean listening = true;

    LinearLayout seekProgressLayout;
    private FrameLayout progressLayout;
    ProgressBar progressBar;

    private RelativeLayout softMonitorLayout;
    private RelativeLayout hardMonitorLayout;

    private ImageButton fullScreenButton;
    private ImageButton fullScreenHardButton;
    private TextView eventTypeText;
    private TextView eventTimeText;
    TextView resolutionText;
    TextView frameRateText;
    TextView bitRateText;
    private TextView frameCountText;
    private TextView incompleteFrameCountText;
    TextView seekText;
    ImageButton playPauseButton;
    VideoSeekBar seekBar;
    int videoWidth2;
    int videoHeight2;

    private IRegisterVideoDataListener videoDataListener = new PlaybackVideoListener(this);

    private MessageHandler.MessageCallback eventCallback = new PlaybackCameraMessageHandler(this);
    /**
     * Messages built from camera callbacks and the delayed runnable go through this handler, so
     * listener threads never touch views directly.
     */
    Handler eventHandler = new MessageHandler<>(eventCallback);

    @Override
    public void Unavailable() {
        // Repeated calls after the first do nothing, so the monitor is detached and the stop task
        // queued only once.
        if (unavailable)
            return;
        unavailable = true;
        if (monitor != null)
            monitor.deattachCamera();
        // The portrait and landscape cases queue different stop tasks on the UI thread. Any other
        // orientation value queues nothing, although the monitor has already been detached.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                runOnUiThread(new PlaybackStopTask(this));
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                runOnUiThread(new PlaybackStopShowRunnable(this));
                break;
        }
    }

    @Override
    public void debugChannelInfo(Camera arg0, int arg1, int arg2) {
        Logger.logInfo("PlaybackActivity", "==== debugChannelInfo ==== chanel = " + arg1 + " resultCode = " + arg2);
    }

    @Override
    public void debugIOCtrlData(Camera arg0, int arg1, int arg2, int arg3, byte[] arg4) {
    }

    @Override
    public void debugSessionInfo(Camera arg0, int arg1) {
    }

    @Override
    public void monitorIsReady() {
        if (progressBar != null) {
            // The callback may arrive off the UI thread, so hiding the progress bar is posted with
            // runOnUiThread.
            runOnUiThread(new PlaybackHideTask(this));
        }
    }

    @Override
    public void OnSnapshotComplete() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching first is needed because the layout setup below calls setContentView, which
        // replaces the monitor views; the setup then looks up a new monitor and attaches it.
        if (monitor != null)
            monitor.deattachCamera();
        switch (this.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                setupLandscapeLayout(NewMultiViewActivity.isCodecUnavailable);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setupPortraitLayout(NewMultiViewActivity.isCodecUnavailable);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.playback_portrait);

        Bundle extras = getIntent().getExtras();
        // Each value falls back to "", -1 or null when the intent has no extras.
        this.devUuid = extras != null ? extras.getString("dev_uuid") : "";
        this.devUid = extras != null ? extras.getString("dev_uid") : "";
        this.devNickname = extras != null ? extras.getString("dev_nickname") : "";
        this.cameraChannel = extras != null ? extras.getInt("camera_channel") : -1;
        this.viewAccount = extras != null ? extras.getString("view_acc") : "";
        this.viewPassword = extras != null ? extras.getString("view_pwd") : "";
        this.eventType = extras != null ? extras.getInt("event_type") : -1;
        this.eventUuid = extras != null ? extras.getString("event_uuid") : null;
        this.eventTime = extras != null ? new AVIOCTRLDEFs.STimeDay(extras.getByteArray("event_time2")) : null;
        if (this.eventTime != null) {
            String tempTime = String.valueOf(this.eventTime.getTimeInMillis());
            // Drops the last three digits of the millisecond value to get whole seconds. For
            // example, 5000123 ms becomes "5000123", and cutting three characters leaves 5000.
            this.eventTimeSeconds = Long.valueOf(tempTime.substring(0, tempTime.length() - 3));
        }

        int orientation;
        // Uses the first camera in the shared list whose uuid matches without regard to case. If
        // none match, cameraSession stays null and no playback is requested.
        for (CameraDevice cameraDevice : InitCamActivity.cameraList) {
            if (!devUuid.equalsIgnoreCase(cameraDevice.getUuid())) {
                continue;
            }
            this.cameraSession = cameraDevice;
            this.cameraSession.TK_registerIOTCListener(this);
            this.cameraSession.TK_setCameraListener(this);
            this.cameraSession.TK_registerVideoDataListeners(this.videoDataListener);
            this.cameraSession.resetRequestCounter();
            break;
        }

        // Default display rotation 0 or 180 selects the portrait layout; 90 and 270 select
        // landscape.
        orientation = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getOrientation();

        if ((orientation == Surface.ROTATION_0) || (orientation == Surface.ROTATION_180)) {
            setupPortraitLayout(NewMultiViewActivity.isCodecUnavailable);
        } else {
            setupLandscapeLayout(NewMultiViewActivity.isCodecUnavailable);
        }

        if (this.cameraSession != null) {
            // Sends command 16 for the event's time to start playback. playState is then set to 3,
            // and delayedRunnable is scheduled on eventHandler five seconds later.
            this.cameraSession.playRecord(cameraChannel, 16, 0, this.eventTime.toByteArray());
            this.cameraSession.TK_registerVideoDataListeners(this.videoDataListener);

            playState = 3;
            this.eventHandler.postDelayed(this.delayedRunnable, 5 * 1000L);

        }

        // The snapshot file name joins the UID, the channel and the local event time, for
        // example "<uid>_0_<time>.png", inside the app's private files directory.
        if (this.cameraSession != null)
            this.filePath = getFilesDir().toString() + "/" + this.cameraSession.getUid() + "_" + this.cameraChannel
                    + "_" + this.eventTime.getLocalTime2() + ".png";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the still-pending delayed runnable so it cannot run against a destroyed
        // activity.
        removeDelayedRunnable();

        if (monitor != null) {
            monitor.deattachCamera();
        }

        if (cameraSession != null) {
            Logger.logDebug("PlaybackActivity", " ==== onDestroy ====");
            Log.d("toco", "unregisterIOTCListener");
            // Unregisters before stopping so that no further callbacks reach this instance.
            // playRecord with command 1 is then sent for the same event time.
            cameraSession.TK_unregisterIOTCListener(this);
            cameraSession.TK_unregisterVideoDataListeners(this.videoDataListener);
            cameraSession.playRecord(cameraChannel, 1, 0, this.eventTime.toByteArray());
            if (playChannel >= 0) {
                Logger.logInfo("PlaybackActivity", "==== quit stop====");
                cameraSession.TK_stop(playChannel);
                playChannel = -1;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    Logger.logInfo("PlaybackActivity", "==== onKeyDown SCREEN_ORIENTATION_SENSOR_PORTRAIT====");
                    // In landscape, back only triggers the rotate task. Returning false without
                    // calling super skips the default back handling, so the activity stays open.
                    runOnUiThread(new PlaybackRotateTask(this));
                    return false;
                case Configuration.ORIENTATION_PORTRAIT:
                    Logger.logInfo("PlaybackActivity", "==== onKeyDown quit====");
                    // In portrait, back packs the result and finishes. Execution then falls
                    // through to super.onKeyDown.
                    finishWithResult();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (cameraSession != null) {
            Log.i("PlaybackActivity", "截图-通道：" + playChannel + "，路径：" + filePath + ", isRunSoft: " + NewMultiViewActivity.isCodecUnavailable);
            // A snapshot of the current bitmap on playChannel is written to filePath, the path
            // that finishWithResult hands back.
            cameraSession.TK_setSnapshotByCurrentBitmap(playChannel, filePath, 0L);

            // Only while playState is 1 does pausing send command 0 and stop sound and display.
            // playState itself is left unchanged.
            if (playState == 1) {
                if (cameraSession != null) {
                    this.cameraSession.playRecord(cameraChannel, 0, 0, this.eventTime.toByteArray());
                    if (playPauseButton != null)
                        playPauseButton.setBackgroundResource(R.drawable.btn_pause);
                }
                this.cameraSession.TK_stopSoundToPhone(playChannel);
                this.cameraSession.TK_stopShow(playChannel);
                if (monitor != null)
                    monitor.deattachCamera();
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

    @Override
    public void receiveChannelInfo(Camera arg0, int arg1, int arg2) {
        Logger.logInfo("PlaybackActivity", "==== receiveChannelInfo ==== chanel = " + arg1 + " resultCode = " + arg2);
    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, int videoWidth2, int videoHeight2, boolean videoZoom) {
        Logger.logInfo("PlaybackActivity", "avChannel=" + sessionChannel + "------mPlay=" + playChannel + ", videoWidth = " + videoWidth2 + ", videoHeight = " + videoHeight2);
        // Frames from another camera or another channel are logged but ignored.
        if ((cameraSession == camera) && (sessionChannel == playChannel)) {
            this.videoWidth2 = videoWidth2;
            this.videoHeight2 = videoHeight2;
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int sessionChannel, byte[] buf, int length, int size, byte[] infobuf, boolean key, int avFrameCount) {
        // Uses getClass().equals, so only an exact NewMediaCodecMonitor counts, not a subclass.
        // The size is read from the monitor rather than from the callback arguments.
        if ((monitor != null) && (monitor.getClass().equals(NewMediaCodecMonitor.class))) {
            Logger.logInfo("PlaybackActivity", "mVideoWidth = " + ((NewMediaCodecMonitor) monitor).getVideoWidth() + ", mVideoHeight = " + ((NewMediaCodecMonitor) monitor).getVideoHeight());
            videoWidth2 = ((NewMediaCodecMonitor) monitor).getVideoWidth();
            videoHeight2 = ((NewMediaCodecMonitor) monitor).getVideoHeight();
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        if ((cameraSession == camera) && (sessionChannel == playChannel)) {

            // Frame statistics are copied into a Bundle under fixed keys and sent as message 99,
            // so the handler side reads them by these same key names.
            Bundle data = new Bundle();
            data.putInt("sessionChannel", sessionChannel);
            data.putInt("videoFPS", frameRate);
            data.putLong("videoBPS", bitRate);
            data.putInt("frameCount", frameCount);
            data.putInt("inCompleteFrameCount", incompleteFrameCount);

            Message msg = eventHandler.obtainMessage();
            msg.what = 99;
            msg.setData(data);
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
        if ((cameraSession == camera)) {
            Bundle bdl = new Bundle();
            bdl.putInt("sessionChannel", sessionChannel);
            bdl.putByteArray("data", data);
            Message msg = new Message();
            // The IO control message type itself becomes the message code, with the channel and
            // raw payload in the bundle. Only the camera is checked here, not the channel.
            msg.what = avIOCtrlMsgType;
            msg.setData(bdl);
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if ((cameraSession == camera)) {
            Bundle bundle = new Bundle();

            Message msg = eventHandler.obtainMessage();
            // The session result code is the message code, and the bundle is empty.
            msg.what = resultCode;

            msg.setData(bundle);
            eventHandler.sendMessage(msg);
        }
    }

    @Override
    public void retStartChannel(Camera camera, int channel, int result) {

    }

    @Override
    public void retStartListen(Camera camera, int channel, Boolean enable) {

    }

    @Override
    public void zoomSurface(float zoomRate) {

    }

    /**
     * delayedRunnable을 삭제한다.
     */
    private void removeDelayedRunnable() {
        // delayedRunnable is assigned at construction and never cleared in this class, so this
        // check always passes here.
        if (this.delayedRunnable != null) {
            Logger.logInfo("PlaybackActivity", "==== reMoveDelayRun ====");
            this.eventHandler.removeCallbacks(this.delayedRunnable);
        }
    }

    /**
     * 이벤트영상 재생 또는 일시멈춤한다.
     */
    final void togglePlayPause() {
        // Does nothing until a play channel is in use and a camera is bound.
        if ((playChannel >= 0) && (cameraSession != null)) {
            // Only states 1 and 2 swap. For example, with playState 3 the state stays 3, but
            // because it is not 2 the else branch below still starts sound and attaches the
            // monitor.
            if (playState == 2) {
                playState = 1;
                if (playPauseButton != null)
                    playPauseButton.setBackgroundResource(R.drawable.btn_pause);
            } else if (playState == 1) {
                playState = 2;
                if (playPauseButton != null)
                    playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
            }
            if (monitor != null) {
                // Pausing stops phone audio and detaches the monitor. Playing restarts audio,
                // reapplies the camera's dither setting and reattaches.
                if (playState == 2) {
                    cameraSession.TK_stopSoundToPhone(playChannel);
                    monitor.deattachCamera();
                } else {
                    cameraSession.TK_startSoundToPhone(playChannel, true);
                    monitor.enableDither(cameraSession.mEnableDither);
                    monitor.attachCamera(cameraSession, playChannel);
                }
            }
        }
    }

    /**
     * 이벤트영상 재생 모니터 화면을 가로 형식으로 설정한다.
     * @param isSoftDecode 소프트 디코딩 여부
     */
    final void setupLandscapeLayout(boolean isSoftDecode) {
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.playback_landscape);
        getActionBar().hide();
        // These text fields are cleared because the landscape layout does not bind them, so any
        // code that updates them has to allow null.
        eventTypeText = null;
        eventTimeText = null;
        resolutionText = null;
        frameRateText = null;
        bitRateText = null;
        frameCountText = null;
        incompleteFrameCountText = null;
        softMonitorLayout = (RelativeLayout) findViewById(R.id.layoutSoftMonitor);
        hardMonitorLayout = (RelativeLayout) findViewById(R.id.layoutHardMonitor);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The soft and hard monitors sit in separate layouts. One is shown and the other set to
        // GONE, and monitor points to the visible one.
        if (isSoftDecode) {
            softMonitorLayout.setVisibility(View.VISIBLE);
            hardMonitorLayout.setVisibility(View.GONE);
            monitor = (IMonitor) findViewById(R.id.softMonitor);
        } else {
            softMonitorLayout.setVisibility(View.GONE);
            hardMonitorLayout.setVisibility(View.VISIBLE);
            monitor = (IMonitor) findViewById(R.id.hardMonitor);
        }
        // Attaches only when a play channel is known. Otherwise the new monitor stays detached
        // until togglePlayPause or a later layout change attaches it.
        if (playChannel >= 0) {
            monitor.enableDither(cameraSession.mEnableDither);
            monitor.attachCamera(cameraSession, playChannel);
            monitor.setMediaCodecListener(this);
        }
    }

    /**
     * 이벤트영상 재생 모니터 화면을 세로 형식으로 설정한다.
     * @param isSoftDecode 소프트 디코딩 여부
     */
    final void setupPortraitLayout(boolean isSoftDecode) {
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        ActionBar actionBar = getActionBar();
        actionBar.show();
        // The title text is set on the custom title bar before setContentView replaces the
        // activity content.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.titlebar);
        ((TextView) findViewById(R.id.bar_text)).setText(getText(R.string.dialog_Playback));
        setContentView(R.layout.playback_portrait);
        eventTypeText = (TextView) findViewById(R.id.txtEventType);
        eventTimeText = (TextView) findViewById(R.id.txtEventTime);
        resolutionText = (TextView) findViewById(R.id.txtResolution);
        frameRateText = (TextView) findViewById(R.id.txtFrameRate);
        bitRateText = (TextView) findViewById(R.id.txtBitRate);
        seekText = (TextView) findViewById(R.id.text_seek);
        frameCountText = (TextView) findViewById(R.id.txtFrameCount);
        incompleteFrameCountText = (TextView) findViewById(R.id.txtIncompleteFrameCount);
        playPauseButton = (ImageButton) findViewById(R.id.btn_playpause);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekProgressLayout = (LinearLayout) findViewById(R.id.layout_seek_progress);
        progressLayout = (FrameLayout) findViewById(R.id.layout_progress);
        seekBar = (VideoSeekBar) findViewById(R.id.seek_progress);
        seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        playPauseButton.setOnClickListener(this.playPauseClickListener);
        playPauseButton.setBackgroundResource(R.drawable.btn_pause);
        eventTypeText.setText(InitCamActivity.getEventTypeText(this, eventType, false));
        eventTimeText.setText(eventTime.getLocalTime());
        fullScreenButton = (ImageButton) findViewById(R.id.btn_FullScreen);
        fullScreenButton.setOnClickListener(this.fullScreenClickListener);
        fullScreenHardButton = (ImageButton) findViewById(R.id.btn_FullScreen_Hard);
        fullScreenHardButton.setOnClickListener(this.fullScreenClickListener);
        softMonitorLayout = (RelativeLayout) findViewById(R.id.layoutSoftMonitor);
        hardMonitorLayout = (RelativeLayout) findViewById(R.id.layoutHardMonitor);

        Log.i("PlaybackActivity", isSoftDecode ? "软解" : "硬解");

        if (isSoftDecode) {
            softMonitorLayout.setVisibility(View.VISIBLE);
            hardMonitorLayout.setVisibility(View.GONE);

            monitor = (IMonitor) findViewById(R.id.softMonitor);
        } else {
            softMonitorLayout.setVisibility(View.GONE);
            hardMonitorLayout.setVisibility(View.VISIBLE);

            monitor = (IMonitor) findViewById(R.id.hardMonitor);
        }
        // Unlike the landscape setup, this attaches without checking playChannel and reads
        // cameraSession.mEnableDither directly, so it relies on cameraSession being set.
        monitor.enableDither(cameraSession.mEnableDither);
        monitor.attachCamera(cameraSession, playChannel);
        monitor.setMediaCodecListener(this);
        // States 3 and 1 show the pause icon; any other state shows the play icon.
        if ((playState == 3) || (playState == 1)) {
            playPauseButton.setBackgroundResource(R.drawable.btn_pause);
        } else {
            playPauseButton.setBackgroundResource(R.drawable.btn_video_play);
        }
    }

    /**
     * 결과 정보를 설정하고, 이벤트영상 재생 모니터 화면을 종료한다.
     */
    private void finishWithResult() {
        // The result carries the event type, time, uuid, snapshot path and device identifiers back
        // to the caller with RESULT_OK.
        Bundle bundle = new Bundle();
        bundle.putInt("event_type", this.eventType);
        bundle.putByteArray("event_time2", this.eventTime.toByteArray());
        bundle.putString("event_uuid", this.eventUuid);
        bundle.putString("file_path", this.filePath);
        bundle.putString("dev_uuid", this.devUuid);
        bundle.putString("dev_uid", this.devUid);

        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        // set result
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * 시/분/초 형식으로 변환한다.
     * @param totalSeconds 초 단위 시간값
     */
    final String formatTime(int totalSeconds) {
        // Clears the shared builder first; otherwise the formatter would append to the previous
        // result.
        timeBuilder.setLength(0);
        Object[] args = formatArgs;
        // For example, 3725 seconds gives 1 hour, remainder 125, 2 minutes and 5 seconds, which
        // formats as "01:02:05". Hours are not capped at 24.
        args[0] = totalSeconds / 3600;
        int remainder = totalSeconds % 3600;
        args[1] = remainder / 60;
        args[2] = remainder % 60 % 60;
        return timeFormatter.format("%1$02d:%2$02d:%3$02d", args).toString().trim();
    }
}
