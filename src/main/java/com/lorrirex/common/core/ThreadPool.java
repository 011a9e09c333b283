/*
 * Runs background work on one shared cached pool that reuses idle threads and starts new ones when
 * all are busy.
 */
package com.lorrirex.common.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 全局共享的后台线程池
 */
public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "common-pool");
            // Daemon threads do not keep the process's JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void queueWork(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
