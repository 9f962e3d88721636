package com.tutk.kalay.dewarp;

import java.util.concurrent.ThreadFactory;

/** Daemon threads for the dewarp view's long-press scroll. */
class SchedulerThreadFactory implements ThreadFactory {
    final DewarpView view;

    SchedulerThreadFactory(DewarpView view) {
        this.view = view;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, view.TAG);
        t.setDaemon(true);
        return t;
    }
}
