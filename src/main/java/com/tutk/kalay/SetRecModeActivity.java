/*
 * Lists the recording modes from recording_mode_cam and checks the current one, taken from the
 * "mode" extra. onCreate finds the camera whose uuid and uid both match, ignoring case, and
 * registers this activity as its IOTC listener. Row taps go to SetRecModeItemClickListener with
 * this activity and the adapter. receiveIOCtrlData forwards each IO control reply from that camera
 * as a Message to RecModeResponseHandler, and onDestroy removes the timeout and unregisters. The
 * state fields are package-private, so helper classes in this package can read and set them.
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

public class SetRecModeActivity extends Activity implements
		IRegisterIOTCListener {

	private ListView listView;
	private String[] options;
	int selected;
	CameraDevice camera;
	RelativeLayout loadingLayout;
	/**
	 * Cleared in onDestroy together with the timeout.
	 */
	boolean waiting = false;
	int lastPos = -1;
	/**
	 * Built around this activity; cancelTimeout removes it from handler.
	 */
	Runnable timeoutRunnable = new RecModeTimeoutRunnable(this);
	/**
	 * Receives the IO control replies posted by receiveIOCtrlData.
	 */
	Handler handler = new RecModeResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.bar_text);
		title.setText(getText(R.string.txtRecordSetting));
		setContentView(R.layout.time_zone_settings);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadingLayout.setVisibility(View.GONE);
		String deviceUuid = getIntent().getStringExtra("dev_uuid");
		String deviceUid = getIntent().getStringExtra("dev_uid");
		// Defaults to 0, the first row, when the extra is missing.
		selected = getIntent().getIntExtra("mode", 0);

		options = getResources().getStringArray(R.array.recording_mode_cam);
		for (CameraDevice mCamera : InitCamActivity.cameraList) {
			// Both extras must be present, since equalsIgnoreCase is called on them for each
			// camera.
			if (deviceUuid.equalsIgnoreCase(mCamera.getUuid())
					&& deviceUid.equalsIgnoreCase(mCamera.getUid())) {
				camera = mCamera;
				camera.TK_registerIOTCListener(this);
				break;
			}
		}
		listView = (ListView) findViewById(R.id.lvTimeZone);
		final RecModeAdapter adapter = new RecModeAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SetRecModeItemClickListener(this,adapter));
	}

	@Override
	protected void onDestroy() {
		waiting = false;
		// The timeout is removed before unregistering so it cannot run after the activity is
		// destroyed.
		cancelTimeout();
		if (camera != null) {
			Logger.logDebug("SetRecModeActivity", " ==== onDestroy ====");
			camera.TK_unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	public class RecModeAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public RecModeAdapter(Context mContext) {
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
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecModeViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_settings_wifi,
						null);

				holder = new RecModeViewHolder();

				holder.nameView = (TextView) convertView
						.findViewById(R.id.txtName);
				holder.rightIcon = (ImageView) convertView
						.findViewById(R.id.imgRight);
				convertView.setTag(holder);
			} else {
				holder = (RecModeViewHolder) convertView.getTag();
			}

			if (holder != null) {
				holder.nameView.setText(options[position]);
				// The check icon marks the row whose index equals the current mode.
				if (position == selected) {
					holder.rightIcon.setVisibility(View.VISIBLE);
				} else {
					holder.rightIcon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		public class RecModeViewHolder {
			public TextView nameView;
			public ImageView rightIcon;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Required by IRegisterIOTCListener; only receiveIOCtrlData does work.
	 */
	@Override
	public void receiveChannelInfo(Camera arg0, int arg1, int arg2) {
	}

	@Override
	public void receiveFrameData(Camera arg0, int arg1, int arg2, int arg3,
			boolean arg4) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera arg0, int arg1, byte[] arg2,
			int arg3, int arg4, byte[] arg5, boolean arg6, int arg7) {
	}

	@Override
	public void receiveSessionInfo(Camera arg0, int arg1) {
	}

	@Override
	public void debugIOCtrlData(Camera arg0, int arg1, int arg2, int arg3,
			byte[] arg4) {
	}

	@Override
	public void debugSessionInfo(Camera arg0, int arg1) {
	}

	@Override
	public void debugChannelInfo(Camera arg0, int arg1, int arg2) {
	}

	@Override
	public void receiveFrameInfo(Camera arg0, int arg1, long arg2,
			int arg3, int arg4, int arg5, int arg6) {
	}

	@Override
	public void receiveIOCtrlData(Camera mCamera, int avChannel, int type,
			byte[] data) {
		// Identity check, so replies from any other camera are ignored; the IO type becomes
		// msg.what and the payload goes under "data".
		if (camera == mCamera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
			Message msg = handler.obtainMessage();
			msg.what = type;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void retStartChannel(Camera arg0, int arg1, int arg2) {
	}

	@Override
	public void retStartListen(Camera arg0, int arg1, Boolean arg2) {
	}


	/**
	 * Drops any pending timeoutRunnable post; other messages on handler stay queued.
	 */
	final void cancelTimeout() {
		if (timeoutRunnable != null) {
			handler.removeCallbacks(timeoutRunnable);
		}
	}



}
