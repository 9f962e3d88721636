package com.tutk.kalay;

/**
 * Passes the splash-screen continuation to the UI thread through ProcessExitRunnable, so this
 * runnable can be run from any thread.
 */
class SplashStartRunnable implements Runnable {
    final SplashScreenActivity activity;

    SplashStartRunnable(SplashScreenActivity splashScreenActivity) {
        super();
        activity = splashScreenActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ProcessExitRunnable(this));
    }
}
