package com.tutk.kalay;

import android.os.Process;

/**
 * Runs on the UI thread for the splash screen: it kills its own process when permissionGranted is
 * false, and then calls goToMain().
 */
class ProcessExitRunnable implements Runnable {
    final SplashStartRunnable owner;

    ProcessExitRunnable(SplashStartRunnable splashStartRunnable) {
        super();
        owner = splashStartRunnable;
    }

    @Override
    public void run() {
        if (!owner.activity.permissionGranted) {
            Process.killProcess(Process.myPid());
        }
        owner.activity.goToMain();
    }
}
