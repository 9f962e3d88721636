/*
 * Runnable that finishes the LiveViewNewActivity it holds when it is run.
 */
package com.tutk.kalay;

class LiveViewFinishTask implements Runnable {
    final LiveViewNewActivity activity;

    LiveViewFinishTask(LiveViewNewActivity context) {
        this.activity = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.finish();
    }
}
