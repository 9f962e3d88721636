/*
 * Shows one camera's model, firmware version and IP address. onCreate matches the intent's
 * dev_uuid and dev_uid extras against InitCamActivity.cameraList and registers this activity as
 * that device's IOTC listener. It then binds the three TextViews and calls requestInfo, which
 * shows a processing placeholder and sends queryDeviceInfo. The reply arrives in receiveIOCtrlData
 * as type 817. That method parses it, records an SD-card flag in the "SDcard" preferences under
 * the device UID, keeps the IP in ipAddress and posts a DeviceInfoUpdater to the UI thread.
 * onDestroy removes the listener registration made in onCreate.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.kalay.camera.CameraDevice;

public class DeviceInfoActivity extends Activity implements IRegisterIOTCListener{

	TextView modelView;
    TextView versionView;
    TextView vendorView;
    private CameraDevice device;
    private final int statusCode = 0;
    private SharedPreferences prefs;

    /**
     * Holds the dotted IP from the latest 817 reply. DeviceInfoUpdater reads it when it runs and
     * shows it in the vendor field, so it stays empty until a reply is parsed.
     */
    String ipAddress = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When AppUtils.isPackageListed returns false for allowedPackages, the action bar gets the
        // custom titlebar layout with the device-info title; otherwise the action bar is hidden.
        if (!AppUtils.isPackageListed(this, allowedPackages)) {
            ActionBar actionBar = getActionBar();
            // 16 is ActionBar.DISPLAY_SHOW_CUSTOM, which makes the custom view set on the next
            // line visible.
            actionBar.setDisplayOptions(16);
            actionBar.setCustomView(R.layout.titlebar);
            ((TextView) findViewById(R.id.bar_text)).setText(getText(R.string.txtDeviceInfo));
        } else {
            getActionBar().hide();
        }
        setContentView(R.layout.device_info);
        // Mode 4 is Context.MODE_MULTI_PROCESS. The same "SDcard" file is written by
        // receiveIOCtrlData here and in DeviceInformationActivity.
        prefs = getSharedPreferences( "SDcard", 4);
        // 从设备列表中找到对应的设备
        String uuid = getIntent().getStringExtra("dev_uuid");
        String uid = getIntent().getStringExtra("dev_uid");

        for (CameraDevice d : InitCamActivity.cameraList) {
            // A device matches only when both the uuid and the UID match, ignoring case. If
            // none match, device stays null and no query is sent.
            if (uuid.equalsIgnoreCase(d.getUuid()) && uid.equalsIgnoreCase(d.getUid())) {
                device = d;
                // Paired with TK_unregisterIOTCListener in onDestroy.
                d.TK_registerIOTCListener(this);
                break;
            }
        }
        modelView = (TextView) findViewById(R.id.txtDeviceModel);
        versionView = (TextView) findViewById(R.id.txtDeviceVersion);
        vendorView = (TextView) findViewById(R.id.txtVenderName);
        // Must run after the three views are bound, because requestInfo writes the placeholder
        // into them.
        requestInfo();
    }

    @Override
    protected void onDestroy() {
        if(device != null) {
            device.TK_unregisterIOTCListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity itself and returns false, so super.onKeyDown is not
            // called for that key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns a fixed-size, zero-padded field into text: bytes are taken one per char up to the
     * first 0x00, or the whole array if it has none. Example: {'A','B',0,'C'} gives "AB".
     */
    private static String bytesToString(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; ++i) {
            if (value[i] == 0x00) {
                break;
            }
            sb.append((char) (value[i]));
        }
        return sb.toString();
    }
    private String[] allowedPackages = {"com.tutk.shamolang"};
    private String intToIp(int i) {
        byte[] b = new byte[4];
        StringBuffer sb = new StringBuffer();
        b[3] = (byte) i;
        b[2] = (byte) (i >>> 8);
        b[1] = (byte) (i >>> 16);
        b[0] = (byte) (i >>> 24);
        return sb.append(b[0] & 0xFF).append('.').append(b[1] & 0xFF)
                .append('.').append(b[2] & 0xFF).append('.').append(b[3] & 0xFF)
                .toString();
    }

    /**
     * Resets all three fields to the processing text before querying, so old values are not shown
     * while the reply is pending. With no matched device, only the placeholder is shown.
     */
    private void requestInfo() {
        modelView.setText(getText(R.string.txt_processing));
        versionView.setText(getText(R.string.txt_processing));
        vendorView.setText(getText(R.string.txt_processing));

        if(device != null) {
            device.queryDeviceInfo();
        }
    }

    /**
     * Carries the parsed model and version to the UI thread. The IP is not captured; it is read
     * from ipAddress when run executes, so it must be assigned before the runnable is posted.
     */
    class DeviceInfoUpdater implements Runnable {
        String model, version;

        public DeviceInfoUpdater(String _model, String _version) {
            model = _model;
            version = _version;
        }

        @Override
        public void run() {
            modelView.setText(model);
            versionView.setText(version);
            vendorView.setText(ipAddress);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int iChanelID, int avIOCtrlMsgType, byte[] bData) {
        switch (avIOCtrlMsgType) {
        // Payload layout read here: model in bytes 0..15, version in 16..31, then ints read from
        // offsets 32 (IP), 40 (SD-card state) and 44.
        case 817:
        {
            // 48 bytes is the least that covers both 16-byte strings and the read at offset 44.
            // Shorter or null payloads are dropped and the placeholders stay.
            if (bData == null || bData.length < 48) {
                break;
            }
            byte []model = new byte[16];
            byte []version = new byte[16];

            System.arraycopy(bData, 0, model, 0, 16);
            System.arraycopy(bData, 16, version, 0, 16);
            String M = bytesToString(model);
            String V = bytesToString(version);
            int intips = Packet.byteArrayToInt_Little(bData, 32);
            int sdcard = Packet.byteArrayToInt_Little(bData , 40);
            int supportalarm = Packet.byteArrayToInt_Little(bData , 44);

            // A zero SD-card value stores true under the device UID, and any other value
            // stores false. The entry is written on every reply.
            if(sdcard == 0){
                prefs.edit().putBoolean(device.getUid(),true).commit();
                Logger.logDebug("vincent", "Devsd: " + prefs.getBoolean(device.getUid(), false));
            }else{
                prefs.edit().putBoolean(device.getUid(),false).commit();
                Logger.logDebug("vincent", "Devsd: " + prefs.getBoolean(device.getUid(), false));
            }
            // Assigned before the post on the next line so the updater shows this reply's address.
            ipAddress = intToIp(intips);
            runOnUiThread(new DeviceInfoUpdater(M, V));
            break;
        	}
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int channelId, int var3) {

    }

    @Override
    public void receiveSessionInfo(Camera camera, int var2) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int i, long l, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void receiveFrameData(Camera camera, int i, int var3, int i2, boolean var5) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {

    }

    @Override
    public void retStartListen(Camera camera, int i, Boolean var3) {

    }

    @Override
    public void retStartChannel(Camera camera, int i, int i1) {

    }

    @Override
    public void debugSessionInfo(Camera camera, int i) {
    }

    @Override
    public void debugChannelInfo(Camera camera, int i, int i1) {

    }

    @Override
    public void debugIOCtrlData(Camera camera, int i, int i1, int i2, byte[] bytes) {

    }
}
