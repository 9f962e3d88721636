package com.tutk.kalay;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends the tapped sensitivity row to the camera.
 */
class SensitivityItemClickListener implements AdapterView.OnItemClickListener {
    final SensitivityActivity activity;
    final SensitivityActivity.SensitivityAdapter adapter;

    SensitivityItemClickListener(SensitivityActivity activity, SensitivityActivity.SensitivityAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.setSensitivity(position);
        this.adapter.notifyDataSetChanged();
    }
}
