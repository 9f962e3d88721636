/*
 * Confirm-button handler for a multi-view message dialog: it closes the dialog, then opens live
 * view for the camera device and device info captured at construction.
 */
package com.tutk.kalay;

import android.view.View;

import com.tutk.kalay.camera.CameraDevice;

class DeviceDialogConfirmListener implements View.OnClickListener {

    DeviceDialogConfirmListener(NewMultiViewActivity newMultiViewActivity, MessageDialog messageDialog, CameraDevice cameraDevice, DeviceInfo deviceInfo) {
        activity = newMultiViewActivity;
        dialog = messageDialog;
        item = cameraDevice;
        callback = deviceInfo;
    }

    public void onClick(View v) {
        dialog.dismiss();
        activity.openLiveView(item, callback);
    }

    final DeviceInfo callback;
    final MessageDialog dialog;
    final NewMultiViewActivity activity;
    final CameraDevice item;
}
