/*
 * Screen for sending Wi-Fi credentials to a camera. onCreate builds a CameraDevice from the intent
 * extras, registers as its IOTC listener, connects, starts channel 0 and asks for the access point
 * list. Replies arrive in receiveIOCtrlData and go to WifiHandler as Messages. updateWifiList
 * turns the shared scanResults into SSID strings for the list. cancel sends the SSID and password
 * with a 20-second timeout posted on the same handler. onDestroy removes that timeout,
 * unregisters, stops the channel and disconnects.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.kalay.camera.CameraDevice;

import java.util.ArrayList;
import java.util.List;

public class SetWiFiActivity extends Activity implements IRegisterIOTCListener, OkCancelDialog.OkCancelListener {
	
    /**
     * Static, so the scan list outlives any one instance. updateWifiList and cancel both index
     * into it, so selectedIndex must stay within its range.
     */
    public static List<AVIOCTRLDEFs.SWifiAp> scanResults = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	
	RelativeLayout loadingLayout;
	private Button connectButton;
	
    /**
     * The OK callback does nothing on this screen.
     */
    @Override
    public void onConfirm() 
    {
    }
    
    /**
     * This OkCancelListener callback is what sends the Wi-Fi settings. It hides the keyboard for
     * both fields, shows the loading overlay, sets stopped and arms the timeout, then calls
     * setWifi. wifiSsid and wifiPassword must already be set, because getBytes is called on them.
     */
    @Override
    public void cancel() 
    {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(ssidInput.getWindowToken(), 0);
    	imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    	
    	loadingLayout.setVisibility(View.VISIBLE);
    	stopped = true;
    	// Removing first means a repeated send restarts the 20-second timer (20000 ms) rather than
    	// queuing a second timeoutTask.
    	removeTimeoutCallbacks();
    	handler.postDelayed(timeoutTask, 20000L);
    	
    	// A picked row supplies that access point's own mode and encryption type; -1 means no row
    	// was picked.
    	if(selectedIndex > -1)
    	{
    		AVIOCTRLDEFs.SWifiAp wifiAp = scanResults.get(selectedIndex);
    		if(connection != null)
    		{
    			// getBytes encodes with the platform default charset.
    			connection.setWifi(wifiSsid.getBytes(), wifiPassword.getBytes(), wifiAp.mode, wifiAp.enctype);
    		}
    	}
    	else
    	{
    		// no access point picked from the list: fixed mode and encryption type
    		if(connection != null)
    		{
    			connection.setWifi(wifiSsid.getBytes(), wifiPassword.getBytes(), (byte) 1, (byte) 6);
    		}
    	}
    }
    
    EditText ssidInput;
    EditText passwordInput;
    
    ImageButton showPasswordButton;
    ImageButton refreshButton;
    
    CameraDevice connection;
	private ListView wifiListView;
	
	/**
	 * Parallel to scanResults and rebuilt by updateWifiList. WifiListAdapter reads it, and it
	 * stays null until the first rebuild.
	 */
	String[] ssidNames = null;
	WifiListAdapter adapter;
	
	/**
	 * Row of scanResults chosen in the list, or -1 for none.
	 */
	int selectedIndex = -1;

	String deviceUid;
	String deviceNickname; 
	String viewAccount;
	String viewPassword;
    int deviceType;
    
	/**
	 * The SSID and password that cancel sends to the camera.
	 */
	String wifiSsid;
	String wifiPassword;
    
    boolean running = false;
    
    /**
     * Boxed flags. showPassword picks the password field's initial masking in onCreate. stopped
     * becomes true once settings are sent and false in onDestroy.
     */
    Boolean showPassword = false;
    Boolean pendingFlag = false;
    Boolean stopped = false;
    
    int otaSupported = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);		
		((TextView)findViewById(R.id.bar_text)).setText(getText(R.string.txtWiFiSetting));
		
		setContentView(R.layout.wifi_setting_activity);
		
		ssidInput = (EditText) findViewById(R.id.edtSSID);
		passwordInput = (EditText) findViewById(R.id.edtPW);
		connectButton = (Button) findViewById(R.id.btn_WifiCon);
		
		showPasswordButton = (ImageButton) findViewById(R.id.btnSeePW);
		refreshButton = (ImageButton) findViewById(R.id.btn_refreshWifi);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadingLayout.setVisibility(View.GONE);
		
		wifiListView = (ListView) findViewById(R.id.lvWiFi);
		
		// When shown, the password is plain text with the bt_see_n image; otherwise it is masked
		// with bt_see_h.
		if(showPassword)
		{
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			
			showPasswordButton.setBackgroundResource(R.drawable.bt_see_n);
		}
		else
		{
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			
			showPasswordButton.setBackgroundResource(R.drawable.bt_see_h);
		}		
		
		showPasswordButton.setOnClickListener(showPasswordClickListener);
		refreshButton.setOnClickListener(refreshClickListener);

		connectButton.setOnClickListener(connectClickListener);
		
		deviceUid = getIntent().getStringExtra("dev_uid");
		deviceNickname = getIntent().getStringExtra("dev_nickname");
		viewAccount = getIntent().getStringExtra("view_acc");
		viewPassword = getIntent().getStringExtra("view_pwd");
		deviceType = getIntent().getIntExtra("dev_type", 0);
		otaSupported = getIntent().getIntExtra("isSupportOTA", 0);
		
		Log.i("SetWiFiActivity", " devUID = "+deviceUid+" dev_nickname = "+deviceNickname+" view_acc = "+viewAccount+" view_pwd = ****"+" dev_type = "+deviceType);
		
		connection = new CameraDevice(deviceNickname, deviceUid, viewAccount, viewPassword);
		
		if(connection != null)
		{
			Logger.logInfo("SetWiFiActivity", "==== mCamera.registerIOTCListener(this) =====");
			
			connection.TK_registerIOTCListener(this);
			
			// Connects, starts AV channel 0, shows the overlay and requests the access point list.
			// Refresh stays disabled until updateWifiList turns it back on.
			connection.TK_connect(deviceUid, viewAccount, viewPassword);
			connection.TK_start(0);
			loadingLayout.setVisibility(View.VISIBLE);
			connection.queryWifiAp();
			
			Logger.logInfo("SetWiFiActivity", "==== IOTYPE_USER_IPCAM_LISTWIFIAP_REQ send =====");
			
			refreshButton.setEnabled(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		stopped = false;
		// The timeout is removed before teardown, and the listener is unregistered before the
		// channel is stopped and the camera disconnected.
		removeTimeoutCallbacks();
		
		if(connection != null)
		{
			Logger.logDebug("SetWiFiActivity", " ==== onDestroy ====");
			connection.TK_unregisterIOTCListener(this);
			connection.TK_stop(0);
			connection.TK_disconnect();
		}
		super.onDestroy();
	}
	
	final void removeTimeoutCallbacks()
	{
		if(timeoutTask != null)
		{
			handler.removeCallbacks(timeoutTask);
		}
	}
	
	/**
	 * Field initializers, created at construction and bound to this activity before onCreate runs.
	 */
	Runnable retryTask = new AddCameraSuccessRunnable(this);
	Runnable timeoutTask = new ConnectionTimeoutRunnable(this);		
	
	private View.OnClickListener connectClickListener = 
	new WifiConnectClickListener(this);
    
	private View.OnClickListener showPasswordClickListener 
	= new PasswordVisibilityClickListener(this);

	private View.OnClickListener refreshClickListener
	= new SetWiFiRefreshClickListener(this);
	
	Handler handler = new WifiHandler(this);
	
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    	Logger.logInfo("SetWiFiActivity", "==== IOTYPE_USER_IPCAM_LISTWIFIAP_REQ send =====");
    	// Only replies from this screen's own camera are handled. The type becomes msg.what, and
    	// the channel and payload travel in the Bundle to WifiHandler.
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
	 * The other IRegisterIOTCListener callbacks are left empty.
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
	
	/**
	 * Rebuilds ssidNames from scanResults, then installs a new adapter and item listener, and
	 * re-enables the refresh button that onCreate disabled. It touches views, so it must run on
	 * the UI thread.
	 */
	final void updateWifiList()
	{
		ssidNames = new String[scanResults.size()];
		
		for(int i=0; i<scanResults.size(); i++)
		{
			AVIOCTRLDEFs.SWifiAp wifiAp = scanResults.get(i);

			ssidNames[i] = decodeSsid(wifiAp.ssid);
			
		}
		
		adapter = new WifiListAdapter(this);
		
		wifiListView.setAdapter(adapter);
		wifiListView.setOnItemClickListener(new SetWiFiItemClickListener(this));
		
		this.refreshButton.setEnabled(true);
	}
	
	/**
	 * Takes the bytes before the first zero byte as the name and decodes them with the default
	 * charset. For {'H','o','m','e',0,0}, the loop stops at 4 and the result is "Home".
	 */
	static String decodeSsid(byte[] ssidBytes) {
		int len;
		for(len = 0; len < ssidBytes.length; len++)
			if (ssidBytes[len] == 0) {
				break;
			}
		// without a terminating zero byte the name is treated as empty
		if (len >= ssidBytes.length)
			len = 0;
		String ssid = new String(ssidBytes, 0, len);
		Log.i("SetWiFiActivity", "Wi-Fi名称："+ssid);
		return ssid;
	}
	
	/**
	 * Adapter over ssidNames with one TextView per row; recycled rows are reused through a
	 * WifiViewHolder kept in the view tag.
	 */
	public class WifiListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public WifiListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return ssidNames.length;
		}

		@Override
		public Object getItem(int position) {
			return ssidNames[position];
		}

		@Override
		public long getItemId(int position) {
			// No stable ids; every row reports -1.
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			WifiViewHolder holder = null;	
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_wifi_list, null);
				
				holder = new WifiViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.txtName);
                
                convertView.setTag(holder);
			}
			else
			{
				holder = (WifiViewHolder)convertView.getTag();
			}

            if(holder != null)
            {
                holder.nameView.setText(ssidNames[position]);                
            }
			
			return convertView;			
		}
		
		public class WifiViewHolder {
			public TextView nameView;			
		}	
	}
}
