/*
 * Lists motion-detection sensitivity choices and sends the chosen level to the camera. onCreate
 * finds the CameraDevice and the DeviceInfo whose uuid and uid both match, ignoring case, and
 * registers this activity as the camera's IOTC listener. Row taps go to
 * SensitivityItemClickListener, which is given this activity and the adapter. setSensitivity shows
 * the loading overlay, arms a 20-second timeout and sends the level through setMotion.
 * receiveIOCtrlData packs each reply from this camera into a Message for SensitivityResultHandler;
 * onDestroy clears the timeout and unregisters.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.kalay.camera.CameraDevice;

public class SensitivityActivity extends Activity implements IRegisterIOTCListener {

	private DeviceInfo deviceRecord;
	private ListView listView;
	private String[] options;
	/**
	 * List positions mapped by setSensitivity: 0 to 25, 1 to 50, 2 to 75, 3 to 100.
	 */
	private final int SENS_25 = 0, SENS_50 = 1, SENS_75 = 2, SENS_100 = 3;
	/**
	 * Read from the "sens" extra; getView checks the row whose position equals it, and
	 * setSensitivity compares it with the mapped percentage.
	 */
	int selected;
	/**
	 * Holds the position passed to the latest setSensitivity call; -1 before any.
	 */
	int pendingPos = -1;
	CameraDevice camera;
	String deviceUuid = "";
	String deviceUid = "";
	RelativeLayout loadingLayout;
	/**
	 * True from setSensitivity until onDestroy.
	 */
	boolean waiting = false;

	private Runnable timeoutRunnable = new SensitivityTimeoutRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.bar_text);
		title.setText(getText(R.string.txtSens));
		setContentView(R.layout.time_zone_settings);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadingLayout.setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		deviceUid = bundle.getString("dev_uid");
		deviceUuid = bundle.getString("dev_uuid");
		// getInt yields 0 when "sens" is absent; a missing extras Bundle would make these reads
		// throw.
		selected = bundle.getInt("sens");
		Logger.logInfo("SensitivityActivity", "devUID = " + deviceUid + " devUUID =" + deviceUuid + "mSelect = " + selected);
		for (CameraDevice mCamera : InitCamActivity.cameraList) {
			if (deviceUuid.equalsIgnoreCase(mCamera.getUuid())
					&& deviceUid.equalsIgnoreCase(mCamera.getUid())) {
				camera = mCamera;
				camera.TK_registerIOTCListener(this);
				Logger.logInfo("SensitivityActivity", "mCamera.registerIOTCListener(this);");
				break;
			}
		}
		// deviceRecord supplies the channelIndex for setMotion; without a match nothing is sent.
		for (DeviceInfo info : InitCamActivity.deviceList) {
			if (deviceUuid.equalsIgnoreCase(info.uuid) && deviceUid.equalsIgnoreCase(info.uid)) {
				deviceRecord = info;
				break;
			}
		}
		// The array's length sets the row count; only its first four positions map to a
		// sensitivity.
		options = getResources().getStringArray(R.array.motion_detection_ignore);
		listView = (ListView) findViewById(R.id.lvTimeZone);
		final SensitivityAdapter adapter = new SensitivityAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SensitivityItemClickListener(this, adapter));
	}

	@Override
	protected void onDestroy() {
		// The pending timeout is removed before unregistering, so timeoutRunnable cannot fire
		// after the activity is gone.
		waiting = false;
		cancelTimeout();
		if (camera != null) {
			Logger.logDebug("SensitivityActivity", " ==== onDestroy ====");
			camera.TK_unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	public class SensitivityAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public SensitivityAdapter(Context mContext) {
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return options.length;
		}

		@Override
		public Object getItem(int position) {
			return options[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports the same id, -1.
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SensitivityViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_settings_wifi, null);

				holder = new SensitivityViewHolder();

				holder.nameView = (TextView) convertView.findViewById(R.id.txtName);
				holder.rightIcon = (ImageView) convertView.findViewById(R.id.imgRight);
				holder.divider = (ImageView) convertView.findViewById(R.id.split);
				convertView.setTag(holder);
			} else {
				holder = (SensitivityViewHolder) convertView.getTag();
			}

			if (holder != null) {
				holder.nameView.setText(options[position]);
				if (position == selected) {
					holder.rightIcon.setVisibility(View.VISIBLE);
				} else {
					holder.rightIcon.setVisibility(View.GONE);
				}
				// The last row's divider gets zero margins. The else branch reapplies the existing
				// params unchanged, so a recycled view keeps whatever margins it already has.
				if (position == getCount() - 1) {
					android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, 0);
					holder.divider.setLayoutParams(layoutParams);
				} else {
					android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
					holder.divider.setLayoutParams(layoutParams);
				}
			}
			return convertView;
		}

		public class SensitivityViewHolder {
			public TextView nameView;
			public ImageView rightIcon;
			public ImageView divider;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// Back finishes the activity and returns false without calling super.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	private Handler handler = new SensitivityResultHandler(this);

	/**
	 * Runs on whatever thread the camera calls from. The IO type becomes msg.what, with the
	 * channel under "sessionChannel" and the payload under "data", so SensitivityResultHandler
	 * handles the reply through handler.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data) {
		// The reference check drops callbacks from any other camera this listener might be
		// registered on.
		if (this.camera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
			Message msg = handler.obtainMessage();
			msg.what = type;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * These interface callbacks are left empty; only IO control data is used.
	 */
	@Override
	public void receiveChannelInfo(Camera arg0, int arg1, int arg2) {

	}

	@Override
	public void receiveFrameData(Camera arg0, int arg1, int arg2, int arg3, boolean arg4) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int type, int len, byte[] buf2, boolean flag, int status) {
	}

	@Override
	public void receiveSessionInfo(Camera arg0, int arg1) {
	}

	@Override
	public void debugIOCtrlData(Camera arg0, int arg1, int arg2, int arg3, byte[] arg4) {
	}

	@Override
	public void debugSessionInfo(Camera arg0, int arg1) {
	}

	@Override
	public void debugChannelInfo(Camera arg0, int arg1, int arg2) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void retStartChannel(Camera camera, int status, int errorCode) {
	}

	@Override
	public void retStartListen(Camera mCamera, int status, Boolean bIsListen) {
	}

	/**
	 * Example: pos 2 maps to 75, which is sent only when it differs from selected. The overlay and
	 * timeout are armed first either way, and positions outside 0 to 3 keep sens at -1 and send
	 * nothing.
	 */
	final void setSensitivity(int pos) {
		pendingPos = pos;
		loadingLayout.setVisibility(View.VISIBLE);
		waiting = true;
		// Removing any earlier timeout before posting leaves one pending timeout, restarted at 20
		// seconds on each call.
		cancelTimeout();
		handler.postDelayed(timeoutRunnable, 20 * 1000);
		int sens = -1;
		switch (pos) {
		case SENS_25:
			sens = 25;
			break;
		case SENS_50:
			sens = 50;
			break;
		case SENS_75:
			sens = 75;
			break;
		case SENS_100:
			sens = 100;
			break;
		}
		Logger.logInfo("SensitivityActivity", "pos = " + pos + " sens = " + sens);
		if (sens >= 0 && sens != selected) {
			if (camera != null && deviceRecord != null) {
				Logger.logInfo("SensitivityActivity", "sendIOCtrl IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ");
				camera.setMotion(deviceRecord.channelIndex, sens);
			}
		}
	}

	/**
	 * Removes only timeoutRunnable's pending posts from handler; other messages stay queued.
	 */
	final void cancelTimeout() {
		if (timeoutRunnable != null) {
			handler.removeCallbacks(timeoutRunnable);
		}

	}
}
