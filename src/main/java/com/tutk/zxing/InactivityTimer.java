package com.tutk.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a scan; reset() starts the wait again.
 */
final class InactivityTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    InactivityTimer(Activity activity) {
        finisher = new FinishRunnable(activity);
        reset();
    }

    void reset() {
        // Removing first leaves a single pending finish, so the five minutes count from the latest
        // reset().
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, 5 * 60 * 1000L);
    }
}
