/*
 * Runs tasks on one shared, fixed-size thread pool that is created when the class is loaded.
 */
package com.teltetec.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    /**
     * The pool size is the processor count with a floor of 3. For example, 2 cores give 3 threads
     * and 8 cores give 8.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() > 3 ? Runtime.getRuntime().availableProcessors() : 3);

    public static void execute(Runnable runnable) {
        // submit returns a Future that is discarded here. An exception thrown by the runnable is
        // stored in that Future and is not reported.
        executor.submit(runnable);
    }
}
