/*
 * Lets the user pick which channels of one camera are shown, with a select-all/clear button and
 * per-row taps that flip each ChannelInfo.selected flag. onCreate finds the camera in
 * InitCamActivity.cameraList and registers cameraListener on it. It then points channels at the
 * matching group's list in InitCamActivity.channelGroups, so the flags edited here live in objects
 * shared with that static data. If the group has no channels, the loading overlay stays up while
 * the camera is asked for its streams and channel name, and refreshChannelList later re-reads the
 * group and hides the overlay. Saving rewrites the device's channel rows through DatabaseManager,
 * rebuilds ChannelViewActivity.channelList and sends the "ChangeViewReceiver" broadcast.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.util.MessageHandler;

import java.util.ArrayList;

public class SelectChannelActivity extends Activity implements
		View.OnClickListener {
	boolean pendingLoad = false;
	private ListView channelList;
	/**
	 * Starts empty and is replaced by a reference to a group's own list, not a copy, so the
	 * adapter and that group read the same objects.
	 */
	private ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
	private String deviceUid;
	/**
	 * From the "MonitorIndex" extra, default 0; each row tap copies it into the tapped channel's
	 * view index.
	 */
	private int monitorIndex;
	private String nickname = "";
	private RelativeLayout loadingLayout;
	private Button selectButton;
	/**
	 * True when every channel is selected, so btn_select shows Clear; getView recomputes it on
	 * each row bind.
	 */
	private boolean isSelectAll = false;
	private ChannelAdapter adapter;
	CameraDevice camera;
	/**
	 * Wraps ioctrlListener in a MessageHandler.
	 */
	Handler handler = null;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Persists the current selection before finishing; the result code is RESULT_CANCELED even
		// on save.
		case R.id.bar_right_btn:
			saveChannels();
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_select:
			// The button flips between setting every flag false and every flag true, based on
			// isSelectAll rather than on the flags themselves.
			if (isSelectAll) {
				selectButton.setText(getString(R.string.txt_Select_all));
				for (ChannelInfo localChannelInfo : channels) {
					localChannelInfo.selected = false;
				}
			} else {
				selectButton.setText(getString(R.string.txt_Clear));
				for (ChannelInfo localChannelInfo : channels) {
					localChannelInfo.selected = true;
				}
			}
			// The rows are redrawn so the select icons follow the new flags, and that redraw also
			// resets isSelectAll.
			if (adapter != null)
				adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.bar_text);
		title.setVisibility(View.VISIBLE);
		Button button = (Button) findViewById(R.id.bar_right_btn);
		button.setVisibility(View.VISIBLE);
		button.setText(getText(R.string.save));
		button.setTextColor(getResources().getColor(R.color.white));
		button.setOnClickListener(this);
		setContentView(R.layout.selectchannel_activity);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadingLayout.setVisibility(View.VISIBLE);
		handler = new MessageHandler<>(ioctrlListener);
		// dev_uid must be present, since equalsIgnoreCase is called on it for each camera in the
		// list.
		deviceUid = getIntent().getStringExtra("dev_uid");
		monitorIndex = getIntent().getIntExtra("MonitorIndex", 0);
		nickname = getIntent().getStringExtra("dev_nickname");
		title.setText(nickname);
		selectButton = (Button) findViewById(R.id.btn_select);
		selectButton.setOnClickListener(this);
		// The device is matched by comparing the uid against getUid, ignoring case, and the
		// first match wins.
		for (CameraDevice cameraDevice : InitCamActivity.cameraList) {
			if (deviceUid.equalsIgnoreCase(cameraDevice.getUid())) {
				camera = cameraDevice;
				camera.TK_registerIOTCListener(cameraListener);
				break;
			}
		}
		// With no matching camera, channels stays empty and the loading overlay is never hidden.
		if (camera != null) {
			Log.i("SelectChannelActivity", "AllChannelArrayList Size = " + InitCamActivity.channelGroups.size());
			for (int i = 0; i < InitCamActivity.channelGroups.size(); i++) {
				// The group lookup compares names to camera.getUid() with case-sensitive equals,
				// unlike the case-insensitive camera lookup above.
				if (InitCamActivity.channelGroups.get(i).name.equals(camera.getUid())) {
					channels = InitCamActivity.channelGroups.get(i).channels;
					Log.i("SelectChannelActivity", "--通道数量--" + channels.size());
					break;
				}
			}
			// Cached channels are shown at once; otherwise the overlay stays up and the requests
			// below fill the list later.
			if (channels.size() > 0) {
				loadingLayout.setVisibility(View.GONE);
			} else {
				camera.getSupportStream();
				camera.getChannelName(0);
				Log.i("SelectChannelActivity", "---发送cmd获取通道---");
			}
		}
		// getCount and getView read the channels field on every call, so a later reassignment in
		// refreshChannelList shows up after notifyDataSetChanged.
		channelList = (ListView) findViewById(R.id.mChannelList);
		adapter = new ChannelAdapter(this);
		channelList.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate; skipped when no camera matched.
		if (camera != null)
			camera.TK_unregisterIOTCListener(cameraListener);
	}

	// Stores every channel; unselected ones are saved with index -1.
	private void saveChannels() {
		// Example: channels A (selected), B (not), C (selected) are stored with view indexes 0, -1
		// and 1, and ChannelViewActivity.channelList becomes [A, C].
		DatabaseManager manager = new DatabaseManager(this);
		// The device's old rows are deleted first, so each channel ends up with exactly one row.
		manager.deleteChannels(deviceUid);
		ChannelViewActivity.channelList.clear();
		int j = 0;
		for (ChannelInfo mChannelInfo : channels) {
			if (mChannelInfo.selected) {
				manager.insertChannel(mChannelInfo.getUid(), mChannelInfo.getChannelName(),
						mChannelInfo.getChannelIndex(), j);
				mChannelInfo.setViewIndex(j);
				ChannelViewActivity.channelList.add(mChannelInfo);
				j++;
			} else {
				manager.insertChannel(mChannelInfo.getUid(), mChannelInfo.getChannelName(),
						mChannelInfo.getChannelIndex(), -1);
			}
		}
		sendBroadcast(new Intent("ChangeViewReceiver"));
	}

	/**
	 * Hides the overlay, re-reads the camera's group list, and marks as selected any channel whose
	 * channelIndex already appears in ChannelViewActivity.channelList. Flags that are already true
	 * are never cleared here.
	 */
	final void refreshChannelList() {
		if (camera != null) {
			loadingLayout.setVisibility(View.GONE);
			for (int k = 0; k < InitCamActivity.channelGroups.size(); k++) {
				if (InitCamActivity.channelGroups.get(k).name
						.equals(camera.getUid())) {
					channels = InitCamActivity.channelGroups.get(k).channels;
					Log.i("SelectChannelActivity", "mDeviceChannelList.size() = "
							+ channels.size());
					break;
				}
			}
			for (ChannelInfo localChannelInfo2 : channels) {
				for (ChannelInfo localChannelInfo1 : ChannelViewActivity.channelList) {
					// The match is on channelIndex alone; uid and name are not compared.
					if (localChannelInfo2.channelIndex == localChannelInfo1.channelIndex) {
						localChannelInfo2.selected = true;
						Log.i("SelectChannelActivity", "ChannelName = "
								+ localChannelInfo2.channelName);
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	private class ChannelAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ChannelAdapter(Context mContext) {
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return channels.size();
		}

		@Override
		public Object getItem(int position) {
			return channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The shared list may contain null entries; a null row gets an empty view.
			ChannelInfo localChannelInfo = channels.get(position);
			if (localChannelInfo == null)
				return new View(parent.getContext());
			ChannelViewHolder holder = null;
			// A recycled view without a tag, such as the plain View returned for a null entry, is
			// inflated anew instead of being cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.channel_list, null);
				holder = new ChannelViewHolder();
				holder.selectIcon = (ImageView) convertView
						.findViewById(R.id.channel_select);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.img);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.channel_name);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.channel_lyt);
				convertView.setTag(holder);
			} else {
				holder = (ChannelViewHolder) convertView.getTag();
			}
			if (holder != null) {
				holder.nameView.setText(localChannelInfo.getChannelName());
				// A fresh listener on each bind captures this position and holder, so a recycled
				// row toggles the item it now shows.
				holder.itemLayout.setOnClickListener(new ChannelClickListener(
						position, holder));
				if (localChannelInfo.selected) {
					Log.i("TV", "isSelect");
					holder.selectIcon.setVisibility(View.VISIBLE);
				} else {
					holder.selectIcon.setVisibility(View.GONE);
				}
				// true when at least one channel is not selected
				boolean checked = false;
				for (ChannelInfo i : channels) {
					if (i != null && i.selected == false) {
						checked = true;
						break;
					}
				}
				// When no non-null channel is unselected, the button offers Clear. An empty list
				// or one of only nulls counts as all selected, though with no rows getView is
				// never called.
				if (!checked) {
					selectButton.setText(getString(R.string.txt_Clear));
					isSelectAll = true;
				} else {
					selectButton.setText(getString(R.string.txt_Select_all));
					isSelectAll = false;
				}
			}
			return convertView;
		}

		private class ChannelClickListener implements View.OnClickListener {
			private ChannelViewHolder holder;
			private int position;

			public ChannelClickListener(int position, ChannelViewHolder holder) {
				this.position = position;
				this.holder = holder;
			}

			@Override
			public void onClick(View v) {
				// The view index is set to monitorIndex on every tap, select or deselect;
				// saveChannels later overwrites it for selected channels.
				ChannelInfo localChannelInfo = channels.get(position);
				localChannelInfo.setViewIndex(monitorIndex);
				if (localChannelInfo.selected) {
					localChannelInfo.selected = false;
					// Only this row's icon changes; without a notifyDataSetChanged call, the
					// select-all button text and isSelectAll stay as they were until the next
					// redraw.
					holder.selectIcon.setVisibility(View.GONE);
				} else {
					localChannelInfo.selected = true;
					holder.selectIcon.setVisibility(View.VISIBLE);
				}
			}
		}

		private class ChannelViewHolder {
			public ImageView selectIcon;
			public ImageView thumbnail;
			public TextView nameView;
			public LinearLayout itemLayout;
		}

	}

	/**
	 * Registered on the camera in onCreate and removed in onDestroy; it is built with a reference
	 * to this activity.
	 */
	private InterfaceCtrl.SimpleIRegisterIOTCListener cameraListener = new SelectChannelIOCtrlListener(this);

	/**
	 * The callback wrapped by handler, also built around this activity.
	 */
	private MessageHandler.MessageCallback ioctrlListener = new SelectChannelMessageCallback(this);

}
