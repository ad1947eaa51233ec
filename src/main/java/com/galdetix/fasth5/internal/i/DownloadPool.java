/*
 * Two download thread pools of identical shape run tasks; runOnPool submits to corePool and
 * runOnCorePool submits to backgroundPool. Worker threads in both pools are named from one shared
 * static counter. Any task a pool refuses goes to the same rejection handler.
 */
package com.galdetix.fasth5.internal.i;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>Download Thread pool</p>
 * <br>
 * <p>
 * Thread pool
 * </p>
 */

public class DownloadPool extends ThreadPoolExecutor {

    public static final RejectedExecutionHandler rejectedHandler = new DownloadRejectedHandler();

    public static int threadCounter = 1;
    public final static DownloadPool corePool = new DownloadPool();
    public final static DownloadPool backgroundPool = new DownloadPool();

    public DownloadPool() {
        // Four threads are kept. More threads, up to ten, start only once the 256-slot queue is
        // full, and those extra threads end after 20 idle seconds. With ten threads busy and 256
        // tasks queued, execute passes the task to rejectedHandler.
        super(4, 10, 20, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setName("FastH5Thread" + threadCounter++);
                        return thread;
                    }
                },
                rejectedHandler);
    }

    public static void runOnPool(Runnable task) {
        corePool.execute(task);
    }

    public static void runOnCorePool(Runnable task) {
        backgroundPool.execute(task);
    }
}
