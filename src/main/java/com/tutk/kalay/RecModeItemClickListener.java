/*
 * Applies a tapped recording mode when the position differs from the current mode and a connection
 * exists. It shows loading, posts timeoutTask 20000 ms ahead, and marks the row selected. It then
 * calls setRecordMode with first argument 0.
 */
package com.tutk.kalay;

import android.view.View;
import android.widget.AdapterView;

// 录制模式设置列表的点击监听
class RecModeItemClickListener implements AdapterView.OnItemClickListener {
    final SetRecModeNaxxActivity activity;
    final SetRecModeNaxxActivity.RecModeAdapter adapter;

    RecModeItemClickListener(SetRecModeNaxxActivity activity, SetRecModeNaxxActivity.RecModeAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the current mode, or tapping without a connection, does nothing.
        if (position != this.activity.selectedMode && this.activity.connection != null) {
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            this.activity.destroyed = true;
            this.activity.cancelTimeout();
            this.activity.handler.postDelayed(this.activity.timeoutTask, 20000);
            this.activity.selectedIndex = position;
            this.activity.selectedMode = position;
            this.adapter.notifyDataSetChanged();
            // 第1项发送模式2
            if (position == 1) {
                this.activity.connection.setRecordMode(0, 2);
            } else {
                // Other positions are sent as they are; for example, 0 sends 0 and 3 sends 3.
                this.activity.connection.setRecordMode(0, position);
            }
        }
    }
}
