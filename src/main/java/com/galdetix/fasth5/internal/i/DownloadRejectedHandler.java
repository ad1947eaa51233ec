package com.galdetix.fasth5.internal.i;

import com.app.cache.Logger2;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A download the full pool can't take runs on a thread of its own instead of being lost.
 */
public class DownloadRejectedHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        if (executor.isShutdown()) {
            return;
        }
        Logger2.debug("download pool full, running task on its own thread");
        new Thread(task, "fasth5-overflow").start();
    }
}
