package com.melrevik.util.executor;

import java.util.concurrent.Executor;

/**
 * Runs the use cases' work off the main thread.
 */
public interface ThreadExecutor extends Executor {
}
