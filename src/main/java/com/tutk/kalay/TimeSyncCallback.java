/*
 * Answers the time-sync warning dialog. Confirm only closes it. Cancel closes it, shows loading
 * and posts the activity's pending task 20000 ms ahead. It then sends the phone's local date, time
 * and zone offset to the camera.
 */
package com.tutk.kalay;

import android.util.Log;
import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

// 时间同步
class TimeSyncCallback implements WarningDialog.WarningDialogListener {

    final WarningDialog dialog;
    final SyncTimeClickListener wrapper;

    TimeSyncCallback(SyncTimeClickListener wrapper, WarningDialog dialog) {
        this.wrapper = wrapper;
        this.dialog = dialog;
    }

    public void onConfirm() {
        this.dialog.dismiss();
    }

    public void onCancel() {
        this.dialog.dismiss();
        this.wrapper.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.wrapper.activity.handler.postDelayed(this.wrapper.activity.pendingTask, 20000);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March reads as 2 and is sent as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Offset in seconds for the current instant, with daylight saving included; UTC+8 gives
        // 28800000 ms, which is sent as 28800.
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        Log.i("EditDeviceActivity", "时间同步，年：" + year + "，月：" + month + "，日：" + day + "，时：" + hour + "，分：" + minute + "，秒：" + second + "，Offset：" + offset);
        this.wrapper.activity.camera.sendStreamConfig(year, month, day, hour, minute, second, 1, offset);
    }
}
