package com.tutk.kalay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;

/**
 * Picks the camera's time zone (GMT-12 to GMT+14), sets it on the camera (930, answered by 931)
 * and returns its name to EditDeviceActivity as "name".
 */
public class TimeZoneActivity extends Activity {
    CameraDevice camera;
    String[] zones = new String[27];
    View loadingLayout;
    Handler handler = new Handler();
    Runnable timeoutTask = () -> {
        loadingLayout.setVisibility(View.GONE);
        Toast.makeText(this, getText(R.string.txtTimeout), Toast.LENGTH_SHORT).show();
    };
    InterfaceCtrl.SimpleIRegisterIOTCListener listener = new InterfaceCtrl.SimpleIRegisterIOTCListener() {
        @Override
        public void receiveIOCtrlData(Camera c, int ch, int type, byte[] data) {
            if (c == camera && type == 931) handler.post(() -> onTimeZoneSet(data));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_zone_settings);
        loadingLayout = findViewById(R.id.layout_loading);
        String uuid = getIntent().getStringExtra("dev_uuid"), uid = getIntent().getStringExtra("dev_uid");
        for (CameraDevice d : InitCamActivity.cameraList) {
            if (uuid.equalsIgnoreCase(d.getUuid()) && uid.equalsIgnoreCase(d.getUserName())) {
                camera = d;
                camera.TK_registerIOTCListener(listener);
                break;
            }
        }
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
        handler.postDelayed(timeoutTask, 20000);
        camera.TK_sendIOCtrlToChannel(0, 930, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, 1, (position - 12) * 60, zones[position].getBytes()));
    }

    void onTimeZoneSet(byte[] data) {
        handler.removeCallbacks(timeoutTask);
        loadingLayout.setVisibility(View.GONE);
        if (data == null || data.length < 268 || Packet.byteArrayToInt_Little(data, 4) != 1) {
            Toast.makeText(this, getText(R.string.tips_edit_camera_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        int n = 12;
        while (n < 268 && data[n] != 0) n++;
        setResult(RESULT_OK, new Intent().putExtra("name", new String(data, 12, n - 12)));
        Toast.makeText(this, getText(R.string.tips_edit_camera_success), Toast.LENGTH_SHORT).show();
        finish();
    }
}
