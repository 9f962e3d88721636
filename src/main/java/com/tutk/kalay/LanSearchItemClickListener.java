/*
 * Handles a tap on a LAN search result. It looks the result up by list position and ignores it
 * when its UID matches, case-insensitively, a camera already in InitCamActivity.cameraList.
 * Otherwise it opens AddDeviceActivity with the UID and device template type, using request code
 * 101.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tutk.kalay.camera.CameraDevice;

class LanSearchItemClickListener implements AdapterView.OnItemClickListener {
    final LanSerchActivity activity;

    LanSearchItemClickListener(LanSerchActivity lanSerchActivity) {
        super();
        activity = lanSerchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position i indexes results directly, so the list adapter has to show the results in
        // the same order.
        LanSerchActivity.SearchResult searchResult = activity.results.get(i);
        boolean foundDuplicate = false;

        // Skip devices that are already added
        for (CameraDevice cameraDevice : InitCamActivity.cameraList) {
            if (searchResult.uid.equalsIgnoreCase(cameraDevice.getUid())) {
                foundDuplicate = true;
                break;
            }
        }

        // A duplicate only logs and returns, and the user gets no on-screen feedback.
        if (foundDuplicate) {
            Logger.logInfo("AAA", "onItemOnclick, 已存在  uid:" + searchResult.uid);
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("uid", searchResult.uid);
        // dev_tmptype is copied from this activity's own launch intent and defaults to 0 when it
        // was not supplied.
        bundle.putInt("dev_tmptype", activity.getIntent().getIntExtra("dev_tmptype", 0));
        Logger.logInfo("AAA", "onItemOnclick" + searchResult.uid);
        intent.putExtras(bundle);
        intent.setClass(activity, AddDeviceActivity.class);
        activity.startActivityForResult(intent, 101);
    }
}
