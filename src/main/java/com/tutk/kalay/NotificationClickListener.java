/*
 * Toggles push notifications for the edited device. It marks the activity busy, shows the loading
 * layout with a processing message and calls PushRequestTask.requestPush. It then flips
 * pushEnabled between 1 and 0 and unregisters or registers the device UID.
 */
package com.tutk.kalay;

import android.view.View;

import com.push.googlefcm.PushRegistrar;
import com.technaxx.easyip.R;
import com.tutk.kalay.push.PushRequestTask;

class NotificationClickListener implements View.OnClickListener {
    final EditDeviceActivity activity;

    NotificationClickListener(EditDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.busy = true;
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.progressText.setText(activity.getText(R.string.txt_processing));
        PushRequestTask.requestPush(activity);
        // Any value other than 1 counts as off, so that value becomes 1 and registration follows.
        if (activity.device.pushEnabled == 1) {
            activity.device.pushEnabled = 0;
            PushRegistrar.unregister(activity, activity.device.uid);
        } else {
            activity.device.pushEnabled = 1;
            PushRegistrar.register(activity, activity.device.uid);
        }
    }
}
