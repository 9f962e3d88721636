/*
 * Switches the PlaybackClickListener's activity to landscape (orientation 0), skipping the call
 * when landscape is already requested.
 */
package com.tutk.kalay;

class LandscapeRunnableMf implements Runnable {
    final PlaybackClickListener owner;

    LandscapeRunnableMf(PlaybackClickListener outer) {
        this.owner = outer;
    }

    public void run() {
        if (this.owner.activity.getRequestedOrientation() != 0) {
            this.owner.activity.setRequestedOrientation(0);
        }
    }
}
