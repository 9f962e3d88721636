/*
 * Sets the activity's codec label to " SW" when the monitor reports software decoding and " HW"
 * otherwise. It skips the update when the label view is null, and it changes a view, so it is
 * posted to the UI thread.
 */
package com.tutk.kalay;

class HwSwLabelRunnable implements Runnable {
    final LiveViewMonitorListener owner;
    final boolean softwareDecode;

    HwSwLabelRunnable(LiveViewMonitorListener liveViewMonitorListener, boolean softwareDecode) {
        owner = liveViewMonitorListener;
        this.softwareDecode = softwareDecode;
    }

    @Override
    public void run() {
        if (owner.activity.codecText != null) {
            owner.activity.codecText.setText(softwareDecode ? " SW" : " HW");
        }
    }
}
