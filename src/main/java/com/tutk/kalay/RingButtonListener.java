package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

/**
 * Answer sends the call answer to the camera, whose reply (1794) opens the live view or tells that
 * someone else answered; decline closes the call.
 */
class RingButtonListener implements View.OnClickListener {
    final PhoneCallActivity activity;

    RingButtonListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_ringon && activity.camera != null) {
            activity.cancelConnectTimeout();
            activity.camera.sendCallResp();
            activity.handler.postDelayed(activity.delayedTask, 20000L);
        } else {
            activity.exitWithResult();
        }
    }
}
