/*
 * Hides the loading layout of the listener's activity; it changes a view, so it must run on the UI
 * thread.
 */
package com.tutk.kalay;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final SdFormatMessageListener owner;

    HideProgressRunnable(SdFormatMessageListener o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.activity.loadingLayout.setVisibility(View.GONE);
    }
}
