/*
 * Shows an incoming-call screen for a camera push event. onCreate installs a MessageHandler,
 * starts a 30-second timer, binds the views and reads the intent extras; those extras pick a
 * looping ringtone, find the matching CameraDevice and DeviceInfo, show a circular snapshot or a
 * default logo, and restart the camera session. Camera events reach the registered listener and
 * the handler callback, and both ring buttons share RingButtonListener. The screen closes itself
 * through exitWithResult, which returns RESULT_OK, or through openLiveView, which passes the
 * device's credentials to LiveViewNewActivity. camera.upgrading is raised when a camera matches
 * and lowered on pause, on destroy and on exit.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.MessageHandler;

import java.io.File;

public class PhoneCallActivity extends Activity {
	private String devUid;
	private String devUuid;
	private String viewPassword = "";
	private String reservedText = "";
	String connStatus = "";
	int cameraChannel = 0;
	private String eventType = "";
	private String pushSound = "";
	CameraDevice camera = null;
	private DeviceInfo cameraInfo = null;
	Handler handler = null;
	/**
	 * Each helper is built with this activity; the package-private fields and final methods here
	 * are reachable from those classes in the same package.
	 */
	private View.OnClickListener clickListener = new RingButtonListener(this);
	private InterfaceCtrl.SimpleIRegisterIOTCListener cameraListener = new PhoneCallIoListener(this);
	private MessageHandler.MessageCallback handlerCallback = new PhoneCallConnectionHandler(this);
	/**
	 * Posted 30000 ms after onCreate and removed by cancelConnectTimeout.
	 */
	private Runnable connectTimeoutTask = new PhoneCallFinishRunnable(this);
	Runnable delayedTask = new CallTimeoutRunnable(this);
	private ImageButton ringOnButton;
	private ImageButton ringOffButton;
	TextView callText;
	ImageView bgImage;
	RelativeLayout loadingLayout;

	Uri ringtoneUri;
	boolean ringing = false;
	
	/**
	 * Compared case-insensitively with the push_sound extra in setRingtone.
	 */
	private String dinglingToneFile = "dingling.mp3";
	private String ring01ToneFile = "ring01.mp3";
	private String ring02ToneFile = "ring02.mp3";
	private String ring03ToneFile = "ring03.wav";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().hide();
		setContentView(R.layout.activity_call);

		// The handler must exist before startConnectTimeout posts to it and before
		// readIntentExtras may call cancelConnectTimeout.
		this.handler = new MessageHandler<>(
				this.handlerCallback);
		startConnectTimeout();
		// Views are bound first because readIntentExtras writes to bgImage and callText.
		bindViews();
		readIntentExtras();
	}

	@Override
	protected void onDestroy() {
		// Stops the ringtone that setRingtone started looping.
		ToneListActity.releasePlayer();
		if (this.camera != null) {
			this.camera.upgrading = false;
			// Removes the listener added in readIntentExtras so no events arrive after the
			// activity is gone.
			this.camera.TK_unregisterIOTCListener(this.cameraListener);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Like onDestroy, this skips the reset when readIntentExtras found no matching camera.
		if (this.camera != null) {
			this.camera.upgrading = false;
		}
	}

	private void readIntentExtras() {
		Bundle localBundle = getIntent().getExtras();
		this.devUid = localBundle.getString("dev_uid");
		this.devUuid = localBundle.getString("dev_uuid");
		this.viewPassword = localBundle.getString("view_pwd");
		this.connStatus = localBundle.getString("conn_status");
		// getInt yields 0 when the extra is absent.
		this.cameraChannel = localBundle.getInt("camera_channel");
		this.eventType = localBundle.getString("event_type");
		
		this.pushSound = localBundle.getString("push_sound");
		// The ringtone starts before any device lookup, so it also plays when the screen closes at
		// once below; onDestroy then releases it.
		setRingtone(pushSound);
		
		// A device must match both uid and uuid, ignoring case, and the first match wins.
		for (CameraDevice cameraDevice : InitCamActivity.cameraList) {
			if ((this.devUid
					.equalsIgnoreCase(cameraDevice.getUid()))
					&& (this.devUuid.equalsIgnoreCase(cameraDevice.getUuid()))) {
				this.camera = cameraDevice;
				
				// Raised here and lowered again in onPause, onDestroy and exitWithResult.
				this.camera.upgrading = true;
				Logger.logInfo("PhoneCallActivity", "==== myCamera.bIsInLive = true; ====");
				
				this.camera
						.TK_registerIOTCListener(this.cameraListener);
				break;
			}
		}
		// This lookup runs separately, so a CameraDevice can be matched even when no DeviceInfo is
		// found.
		for (DeviceInfo deviceInfo : InitCamActivity.deviceList) {
			if ((this.devUid.equalsIgnoreCase(deviceInfo.uid))
					&& (this.devUuid.equalsIgnoreCase(deviceInfo.uuid))) {
				this.cameraInfo = deviceInfo;
				break;
			}
		}
		if (this.cameraInfo == null) {
			cancelConnectTimeout();
			exitWithResult();
			return;
		}
		// The snapshot path is built from cameraInfo.uid. If the extras name no device in
		// InitCamActivity.deviceList, the call screen closes above instead.
		File fileSnapshot = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Thumbnail/" + cameraInfo.uid + "/Snapshot/Snapshot.png");
		if (fileSnapshot.exists()) {
			// If decodeFile returns null, bgImage keeps the INVISIBLE state set in bindViews.
			Bitmap bitmap = BitmapFactory.decodeFile(fileSnapshot.getAbsolutePath());
			if (bitmap != null) {
				Logger.logInfo("PhoneCallActivity", "mCamera3.iState.getState(ATTACH_IMAGE, bitmap);");
				this.bgImage.setVisibility(View.VISIBLE);
				this.bgImage.setImageBitmap(toCircleBitmap(bitmap));
			}
		} else {
			this.bgImage.setVisibility(View.VISIBLE);
			this.bgImage.setImageResource(R.drawable.ic_push_default_logo);
		}

		this.callText.setText(this.cameraInfo.nickname);
		reconnect();
	}

	private void bindViews() {
		bgImage = (ImageView) findViewById(R.id.bg_callimage);
		this.callText = (TextView) findViewById(R.id.txt_call);
		this.ringOnButton = (ImageButton) findViewById(R.id.ibt_ringon);
		this.ringOffButton = (ImageButton) findViewById(R.id.ibt_ringoff);
		this.loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		this.loadingLayout.setVisibility(View.GONE);

		bgImage.setVisibility(View.INVISIBLE);

		this.ringOnButton.setOnClickListener(this.clickListener);
		this.ringOffButton.setOnClickListener(this.clickListener);
	}

	final void exitWithResult() {
		if (this.camera != null) {
			this.camera.upgrading = false;
			// callPending is cleared only when a camera was matched.
			InitCamActivity.callPending = false;
		}
		Intent localIntent = new Intent();
		setResult(RESULT_OK, localIntent);
		finish();
	}

	final void cancelDelayedTask() {
		if (this.delayedTask != null)
			handler.removeCallbacks(this.delayedTask);
	}

	final void cancelConnectTimeout() {
		if (this.connectTimeoutTask != null)
			handler.removeCallbacks(this.connectTimeoutTask);
	}

	final void reconnect() {
		if (this.camera != null) {
			Logger.logInfo("PhoneCallActivity", "==== myCamera != null ====");

			Logger.logInfo("PhoneCallActivity",
					"==== ! myCamera.isSessionConnected() ====");
			// Disconnects first, so TK_connect always opens a fresh session.
			this.camera.TK_disconnect();

			// The uid comes from the extras, but the account and password come from cameraInfo,
			// which must be non-null; readIntentExtras calls this only after that check.
			this.camera.TK_connect(this.devUid,	this.cameraInfo.viewAccount,
					this.cameraInfo.viewPassword);

			// Starts channel 0 whatever camera_channel held.
			this.camera.TK_start(0);
		}
		Logger.logInfo("PhoneCallActivity", "==== reconnect ====");
	}

	private void startConnectTimeout() {
		// 30000 ms is 30 seconds; after that connectTimeoutTask runs unless it was cancelled.
		handler.postDelayed(this.connectTimeoutTask, 30000L);
	}
	
	private void setRingtone(String soundString) {
		// Any name that matches none of the four falls to the else branch, which uses the same
		// resource URI as this first branch.
		if (soundString.equalsIgnoreCase(dinglingToneFile)) {
			ringtoneUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131492865");
		} else if (soundString.equalsIgnoreCase(ring01ToneFile)) {
			ringtoneUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131492866");
		} else if (soundString.equalsIgnoreCase(ring02ToneFile)) {
			ringtoneUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131492867");
		} else if (soundString.equalsIgnoreCase(ring03ToneFile)) {
			ringtoneUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131492868");
		} else {
			ringtoneUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131492865");
		}
		
		ToneListActity.playLoop(this, ringtoneUri);
	}
	
	private Bitmap toCircleBitmap(Bitmap whiteBitmap) {
		int imageWidth = 600;
		int imageHeight = 600;
		// The image is stretched to 600 by 600 without keeping its aspect ratio.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(whiteBitmap, imageWidth, imageHeight, true);
		Bitmap outputBitmap = Bitmap.createBitmap(imageWidth,imageHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outputBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Draws an opaque disc of radius 300 centred at (300, 300).
		canvas.drawCircle(imageWidth/2, imageHeight/2, imageWidth/2, paint);
		paint.reset();
		// SRC_IN keeps the snapshot's pixels only where the disc was drawn. The corner (0, 0) lies
		// about 424 px from the centre, which is more than 300, so it stays transparent.
		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		paint.setXfermode(xfermode);
		canvas.drawBitmap(scaledBitmap, 0, 0, paint);
		return outputBitmap;
	}
	
	final void openLiveView() {
		Bundle localBundle = new Bundle();
		Intent localIntent = new Intent();

		localBundle.putString("dev_uid", this.cameraInfo.uid);
		localBundle.putString("dev_uuid", this.cameraInfo.uuid);
		localBundle.putString("dev_nickname", this.cameraInfo.nickname);
		localBundle.putString("conn_status", this.connStatus);
		localBundle.putString("view_acc", this.cameraInfo.viewAccount);
		localBundle.putString("view_pwd", this.cameraInfo.viewPassword);
		// The channel sent is cameraInfo.channelIndex, not the camera_channel extra.
		localBundle.putInt("camera_channel", this.cameraInfo.channelIndex);
		localBundle.putString("event_type", this.eventType);
		localBundle.putBoolean("isAnswer", true);
		// Set before startActivity, so it is already true when the new activity starts.
		NewMultiViewActivity.openedFromEvent = true;
		Logger.logDebug("callTPNS", "startActivity TO LiveViewNewActivity dev_uid = " + cameraInfo.uid + " event_type = " + this.eventType);

		localIntent.putExtras(localBundle);
		localIntent.setClass(this, LiveViewNewActivity.class);
		startActivity(localIntent);
		// Finishing here removes the call screen, so going back from live view does not return to
		// it.
		finish();
	}
}
