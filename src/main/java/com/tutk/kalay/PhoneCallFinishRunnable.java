/*
 * Runnable that closes the phone call screen with the mainfadein and splashfadeout transition.
 */
package com.tutk.kalay;

import com.technaxx.easyip.R;

class PhoneCallFinishRunnable implements Runnable {
    final PhoneCallActivity activity;

    PhoneCallFinishRunnable(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        // overridePendingTransition must follow finish to apply to this exit.
        activity.overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
    }
}
