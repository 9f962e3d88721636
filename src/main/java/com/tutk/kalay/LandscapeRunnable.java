/*
 * Switches the FisheyeClickListener's activity to landscape (orientation 0) unless landscape is
 * already requested.
 */
package com.tutk.kalay;

class LandscapeRunnable implements Runnable {
    final FisheyeClickListener owner;

    LandscapeRunnable(FisheyeClickListener outer) {
        this.owner = outer;
    }

    public void run() {
        if (this.owner.activity.getRequestedOrientation() != 0) {
            this.owner.activity.setRequestedOrientation(0);
        }
    }
}
