package com.tutk.kalay.util;

import java.util.concurrent.ThreadFactory;

/**
 * Daemon threads for DelayedTaskScheduler's shared timer pool.
 */
class ScheduledThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "DelayedTaskScheduler");
        t.setDaemon(true);
        return t;
    }
}
