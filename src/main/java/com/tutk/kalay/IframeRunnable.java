package com.tutk.kalay;

import android.widget.Toast;

import com.technaxx.easyip.R;

/** No key frame in time: tells the user and leaves the live view (twin of FisheyeTimeoutRunnable). */
class IframeRunnable implements Runnable {
    final LiveViewNewActivity activity;

    IframeRunnable(LiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.logInfo("LiveViewNewActivity", "==== delayRunIframe Run ====");
        // The toast is shown before leaving and stays visible after the screen closes.
        Toast.makeText(activity, activity.getText(R.string.txtTimeout).toString(), Toast.LENGTH_SHORT).show();
        activity.exitLive(1);
    }
}
