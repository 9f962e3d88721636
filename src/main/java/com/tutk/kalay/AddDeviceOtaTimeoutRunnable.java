/*
 * Timeout task for the add-device screen's OTA support query. When run, it hides the loading
 * overlay and records supportOta as 2. It then disconnects the camera and removes the activity's
 * listener, and finally calls saveAndFinish, so the device is saved even though no reply came.
 */
package com.tutk.kalay;

import android.view.View;

class AddDeviceOtaTimeoutRunnable implements Runnable {
    final AddDeviceActivity activity;
    AddDeviceOtaTimeoutRunnable(AddDeviceActivity addDeviceActivity) {
        this.activity = addDeviceActivity;
    }

    public void run() {
        // Runs when the OTA support query gets no reply: supportOta 2 marks that outcome, and the
        // camera is released before the result is saved.
        Logger.logInfo("AddDeviceActivity", "ota  无响应 超时");
        activity.loadingLayout.setVisibility(View.GONE);
        activity.supportOta = 2;
        // With no camera object there is nothing to release, but the save below still runs.
        if (activity.camera != null) {
            activity.camera.TK_disconnect();
            activity.camera.TK_unregisterIOTCListener(activity.cameraListener);
        }
        // Either branch saves; outside router mode the argument is false, otherwise the answer to
        // the router question decides.
        if(!activity.isConRouter) {
            activity.saveAndFinish(activity.isConRouter);
        }else {
            activity.saveAndFinish(activity.isCancel);
        }
    }

}
