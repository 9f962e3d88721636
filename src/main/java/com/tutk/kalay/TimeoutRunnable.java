/*
 * Logs the timeout, shows a short toast with the txtTimeout text on the activity, then leaves live
 * view by calling activity.exitLive(1).
 */
package com.tutk.kalay;

import android.app.Activity;
import android.widget.Toast;

import com.technaxx.easyip.R;

class TimeoutRunnable implements Runnable {
    final DvrLiveViewNewActivity activity;

    TimeoutRunnable(DvrLiveViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.logInfo(DvrLiveViewNewActivity.logTag, "==== delayRunIframe Run ====");
        Activity current = this.activity;
        Toast.makeText(current, current.getText(R.string.txtTimeout).toString(), Toast.LENGTH_SHORT).show();
        activity.exitLive(1);
    }
}
