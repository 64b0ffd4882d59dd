/*
 * Process-wide singleton that hands out one shared cached thread pool for background callbacks.
 */
package com.ct.rantu.business.common.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 后台回调所用的线程池
 */
public class ExecutorProvider {

    private static final ExecutorProvider INSTANCE = new ExecutorProvider();
    /**
     * Threads are created on demand, reused when idle, named ExecutorProvider, and marked daemon
     * so they do not keep the JVM from exiting.
     */
    private final Executor executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ExecutorProvider");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorProvider getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }
}
