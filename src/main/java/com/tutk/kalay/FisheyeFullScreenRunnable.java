/*
 * Runnable that puts the screen into landscape. It reads and sets the requested orientation on the
 * activity held by its EditNameActivity owner.
 */
package com.tutk.kalay;

import android.content.pm.ActivityInfo;

class FisheyeFullScreenRunnable implements Runnable {
    /**
     * Reached through its activity field; run dereferences that field without a null check, so the
     * owner must already have it set.
     */
    final EditNameActivity owner;

    FisheyeFullScreenRunnable(EditNameActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Landscape is requested only when it is not already requested, so repeated taps send no
        // duplicate request.
        if (owner.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
