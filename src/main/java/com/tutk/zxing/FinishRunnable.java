package com.tutk.zxing;

import android.app.Activity;

/**
 * Closes the scan screen; InactivityTimer posts it for when no code has been scanned for a while.
 */
class FinishRunnable implements Runnable {
    final Activity activity;

    FinishRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity stays referenced until this runnable has run or been removed.
        activity.finish();
    }
}
