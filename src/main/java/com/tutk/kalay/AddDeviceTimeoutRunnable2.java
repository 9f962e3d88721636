package com.tutk.kalay;

class AddDeviceTimeoutRunnable2 implements Runnable {
    final AddDeviceActivity activity;
    AddDeviceTimeoutRunnable2(AddDeviceActivity addDeviceActivity) {
        this.activity = addDeviceActivity;
    }

    public void run() {
        // Runs when the OTA support query gets no reply: supportOta 2 marks that outcome, and the
        // camera is released before the result is saved.
        LogHelper.logInfo("AddDeviceActivity", "ota  无响应 超时");
        activity.loadingLayout.setVisibility(8);
        activity.supportOta = 2;
        if (activity.camera != null) {
            activity.camera.TK_disconnect();
            activity.camera.TK_unregisterIOTCListener(activity.cameraListener);
        }
        // Either branch saves; when saveOnFinish is false the argument is false, otherwise
        // finishFlag decides.
        if(!activity.saveOnFinish) {
            activity.saveAndFinish(activity.saveOnFinish);
        }else {
            activity.saveAndFinish(activity.finishFlag);
        }
    }

}
