/*
 * Applies the main switch: marks the screen active, copies the switch's checked state into resumed
 * and sends that state to setMotionDetection.
 */
package com.tutk.kalay;

import android.view.View;

// 事件检测开关
class EventSettingsToggleListener implements View.OnClickListener {
    final EventSettingsActivity activity;

    EventSettingsToggleListener(EventSettingsActivity eventSettingsActivity) {
        this.activity = eventSettingsActivity;
    }

    // 点击主开关保存状态
    @Override
    public void onClick(View v) {
        this.activity.active = true;
        this.activity.resumed = this.activity.mainSwitch.isChecked();
        this.activity.setMotionDetection(this.activity.resumed);
    }
}
