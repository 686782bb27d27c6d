/*
 * Holds one process-wide ThreadPoolProxy, built lazily with double-checked locking on the TAG
 * string; ThreadPoolProxy.execute locks on the same string.
 */
package com.selmerex.motion.thread;

public class ThreadManager {
    public static final String TAG = "ThreadManager";
    private static volatile ThreadPoolProxy proxy;

    public static ThreadPoolProxy getProxy() {
        if (proxy == null) {
            synchronized (TAG) {
                if (proxy == null) {
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    // On 4 cores this gives core 4, max 12 and a keep-alive of 15000 ms; with 3 or
                    // fewer cores the max stays at 10.
                    int maxPoolSize = Math.max((3 * cpuCount), 10);
                    int keepAlive = 15 * 1000;
                    proxy = new ThreadPoolProxy(cpuCount, maxPoolSize, keepAlive);
                }
            }
        }
        return proxy;
    }
}
