/*
 * Creates a ThreadPoolExecutor only when first needed, and creates a new one whenever the last one
 * is shut down or terminated. It uses the core size, maximum size and keep-alive time given to the
 * constructor. submit always calls ensureExecutor first, so callers need no separate setup call.
 * The task deque has no capacity limit, so extra tasks wait in the queue rather than being
 * rejected while the pool is running.
 */
package com.tutk.kalay;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DiscardingThreadPool
{
  private ThreadPoolExecutor executor;
  private int keepAliveTime;
  private int maximumPoolSize;
  private int corePoolSize;
  
  public DiscardingThreadPool(int corePoolSize, int maximumPoolSize, int keepAliveTime)
  {
    this.corePoolSize = corePoolSize;
    this.maximumPoolSize = maximumPoolSize;
    this.keepAliveTime = keepAliveTime;
  }
  
  public void ensureExecutor()
  {
    // The first check skips locking in the common case; the second check, under the lock, stops
    // two threads from each building an executor. The lock is on the class, so creation is
    // serialized across all instances.
    if ((this.executor == null) || (this.executor.isShutdown()) || (this.executor.isTerminated())) {
      synchronized (DiscardingThreadPool.class)
      {
        if ((this.executor == null) || (this.executor.isShutdown()) || (this.executor.isTerminated()))
        {
          // keepAliveTime is read as milliseconds.
          TimeUnit timeUnit = TimeUnit.MILLISECONDS;
          LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<>();
          ThreadPoolExecutor.DiscardPolicy discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
          this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maximumPoolSize, this.keepAliveTime, timeUnit, linkedBlockingDeque, discardPolicy);
        }
      }
    }
  }
  
  public Future<?> submit(Runnable runnable)
  {
    ensureExecutor();
    return this.executor.submit(runnable);
  }
}
