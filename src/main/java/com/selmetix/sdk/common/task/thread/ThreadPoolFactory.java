package com.selmetix.sdk.common.task.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's background threads.
 */
public class ThreadPoolFactory {
    private static final int THREADS = 2;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(THREADS);

    public static ExecutorService getInstance() {
        return EXECUTOR;
    }
}
