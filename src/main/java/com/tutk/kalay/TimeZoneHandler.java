package com.tutk.kalay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Packet;

/**
 * Handles the camera's reply to a set-time-zone request (945, the 928/929 layout).
 */
class TimeZoneHandler extends Handler {
    final TimeZoneActivity activity;

    TimeZoneHandler(TimeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != 945) {
            return;
        }
        byte[] data = (byte[]) message.obj;
        removeCallbacks(this.activity.timeoutTask);
        this.activity.loadingLayout.setVisibility(View.GONE);
        if (data == null || data.length < 268 || Packet.byteArrayToInt_Little(data, 4) != 1) {
            Toast.makeText(this.activity, this.activity.getText(R.string.tips_edit_camera_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        int n = 12;
        while (n < 268 && data[n] != 0) n++;
        this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("name", new String(data, 12, n - 12)));
        Toast.makeText(this.activity, this.activity.getText(R.string.tips_edit_camera_success), Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
