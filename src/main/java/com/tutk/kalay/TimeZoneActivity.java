/*
 * Lets the user pick a camera time zone from a generated list and sends it to the matching camera.
 * onCreate finds the camera in InitCamActivity.cameraList by uuid and uid. It registers a listener
 * that forwards that camera's IO control replies to TimeZoneHandler, with the reply type as what.
 * selectTimeZone shows the loading layer, arms a 20 s TimeZoneTimeoutTask and sends the request.
 * onDestroy cancels that timeout and unregisters the listener.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;

/**
 * Picks the camera's time zone (GMT-12 to GMT+14), sets it on the camera (944, answered by 945)
 * and returns its name to EditDeviceActivity as "name".
 */
public class TimeZoneActivity extends Activity {
    CameraDevice camera;
    /**
     * 27 entries, one per whole hour from -12 to +14.
     */
    String[] zones = new String[27];
    View loadingLayout;
    Handler handler = new TimeZoneHandler(this);
    Runnable timeoutTask = new TimeZoneTimeoutTask(this);
    InterfaceCtrl.SimpleIRegisterIOTCListener listener = new InterfaceCtrl.SimpleIRegisterIOTCListener() {
        @Override
        public void receiveIOCtrlData(Camera c, int ch, int type, byte[] data) {
            // Replies from other cameras are ignored; the payload goes in obj.
            if (c == camera) handler.sendMessage(handler.obtainMessage(type, data));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.titlebar);
        TextView title = (TextView) findViewById(R.id.bar_text);
        title.setText(getText(R.string.txtTimeZone));
        setContentView(R.layout.time_zone_settings);
        loadingLayout = findViewById(R.id.layout_loading);
        String uuid = getIntent().getStringExtra("dev_uuid");
        String uid = getIntent().getStringExtra("dev_uid");
        for (CameraDevice d : InitCamActivity.cameraList) {
            // If no device matches, camera stays null and selectTimeZone returns at once; uuid and
            // uid must be present in the intent.
            if (uuid.equalsIgnoreCase(d.getUuid()) && uid.equalsIgnoreCase(d.getUid())) {
                camera = d;
                camera.TK_registerIOTCListener(listener);
                break;
            }
        }
        // Index i maps to an offset of i - 12 hours; for example, 0 gives GMT-12:00, 12 gives
        // GMT+00:00 and 26 gives GMT+14:00.
        for (int i = 0; i < zones.length; i++) zones[i] = String.format("GMT%+03d:00", i - 12);
        ListView list = (ListView) findViewById(R.id.lvTimeZone);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.item_settings_wifi, R.id.txtName, zones));
        list.setOnItemClickListener(new TimeZoneItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeoutTask);
        if (camera != null) camera.TK_unregisterIOTCListener(listener);
        super.onDestroy();
    }

    /** Sends the zone at this list position to the camera; the offset goes in minutes. */
    void selectTimeZone(int position) {
        if (camera == null) return;
        loadingLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(timeoutTask);
        // Each selection restarts the 20 s timeout, so only the latest request is timed.
        handler.postDelayed(timeoutTask, 20000);
        // Sent on channel 0; for example, position 20 gives (20 - 12) * 60 = 480 minutes and the
        // name GMT+08:00.
        camera.TK_sendIOCtrlToChannel(0, 944, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, 1, (position - 12) * 60, zones[position].getBytes()));
    }
}
