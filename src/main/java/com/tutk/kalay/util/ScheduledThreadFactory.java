package com.tutk.kalay.util;

import java.util.concurrent.ThreadFactory;

/**
 * Daemon threads for the scheduled pools (DelayedTaskScheduler's, the dewarp view's long press).
 */
public class ScheduledThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "scheduler");
        t.setDaemon(true);
        return t;
    }
}
