/*
 * A Runnable whose run does nothing; it only holds a reference to its EventDownloadListener owner.
 */
package com.tutk.kalay;

class NoOpRunnable implements Runnable {
    final EventDownloadListener owner;
    NoOpRunnable(EventDownloadListener eventDownloadListener) {
        this.owner = eventDownloadListener;
    }

    public void run() {
    }
}
