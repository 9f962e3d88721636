/*
 * Shows the push-interval choices and checks the one stored for this device under its uid in the
 * "Interval" SharedPreferences. onCreate finds the matching camera by uuid and uid, ignoring case,
 * but registers no listener and sets up no handler or timeout. Row taps are passed to
 * SetPushIntervalItemClickListener, which gets this activity and the adapter; waiting and lastPos
 * are package-visible for such helpers.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.tutk.kalay.camera.CameraDevice;

public class SetPushIntervalActivity extends Activity {

	private ListView listView;
	private String[] options;
	int selected;
	CameraDevice camera;
	private RelativeLayout loadingLayout;
	boolean waiting = false;
	int lastPos = -1;
	private String deviceUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.bar_text);
		title.setText(getText(R.string.txtRecordSetting));
		setContentView(R.layout.push_interval_acty);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadingLayout.setVisibility(View.GONE);
		String deviceUuid = getIntent().getStringExtra("dev_uuid");
		deviceUid = getIntent().getStringExtra("dev_uid");
		// This "mode" value is replaced two lines below by the stored preference, so it never
		// reaches the list.
		selected = getIntent().getIntExtra("mode", 0);
		SharedPreferences pf = getSharedPreferences("Interval",Context.MODE_PRIVATE);
		// The key is the device uid; 0 is used when no value was stored, which checks the first
		// row.
		selected = pf.getInt(deviceUid, 0);
		options = getResources().getStringArray(R.array.push_interval);
		// A missing "dev_uuid" extra makes this loop throw once the camera list is non-empty; no
		// listener is registered, so onDestroy has nothing to unregister.
		for (CameraDevice mCamera : InitCamActivity.cameraList) {
			if (deviceUuid.equalsIgnoreCase(mCamera.getUuid())
					&& deviceUid.equalsIgnoreCase(mCamera.getUid())) {
				camera = mCamera;
				break;
			}
		}
		listView = (ListView) findViewById(R.id.lvTimeZone);
		final PushIntervalAdapter adapter =new PushIntervalAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SetPushIntervalItemClickListener(this, adapter));
	}

	@Override
	protected void onDestroy() {
		waiting = false;
		super.onDestroy();
	}

	public class PushIntervalAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public PushIntervalAdapter(Context mContext) {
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
			PushIntervalViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_settings_wifi, null);

				holder = new PushIntervalViewHolder();

				holder.nameView = (TextView) convertView
						.findViewById(R.id.txtName);
				holder.rightIcon = (ImageView) convertView
						.findViewById(R.id.imgRight);
				convertView.setTag(holder);
			} else {
				holder = (PushIntervalViewHolder) convertView.getTag();
			}

			if (holder != null) {
				holder.nameView.setText(options[position]);
				// Only the row whose index equals the stored value shows the check icon.
				if (position == selected) {
					holder.rightIcon.setVisibility(View.VISIBLE);
				} else {
					holder.rightIcon.setVisibility(View.GONE);
				}

			}
			return convertView;
		}

		public class PushIntervalViewHolder {
			public TextView nameView;
			public ImageView rightIcon;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes directly and returns false without calling super.
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
