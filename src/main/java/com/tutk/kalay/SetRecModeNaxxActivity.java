/*
 * Screen that lists the camera recording modes from a string array and marks one of them as
 * selected. It finds the CameraDevice in InitCamActivity.cameraList that matches the uuid and uid
 * extras, then registers itself as that camera's IOTC listener. Every IO control reply from that
 * camera is forwarded to SetRecModeHandler as a Message. Row clicks go to RecModeItemClickListener
 * together with the adapter. onDestroy removes any pending timeout runnable from the handler and
 * unregisters the listener.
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

public class SetRecModeNaxxActivity extends Activity implements IRegisterIOTCListener{
	RelativeLayout loadingLayout;
	CameraDevice connection;
	private ListView listView;
	
	
	/**
	 * Index into modeNames of the row that shows the check mark; onCreate sets it to 0 or 1 from
	 * the intent.
	 */
	int selectedMode = 0;
	private String[] modeNames;
	
	boolean destroyed = false;
	
    @Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// A reference comparison ignores replies from any other camera. The message type becomes
		// msg.what, and the channel and payload are packed into a Bundle, so the work is done by
		// SetRecModeHandler rather than inside the IOTC callback.
		if (connection == camera) {
			Bundle bundle = new Bundle();
			
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
	        
			Message msg = handler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * The remaining IRegisterIOTCListener callbacks are left empty; only IO control data is used
	 * by this screen.
	 */
	@Override
	public void receiveFrameData(Camera camera, int avChannel, int dataType,
			int samplerate, boolean bIsIFrame) {
		
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameData,
			int frameSize, int frameInfoSize, byte[] frameInfo, boolean bIsIFrame, int codecId) {
		
	}

	@Override
	public void retStartChannel(Camera camera, int avChannel,int nResend) {
		
	}
	
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel,
			long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
		
	}
	
	@Override
	public void debugChannelInfo(Camera camera, int avIndex, int resultCode) {
		
	}

	@Override
	public void debugIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
			int dataSize, byte[] data) {
		
	}

	@Override
	public void debugSessionInfo(Camera camera, int resultCode) {
		
	}

	@Override
	public void retStartListen(Camera camera, int avChannel, Boolean result) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);		
		((TextView)findViewById(R.id.bar_text)).setText(getText(R.string.txtRecordSetting));
		
		setContentView(R.layout.time_zone_settings);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		// The loading overlay starts hidden.
		loadingLayout.setVisibility(View.GONE);
		
		String strUUID = getIntent().getStringExtra("dev_uuid");
		String strUID = getIntent().getStringExtra("dev_uid");
		int recordType = getIntent().getIntExtra("mRecordType", 0);
		// An mRecordType of 2 selects row 1. Any other value, including the default 0 when the
		// extra is absent, selects row 0.
		if(recordType == 2)
			selectedMode = 1;
		else
			selectedMode = 0;
		
		modeNames = getResources().getStringArray(R.array.recording_mode_cam);
		
		
		// Linear search that requires both uuid and uid to match, ignoring case. Both extras must
		// be present, since equalsIgnoreCase is called on them. With no match, connection stays
		// null and no listener is registered.
		for (CameraDevice camera : InitCamActivity.cameraList) { 
			if(strUUID.equalsIgnoreCase(camera.getUuid()) && 
					strUID.equalsIgnoreCase(camera.getUid()))
			{
				connection = camera;
				// Registering makes receiveIOCtrlData fire for this camera; the matching
				// unregister is in onDestroy.
				connection.TK_registerIOTCListener(this);
				break;
			}
		}
		
		listView = (ListView) findViewById(R.id.lvTimeZone);		
        RecModeAdapter adapter = new RecModeAdapter(this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new RecModeItemClickListener(this, adapter));
	}
	
	@Override
	protected void onDestroy() {
		destroyed = false;
		// Removes any queued timeout before teardown so it does not run after the activity is
		// destroyed.
		cancelTimeout();
		
		if(connection != null)
		{
			Logger.logDebug("SetRecModeActivity", " ==== onDestroy ====");
			connection.TK_unregisterIOTCListener(this);
		}
		super.onDestroy();
	}
	
	final void cancelTimeout()
	{
		if(timeoutTask != null)
		{
			handler.removeCallbacks(timeoutTask);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns false; other keys keep the default handling.
        switch ( keyCode ) {
            case KeyEvent.KEYCODE_BACK:
            	finish();
            	return false;
            default:
            	return super.onKeyDown(keyCode, event);
        }
    }
	
	/**
	 * Field initializers, so the timeout task and handler exist and are bound to this activity
	 * before onCreate runs; cancelTimeout removes the task from this same handler.
	 */
	Runnable timeoutTask = new SetRecModeTimeoutTask(this);
	
	Handler handler = new SetRecModeHandler(this);
	
    int selectedIndex = -1;
    
	/**
	 * Adapter over modeNames; getView reuses recycled rows through a RecModeViewHolder kept in the
	 * view tag.
	 */
	public class RecModeAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public RecModeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return modeNames.length;
		}

		@Override
		public Object getItem(int position) {
			return modeNames[position];
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; every item reports -1.
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RecModeViewHolder holder = null;	
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_settings_wifi, null);
				
				holder = new RecModeViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.txtName);
                holder.checkView = (ImageView)convertView.findViewById(R.id.imgRight);
                
                convertView.setTag(holder);
			}
			else
			{
				holder = (RecModeViewHolder)convertView.getTag();
			}

            if(holder != null)
            {
                holder.nameView.setText(modeNames[position]);
                
                // Visibility is set on both branches because a recycled row may still carry the
                // check mark of the row it showed before.
                if(position == selectedMode)
                	holder.checkView.setVisibility(View.VISIBLE);
                else
                	holder.checkView.setVisibility(View.GONE);
            }
			
			return convertView;			
		}
		
		public class RecModeViewHolder {
			public TextView nameView;		
			public ImageView checkView;
		}	
	}
}
