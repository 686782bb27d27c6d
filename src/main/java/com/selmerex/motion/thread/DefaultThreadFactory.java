/*
 * Creates named, non-daemon threads of one fixed priority for a thread pool. Each instance builds
 * its name prefix once and numbers its threads from 1 in the order newThread is called.
 */
package com.selmerex.motion.thread;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadFactory implements ThreadFactory {
    private final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup threadGroup;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String fixPreName;
    private final int threadPriority;

    DefaultThreadFactory(int priority, String fixPreName) {
        this.threadPriority = priority;
        // poolNumber belongs to each instance and starts at 1, so a factory given the prefix VUP
        // names its threads VUP1-thread-1, VUP1-thread-2 and so on.
        this.fixPreName = fixPreName + poolNumber.getAndIncrement() + "-thread-";
        threadGroup = Thread.currentThread().getThreadGroup();
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        // A stack size of 0 leaves the stack size to the platform default.
        Thread thread = new Thread(threadGroup, r, fixPreName + threadNumber.getAndIncrement(), 0);//指定child类型的线程
        // A new thread inherits daemon status from the thread that creates it, which is why the
        // flag is checked here.
        if (thread.isDaemon()) {//若为daemon模式，直接修改为false
            thread.setDaemon(false);
        }
        thread.setPriority(threadPriority);//设置优先级
        return thread;
    }
}
