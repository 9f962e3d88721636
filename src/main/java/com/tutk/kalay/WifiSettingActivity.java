/*
 * Shows the Wi-Fi access points reported by one camera. initViews finds the camera matching the
 * dev_uuid and dev_uid extras and registers an IOTC listener on it. It then calls startScan, which
 * shows the loading layout, posts a 20-second timeout and calls listWifiAp. WifiListAdapter draws
 * each row straight from wifiList. The handler, listeners and both runnables are built in the
 * constructor, and the shown methods cancel their posts or unregister the listener in onDestroy.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.model.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class WifiSettingActivity extends Activity {
    private String devUid;
    private String devUuid;
    private ListView wifiListView;
    WifiListAdapter adapter;
    RelativeLayout layoutSelected;
    RelativeLayout loadingLayout;
    TextView selectedTextView;
    ImageView selectedWifiIcon;
    ImageView selectedPwdIcon;
    String selectedSsid = "";
    byte selectedSignal;
    byte selectedEncrypt;
    /**
     * WifiListAdapter reads this list live on every getCount, getItem and getView call, so it must
     * stay non-null. Changes show once the adapter is told its data changed.
     */
    List<DeviceStatus> wifiList = new ArrayList<>();
    CameraDevice device;
    Runnable retryRunnable;
    private Runnable timeoutRunnable;
    /**
     * Delay in milliseconds (20 seconds) before timeoutRunnable runs after startScan posts it.
     */
    private final int timeoutMillis = 20000;

    /**
     * Created in the constructor with WifiSettingHandler as its callback. No Looper is passed, so
     * it binds to the thread that creates the activity.
     */
    Handler handler;
    private InterfaceCtrl.SimpleIRegisterIOTCListener registerListener;
    private View.OnClickListener refreshClickListener;

    /**
     * Row view holder stored in each row's tag, so a recycled row skips the findViewById lookups.
     */
    class WifiItemHolder {
        TextView nameText;
        ImageView signalIcon;
        ImageView encryptIcon;
    }

    class WifiListAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public WifiListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return WifiSettingActivity.this.wifiList.size();
        }

        @Override
        public Object getItem(int position) {
            return WifiSettingActivity.this.wifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WifiItemHolder holder;

            // A null convertView means no recycled row exists, so one is inflated and its holder
            // stored. Otherwise the stored holder is reused and only its contents change.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_wifi_setting, null);
                holder = new WifiItemHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.item_wifi_name);
                holder.signalIcon = (ImageView) convertView
                        .findViewById(R.id.item_wifi_signal);
                holder.encryptIcon = (ImageView) convertView
                        .findViewById(R.id.item_wifi_enctype);
                convertView.setTag(holder);
            } else {
                holder = (WifiItemHolder) convertView.getTag();
            }

            DeviceStatus status = WifiSettingActivity.this.wifiList.get(position);
            String name = status.getName();
            // Encryption comes from getType and signal level from getMode of each DeviceStatus.
            byte encryption = status.getType();
            byte signalLevel = status.getMode();

            holder.nameText.setText(name);
            // An encryption value of 1 hides the lock icon, while INVISIBLE keeps its space in the
            // row; every other value shows it.
            if (1 != encryption) {
                holder.encryptIcon.setVisibility(View.VISIBLE);
            } else {
                holder.encryptIcon.setVisibility(View.INVISIBLE);
            }

            // Levels 0, 1 and 2 pick signal icons 1 to 3, and 3 or any other value, negatives
            // included, picks icon 4. This covers the 0 to 3 range that toSignalLevel produces.
            if (signalLevel == 0) {
                holder.signalIcon.setImageResource(R.drawable.ic_wifi_list_signal_1);
            } else if (1 == signalLevel) {
                holder.signalIcon.setImageResource(R.drawable.ic_wifi_list_signal_2);
            } else if (2 == signalLevel) {
                holder.signalIcon.setImageResource(R.drawable.ic_wifi_list_signal_3);
            } else {
                holder.signalIcon.setImageResource(R.drawable.ic_wifi_list_signal_4);
            }

            return convertView;
        }
    }

    /**
     * Every callback is created before onCreate, so each exists when initViews registers
     * registerListener and startScan posts timeoutRunnable. Each one is given this activity so it
     * can reach the fields.
     */
    public WifiSettingActivity() {
        handler = new Handler(new WifiSettingHandler(this));

        refreshClickListener = new WifiSettingClickListener(this);

        registerListener = new WifiIOCtrlListener(this);

        timeoutRunnable = new WifiTimeoutTask(this);
        retryRunnable = new WifiTimeoutRunnable(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.titlebar);
        // These title views belong to the custom action bar view set just above, so they are found
        // before setContentView.
        TextView barText = (TextView) findViewById(R.id.bar_text);
        barText.setText(getText(R.string.txtWiFiSetting));
        ImageButton rightBtn = (ImageButton) findViewById(R.id.bar_right_imgBtn);
        rightBtn.setBackground(getResources().getDrawable(R.drawable.btn_refresh_switch));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(refreshClickListener);

        // Must come before initViews, which looks up views in this layout.
        setContentView(R.layout.activity_wifi_setting);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // device stays null if no camera matched in initViews, so it is checked first.
        if (device != null) {
            device.TK_unregisterIOTCListener(registerListener);
        }
    }

    /**
     * removeCallbacks drops every pending post of timeoutRunnable, so one call clears the timeouts
     * left by repeated startScan calls.
     */
    final void cancelTimeout() {
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Same as cancelTimeout, for retryRunnable; it has no effect when nothing is pending.
     */
    final void cancelRetry() {

        if (retryRunnable != null) {
            handler.removeCallbacks(retryRunnable);
        }
    }

    private void initViews() {
        layoutSelected = (RelativeLayout) findViewById(R.id.layout_selected);
        selectedTextView = (TextView) findViewById(R.id.tv_selected);
        selectedWifiIcon = (ImageView) findViewById(R.id.iv_selected_wifi);
        selectedPwdIcon = (ImageView) findViewById(R.id.iv_selected_pwd);
        wifiListView = (ListView) findViewById(R.id.lv_wifi);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        // Both extras are compared case-insensitively against each camera in
        // InitCamActivity.cameraList. The first camera matching both UUID and UID becomes device
        // and gets the listener, and the loop stops. With no match, device stays null and
        // startScan does nothing.
        devUuid = getIntent().getStringExtra("dev_uuid");
        devUid = getIntent().getStringExtra("dev_uid");


        for (CameraDevice item : InitCamActivity.cameraList) {
            if (devUuid.equalsIgnoreCase(item.getUuid()) && devUid.equalsIgnoreCase(item.getUid())) {
                device = item;
                device.TK_registerIOTCListener(registerListener);
                break;
            }
        }


        adapter = new WifiListAdapter(this);
        wifiListView.setAdapter(adapter);
        wifiListView.setOnItemClickListener(new WifiItemClickListener(this));
        // The selected network row starts hidden.
        layoutSelected.setVisibility(View.GONE);

        startScan();
    }


    /**
     * Does nothing without a matched device. Otherwise the timeout is posted before listWifiAp is
     * called. Each call posts another copy, and cancelTimeout removes them all.
     */
    final void startScan() {
        if (device != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(timeoutRunnable, timeoutMillis);
            device.listWifiAp();
        }
    }

    /**
     * Reads a zero-terminated byte buffer. The text ends at the first zero byte and is decoded
     * with the platform default charset. For example, {'a','b',0,'c'} gives ab, while a buffer
     * starting with 0, or an empty array, gives an empty string.
     */
    static String bytesToString(byte[] bytes) {

        int index;
        for (index = 0; index < bytes.length; ++index) {
            if (bytes[index] == 0) {
                break;
            }
        }

        // no terminating zero byte: treated as an empty string
        if (index == bytes.length) {
            index = 0;
        }

        return new String(bytes, 0, index);
    }

    /**
     * Buckets a signal value into 0 to 3: 0-24 gives 0, 25-49 gives 1, 50-74 gives 2, and 75 or
     * more gives 3. Negative bytes also fall to 3, so 60 gives 2 and -10 gives 3.
     */
    final byte toSignalLevel(byte signal) {
        if (signal >= 0 && signal < 25) {
            return 0;
        } else if (signal >= 25 && signal < 50) {
            return 1;
        } else if (signal >= 50 && signal < 75) {
            return 2;
        } else {
            return 3;
        }
    }


}
