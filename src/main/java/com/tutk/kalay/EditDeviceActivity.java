/*
 * Runs the settings screen for one camera device and reports back to the screen that opened it.
 * onCreate finds the matching DeviceInfo in InitCamActivity.deviceList and CameraDevice in
 * InitCamActivity.cameraList by uuid and uid, ignoring case, then registers an IOTC listener on
 * the camera and binds the views. When the camera's session and channel 0 are both connected, it
 * enables the setting rows and asks the camera for its settings. Child screens report through
 * onActivityResult by request code, building up needReconnect and pwdChanged. exitWithResult then
 * passes pwdChanged back with the device ids. The IOTC listener is unregistered in exitWithResult
 * and again in onDestroy.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.push.PushRequestTask;
import com.tutk.kalay.util.MessageHandler;
import com.tutk.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditDeviceActivity extends Activity implements OkCancelDialog.OkCancelListener, PushRequestTask.ResultListener{
	private static final String TAG = "EditDeviceActivity";

	private OkCancelDialog stateHelper = null;

	private EditDeviceActivity self;

	RelativeLayout loadingLayout;//加载提示layout
	TextView recordingText,progressText;
	private TextView eventText;

	private LinearLayout infoLayout,  recordingLayout, debugLayout, timeZonesLayout,
			 notificationLayout, ringtoneLayout, removeLayout, reconnectLayout, pwdLayout;
	LinearLayout eventLayout, touchLayout;
	private LinearLayout setWifiLayout, syncLayout, formatLayout;
	private LinearLayout intervalLayout;
	private RelativeLayout comboLayout;

	private TextView changePwText;
	private TextView infoTitleText, recordingModeText;
	private TextView ringtoneTitleText;
	private TextView nowIntervalText;
	public static List<AVIOCTRLDEFs.SWifiAp> wifiApList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	TextView nowTimeZonesText;
	private Switch debugSwitch,notificationSwitch;
	private ImageView devImage;
	private String deviceUuid;   // the unique uuid of devUid 唯一识别码
	private String deviceUid;   //设备的UID
	private String viewPwd;
	private String connStatus;  //连接状态

	CameraDevice camera = null;
	DeviceInfo device = null;
	Handler handler = null;

	// 设置修改后需要重新连接时为 true
	private boolean needReconnect = false;
	private boolean sessionReady = false;
	boolean busy = false;
	private final int timeoutMs = 20 * 1000;

	String[] recordingModes;

	/**
	 * recordingMode is -1 while the camera's setting is unknown; onActivityResult sets it to 0 or
	 * 2. pendingMode starts at -1 as well.
	 */
	int recordingMode = -1, pendingMode = -1 ;
	byte flagA = -1, flagB = -1, flagC = -1, flagD = -1;
	int retryCount = -1, lastResult = -1;
	Boolean pwdChanged = false;

	/**
	 * These listeners are built when the instance is constructed, each holding this activity, and
	 * onCreate attaches them to their rows.
	 */
	private View.OnClickListener removeClickListener = new EditDeviceClickListener(this);
	private View.OnClickListener pwdClickListener = new OpenSecurityPasswordListener(this);
	private View.OnClickListener recordingClickListener = new OpenRecModeListener(this);
	private View.OnClickListener eventClickListener = new EditDeviceEventClickListener(this);
	private View.OnClickListener infoClickListener = new EditDeviceInfoClickListener(this);
	private View.OnClickListener ringtoneClickListener = new EditDeviceToneClickListener(this);
	private View.OnClickListener wifiClickListener = new EditDeviceWifiClickListener(this);//wifi设置
	private View.OnClickListener syncClickListener = new SyncTimeClickListener(this);//时间校验
	private View.OnClickListener formatClickListener = new OpenSdCardInfoClickListener(this);//SD 卡格式化

	private void bindViews() {
		// messageCallback is a field declared further down, but field initializers run before
		// onCreate, so it is already set here.
		handler = new MessageHandler<>(messageCallback);
		devImage = (ImageView) findViewById(R.id.imgDev);
		touchLayout = (LinearLayout) findViewById(R.id.touch_layout);
		pwdLayout = (LinearLayout) findViewById(R.id.layoutPwd);
		recordingLayout = (LinearLayout) findViewById(R.id.layoutRecording);
		eventLayout = (LinearLayout) findViewById(R.id.layoutEvent);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		progressText = (TextView)findViewById(R.id.progress_txt);
		reconnectLayout = (LinearLayout) findViewById(R.id.layoutReconnect);
		removeLayout = (LinearLayout) findViewById(R.id.layoutRemove);
		comboLayout = (RelativeLayout)findViewById(R.id.layoutCombo);
		ringtoneLayout = (LinearLayout) findViewById(R.id.layoutRingtone);
		setWifiLayout =(LinearLayout)findViewById(R.id.layout_set_wifi);
		syncLayout =(LinearLayout)findViewById(R.id.layout_sync);//校验时间
		formatLayout =(LinearLayout)findViewById(R.id.layout_format);
		intervalLayout = (LinearLayout) findViewById(R.id.layoutInterval);
		timeZonesLayout = (LinearLayout) findViewById(R.id.layoutTimeZones);
		// 隐藏铃声设置，以及通知的开关
		ringtoneLayout.setVisibility(View.GONE);
		notificationLayout = (LinearLayout) findViewById(R.id.layoutNotification);
		notificationLayout.setVisibility(View.GONE);
		infoLayout = (LinearLayout) findViewById(R.id.layoutInfo);
		debugLayout = (LinearLayout) findViewById(R.id.layoutDebug);

		recordingText = (TextView) findViewById(R.id.tvRecording);
		eventText = (TextView)findViewById(R.id.tvEvent);
		changePwText = (TextView) findViewById(R.id.tvChangePw);
		recordingModeText = (TextView) findViewById(R.id.tvRecordingMode);
		infoTitleText = (TextView) findViewById(R.id.tvInfoTitle);
		ringtoneTitleText = (TextView) findViewById(R.id.tvRingtoneTitle);
		nowIntervalText = (TextView) findViewById(R.id.nowInterval);
		nowTimeZonesText = (TextView) findViewById(R.id.nowTimeZones);

		debugSwitch = (Switch) findViewById(R.id.swDebugMode);
		notificationSwitch = (Switch)findViewById(R.id.swNotificationMode);//开关按钮
		// The switch starts from the global Logger.debugEnabled flag, not from the stored device
		// record.
		debugSwitch.setChecked(Logger.debugEnabled);
		debugSwitch.setOnCheckedChangeListener(new DebugSwitchListener(this));
		// This reads device.pushEnabled, so bindViews needs onCreate's lookup to have found a
		// device record. Only the value 1 counts as on.
		if(device.pushEnabled == 1) {
			notificationSwitch.setChecked(true);
		} else {
			notificationSwitch.setChecked(false);
		}
		notificationSwitch.setOnClickListener(new NotificationClickListener(this));
		reconnectLayout.setEnabled(true);

		recordingModes = getResources().getStringArray(R.array.recording_mode_cam);
	}

	/**
	 * Unregisters the camera listener and returns dev_uuid, dev_uid and PWDChange. The result code
	 * is 5 when the password was changed this session and RESULT_CANCELED otherwise, so the caller
	 * can tell the cases apart by code alone.
	 */
	private void exitWithResult() {
		if(camera!=null)
		{
			camera.TK_unregisterIOTCListener(cameraListener);
		}
		Intent result = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("dev_uuid", deviceUuid);
		bundle.putString("dev_uid", deviceUid);
        bundle.putBoolean("PWDChange", pwdChanged);
		result.putExtras(bundle);
		if(pwdChanged){
			setResult(5, result);
		}else{
			setResult(RESULT_CANCELED, result);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int result, Intent intent) {
		super.onActivityResult(requestCode, result, intent);
		// Request codes: 0 is a child screen that may ask for a reconnect, 1 is a new password, 2 is the
		// recording mode, 3 needs a refresh, 5 is the time zone and 6 is the push interval.
		switch (requestCode) {
			case 0:
				// The intent is read only after the result check, so a child closed with back
				// and returning no intent for request 0 is not read.
				if(result == RESULT_OK) {
					Bundle bundle = intent.getExtras();
					this.needReconnect = bundle.getBoolean("need_reconnect");
				}
				break;
			case 1:
				if(result == RESULT_OK) {
					// The "new" extra carries the new view password, which is written into the
					// shared device record. Because needReconnect was just set, handleResult(2)
					// always posts the restart task and marks pwdChanged here.
					String newName = intent.getStringExtra("new");
					this.needReconnect = true;

					device.viewPassword = newName;

					handleResult(2);
				}
				break;
			case 2:
				if(result == RESULT_OK) {
					// Traced: a picker result of 1 stores mode 2 and shows recordingModes[1]. Any
					// other value, including the default 0 when the extra is absent, stores mode 0
					// and shows recordingModes[0].
					int checkedMode = intent.getIntExtra("mode", 0);
					if(checkedMode == 1) {
						this.recordingMode = 2;
						recordingText.setText(recordingModes[1]);
					}
					else {
						this.recordingMode = 0;
						recordingText.setText(recordingModes[0]);
					}
				}
				break;
			case 3:
				if(result == RESULT_OK) {
					needReconnect = true;
					// A delay of 0 still queues the refresh on the handler, so it runs after the
					// current message has finished.
					handler.postDelayed(new EditDeviceRefreshTask(this), 0);
				}
				break;
			case 5:/*更换时区界面返回*/
				if(result == RESULT_OK) {
					String timeZoneName = intent.getStringExtra("name");
					if(nowTimeZonesText != null) {
						nowTimeZonesText.setText(timeZoneName);
					}
				}
				break;
			case 6:
				// This reloads whatever result code the child returned; running on into default
				// only reaches its break.
				loadIntervalSetting();
				
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// self is kept for onConfirm, which sends its broadcast through it.
		self = this;
		//使用自定义的标题栏
		ActionBar bar = getActionBar();
		// The custom title bar is set before setContentView, and findViewById finds bar_text
		// inside that bar view.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.titlebar);
		TextView barTitle = (TextView) findViewById(R.id.bar_text);
		barTitle.setText(getText(R.string.txtDeviceSetting));
		setContentView(R.layout.edit_device);

		Bundle extra = getIntent().getExtras();
		// dev_uuid and dev_uid must be present, since equalsIgnoreCase is called on them in both
		// lookups below.
		this.deviceUuid = extra.getString("dev_uuid");
		this.deviceUid = extra.getString("dev_uid");
		this.viewPwd = extra.getString("view_pwd");
		this.connStatus = extra.getString("conn_status");

		// find the corresponding device record.
		for(DeviceInfo r : InitCamActivity.deviceList) {
			if(this.deviceUuid.equalsIgnoreCase(r.uuid) && this.deviceUid.equalsIgnoreCase(r.uid)) {
				this.device = r;
				break;
			}
		}

		//UID 相同、UUID 相同
		for(CameraDevice m : InitCamActivity.cameraList) {
			// The camera's UID is compared with the device uid, ignoring case, together with the
			// uuid.
			if(this.deviceUuid.equalsIgnoreCase(m.getUuid()) && this.deviceUid.equalsIgnoreCase(m.getUid())) {
				this.camera = m;
				// The listener stays registered until exitWithResult or onDestroy removes it.
				this.camera.TK_registerIOTCListener(cameraListener);
				break;
			}
		}

		// bindViews runs only after the lookups because it reads the found device record.
		bindViews();

		
		//设置已存在的缩略图作为背景
		if(device != null) {
			// The thumbnail is read from external storage under Thumbnail/<uid>/Snapshot/Snapshot.png. A file that
			// exists but cannot be decoded leaves the image unchanged.
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Thumbnail/" + device.uid+"/Snapshot/Snapshot.png");
			if(file.exists()) {
				Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
				if(bmp != null) {
					LogUtils.I(TAG,"mCamera3.iState.getState(ATTACH_IMAGE, bitmap);");
					devImage.setBackground(new BitmapDrawable(bmp));
				}
			}
			else{
				// The gray logo is used only when no thumbnail file exists.
				devImage.setImageResource(R.drawable.ic_logo_gray);
			}
		}
		if(camera!=null) {
			LogUtils.I(TAG,"    mCamera.TK_isChannelConnected(0)"+camera.TK_isChannelConnected(0)+"  ,TK_isSessionConnected :"+camera.TK_isSessionConnected());
		}
		//发送命令读取配置
		if(camera!=null&&camera.TK_isSessionConnected()&&camera.TK_isChannelConnected(0)){
			setSettingsEnabled(true);
			camera.TK_sendIOCtrlToChannel(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());//获取时区
			resetRecordingMode();
			startStream();
		}
		// The push interval label comes from local preferences, so it is shown even when the
		// camera is offline.
		loadIntervalSetting();
		pwdLayout.setOnClickListener(pwdClickListener);
		recordingLayout.setOnClickListener(recordingClickListener);
		eventLayout.setOnClickListener(eventClickListener);
		infoLayout.setOnClickListener(infoClickListener);
    	ringtoneLayout.setOnClickListener(ringtoneClickListener);
    	removeLayout.setOnClickListener(removeClickListener);
    	setWifiLayout.setOnClickListener(wifiClickListener);
		syncLayout.setOnClickListener(syncClickListener);
		formatLayout.setOnClickListener(formatClickListener);
		intervalLayout.setOnClickListener(new PushIntervalClickListener(this));
		timeZonesLayout.setOnClickListener(new EditDeviceTimeZoneClickListener(this));
		touchLayout.setOnClickListener(new EditDeviceHideKeyboardClickListener(this));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
	
	@Override
	protected void onDestroy() {
		if(camera!=null)
		{
			camera.TK_unregisterIOTCListener(cameraListener);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back writes the result and finishes first; the key event then still goes on to the
			// superclass.
			exitWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The dialog listener is static on OkCancelDialog, so it is set again on every resume.
		// This way dialog buttons reach this instance's onConfirm and cancel.
		OkCancelDialog.setListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/*************************************************************/
	/** CAMERA SETUP CODE **/
	/*************************************************************/

	Runnable pendingTask = new EditDeviceTimeoutTask(this);
	
	final void cancelPendingTask() {
		if(pendingTask != null)
			handler.removeCallbacks(pendingTask);
	}
	
	/**
	 * This only asks the camera for its motion-detection setting, and does nothing when there is
	 * no camera.
	 */
	final void startStream() {
		if(camera == null)
			return;
		camera.getMotionDetect();
	}

	/**
	 * The "Interval" preferences store one index per device UID, defaulting to 0. That index picks
	 * the label from the push_interval array; for example, a stored 2 shows the third entry. A
	 * stored value must therefore be a valid index into that array.
	 */
	private void loadIntervalSetting(){
		SharedPreferences preferences = getSharedPreferences("Interval", MODE_PRIVATE);
		int getMode = preferences.getInt(deviceUid, 0);
		String[] strIntervals = getResources().getStringArray(R.array.push_interval);//拿到数组内容
		if(nowIntervalText != null) {
			nowIntervalText.setText(strIntervals[getMode]);
		}
	}

	/**
	 * The listener exists before onCreate runs, so the registration there sees a non-null
	 * listener.
	 */
	private InterfaceCtrl.SimpleIRegisterIOTCListener cameraListener = new EditDeviceIOTCListener(this);

	/**
	 * The label is cleared and the mode set to unknown before the request goes out, so a stale
	 * value isn't shown while the camera's reply is pending.
	 */
	private void resetRecordingMode() {
		recordingText.setText("");
		recordingMode = -1;

		if(camera == null)
			return;
		
		camera.getRecordSetting();
	}

	/**
	 * Each of the nine views is switched to the same state.
	 */
	private void setSettingsEnabled(Boolean enabled) {
		LogUtils.I(TAG,"setEnabledSettingView = "+enabled);
		if(enabled){
			pwdLayout.setEnabled(true);
			recordingLayout.setEnabled(true);
			eventLayout.setEnabled(true);
			infoLayout.setEnabled(true);
			changePwText.setEnabled(true);
			recordingModeText.setEnabled(true);
			recordingText.setEnabled(true);
			eventText.setEnabled(true);
			infoTitleText.setEnabled(true);
			
		}else{
			pwdLayout.setEnabled(false);
			recordingLayout.setEnabled(false);
			eventLayout.setEnabled(false);
			infoLayout.setEnabled(false);
			changePwText.setEnabled(false);
			recordingModeText.setEnabled(false);
			recordingText.setEnabled(false);
			eventText.setEnabled(false);
			infoTitleText.setEnabled(false);
		}
	}
	/**
	 * Only request code 2 is handled. A restart is posted only when a reconnect is needed, and
	 * pwdChanged then makes exitWithResult return code 5.
	 */
	private void handleResult(int requestCode) {
		switch(requestCode) {
			case 2:
				if(this.needReconnect) {
					handler.postDelayed(new EditDeviceRestartTask(this), 0);
					pwdChanged = true;
				}
		}
	}

	/**
	 * This copies the bytes before the first zero byte. For example, {'A','B',0,'C'} gives
	 * {'A','B'}, and a leading zero gives an empty array.
	 */
	public byte[] toCString(byte value[]) {
		int length = 0;
		for(length=0; length<value.length; length++) {
			if(value[length] == '\0')
				break;
		}
		// 没有找到结束符时返回空数组
		if(length == value.length)
			length = 0;

		byte[] cstr = new byte[length];
		System.arraycopy(value, 0, cstr, 0, length);

		return cstr;
	}

	/**
	 * OkCancelListener接口的实现方法，用户点击OK后的动作
	 */
	@Override
	public void onConfirm() {
		// The delete is handed off through a "deleteReceiver" broadcast carrying uuid and uid. The
		// same intent is set as the result with code 1 before finishing.
		Log.i("testlog", "发送删除广播，UID = " + device.uid);
		Bundle bundle = new Bundle();
		bundle.putString("dev_uuid", device.uuid);
		bundle.putString("dev_uid", device.uid);
		Intent delReceiver = new Intent("deleteReceiver");
		delReceiver.putExtras(bundle);
		self.sendBroadcast(delReceiver);
		setResult(1,delReceiver);
		finish();
	}// onConfirm.
	
	/**
	 * OkCancelListener接口的实现方法，用户点击Cancel后的动作
	 */
	@Override
	public void cancel() {
	}

	/** The push switch's request is done: the loader goes and the switch state is saved. */
	@Override
	public void onPushResult(String result) {
		// The result text is not used. Clearing busy and hiding the loader comes first, then the
		// device's current debugMode and pushEnabled are written to the database.
		busy = false;
		loadingLayout.setVisibility(View.GONE);
		new DatabaseManager(this).updateDeviceModes(device.deviceId, device.uid, device.debugMode, device.pushEnabled);
	}

	/***********************************************************
	/**UI Handler**/
	/***********************************************************/
	private MessageHandler.MessageCallback messageCallback = new EditDeviceMessageHandler(this);
}
