/*
 * Item click handler for the push interval list. Choosing a new row marks it selected, saves its
 * position for the camera and asks the push registrar to apply the change.
 */
package com.tutk.kalay;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.push.googlefcm.PushRegistrar;
import com.tutk.utils.LogUtils;

class SetPushIntervalItemClickListener implements AdapterView.OnItemClickListener {
    final SetPushIntervalActivity activity;
    final SetPushIntervalActivity.PushIntervalAdapter adapter;

    SetPushIntervalItemClickListener(SetPushIntervalActivity activity,
                                     SetPushIntervalActivity.PushIntervalAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click on the row already selected, or a click with no camera, does nothing.
        if(position != this.activity.selected) {
            if(this.activity.camera != null) {
                this.activity.waiting = true;
                this.activity.lastPos = position;
                this.activity.selected = position;
                this.adapter.notifyDataSetChanged();
                LogUtils.I("SetRecModeActivity", "onItemClick---   position:" + position);
                // The position is stored in the "Interval" preferences under the camera's UID.
                // commit writes synchronously, so it finishes before updatePushInterval is called
                // with the same UID.
                this.activity.getSharedPreferences("Interval", Context.MODE_PRIVATE).edit().putInt(this.activity.camera.getUid(), position).commit();
                PushRegistrar.updatePushInterval(this.activity, this.activity.camera.getUid());
            }
        }
    }
}
