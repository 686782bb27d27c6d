/*
 * Wraps a ThreadPoolExecutor that is created on the first execute call and created again if it has
 * been shut down. Each rebuild reuses the sizes and keep-alive given to the constructor, and tasks
 * reach the pool only through execute.
 */
package com.selmerex.motion.thread;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolProxy {
    private int corePoolSize;
    private int maxPoolSize;
    private int keepAlive;
    private volatile ThreadPoolExecutor executor;

    public ThreadPoolProxy(int corePoolSize, int maxPoolSize, int keepAlive) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAlive = keepAlive;
    }

    public void execute(Runnable runnable) {
        // A null task is dropped without an error.
        if (runnable == null) {
            return;
        }
        // The field is volatile and is checked again under the lock shared with ThreadManager, so
        // concurrent callers build at most one executor per shutdown.
        if (executor == null || executor.isShutdown()) {
            synchronized (ThreadManager.TAG) {
                if (executor == null || executor.isShutdown()) {
                    executor = createExecutor();
                    // Core threads never time out, so keepAlive, in milliseconds, applies only to
                    // threads above the core count.
                    executor.allowCoreThreadTimeOut(false);
                }
            }
        }
        executor.execute(runnable);
    }

    private ThreadPoolExecutor createExecutor() {
        // The queue is unbounded, so extra tasks wait in the queue instead of adding threads. The
        // pool stays at corePoolSize.
        return new ThreadPoolExecutor(corePoolSize,
                maxPoolSize,
                keepAlive,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(),
                new DefaultThreadFactory(Thread.NORM_PRIORITY, "VUP"));
    }
}
