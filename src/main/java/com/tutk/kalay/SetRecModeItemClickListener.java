/*
 * Item click handler for the record mode list. Choosing a new row shows loading, arms a timeout,
 * marks the row selected and sends the mode to the camera.
 */
package com.tutk.kalay;

import android.view.View;
import android.widget.AdapterView;

class SetRecModeItemClickListener implements AdapterView.OnItemClickListener {
    final SetRecModeActivity activity;
    final SetRecModeActivity.RecModeAdapter adapter;

    SetRecModeItemClickListener(SetRecModeActivity activity,
                                SetRecModeActivity.RecModeAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click on the current row, or a click with no camera, is ignored.
        if(position != activity.selected) {
            if(this.activity.camera != null) {
                this.activity.loadingLayout.setVisibility(View.VISIBLE);
                this.activity.waiting = true;
                // The earlier timeout is cancelled before the new one is posted for 20000 ms,
                // which is 20 seconds.
                this.activity.cancelTimeout();
                this.activity.handler.postDelayed(this.activity.timeoutRunnable, 20000L);
                this.activity.lastPos = position;
                this.activity.selected = position;
                this.adapter.notifyDataSetChanged();
                // The list position is sent directly as the mode value.
                this.activity.camera.setRecordMode(0, position);
            }
        }
    }
}
