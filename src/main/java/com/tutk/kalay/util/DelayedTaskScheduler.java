/*
 * Wraps two lazily created pools: a per-instance ThreadPoolExecutor for one-off tasks and a single
 * static ScheduledThreadPoolExecutor shared by every caller of schedule. Each pool is rebuilt on
 * the next call if it is missing, shut down or terminated, using a check, lock on the class, and
 * recheck sequence so that concurrent first calls create only one.
 */
package com.tutk.kalay.util;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelayedTaskScheduler {
    int corePoolSize;
    int maximumPoolSize;
    long keepAliveTime;

    ThreadPoolExecutor executor;
    private static ScheduledThreadPoolExecutor scheduler;

    public DelayedTaskScheduler(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        this.corePoolSize = corePoolSize;
        this.maximumPoolSize = maximumPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    private void ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            synchronized (DelayedTaskScheduler.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // A ThreadPoolExecutor starts threads beyond corePoolSize only when its queue
                    // is full, which an unbounded LinkedBlockingQueue never is; DiscardPolicy
                    // silently drops any task the executor rejects.
                    LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
                    ThreadFactory factory = Executors.defaultThreadFactory();
                    this.executor = new ThreadPoolExecutor(corePoolSize,       // core size
                            maximumPoolSize,       // max size
                            keepAliveTime,                       // idle timeout
                            unit,
                            queue,
                            factory,     // default factory
                            new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
    }

    public Future<?> execute(final Runnable r) {
        ensureExecutor();
        return executor.submit(r);
    }

    private static void ensureScheduler() {
        if (scheduler == null || scheduler.isShutdown() || scheduler.isTerminated()) {
            synchronized (DelayedTaskScheduler.class) {
                if (scheduler == null || scheduler.isShutdown() || scheduler.isTerminated()) {
                    // Five core threads, created by ScheduledThreadFactory.
                    scheduler = new ScheduledThreadPoolExecutor(5, new ScheduledThreadFactory());
                }
            }
        }
    }

    /**
     * Runs r once after delay milliseconds on the shared pool; schedule(r, 500) fires after half a
     * second.
     */
    public static ScheduledFuture<?> schedule(final Runnable r, long delay) {
        ensureScheduler();
        return scheduler.schedule(r, delay, TimeUnit.MILLISECONDS);
    }
}
