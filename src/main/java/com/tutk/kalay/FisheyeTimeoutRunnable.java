/*
 * Timeout handler for the fisheye live view: it shows a timeout toast, then leaves the live view
 * through exitLiveView with argument 1.
 */
package com.tutk.kalay;

import android.widget.Toast;

import com.technaxx.easyip.R;

class FisheyeTimeoutRunnable implements Runnable {
    final FisheyeLiveViewActivity activity;

    FisheyeTimeoutRunnable(FisheyeLiveViewActivity fisheyeLiveViewActivity) {
        this.activity = fisheyeLiveViewActivity;
    }

    public void run() {
        Logger.logInfo("FisheyeLiveViewActivity", "==== delayRunIframe Run ====");
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, this.activity.getText(R.string.txtTimeout).toString(), 0).show();
        this.activity.exitLiveView(1);
    }
}
