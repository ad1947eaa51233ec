/*
 * Wraps a Runnable with a delay value and runs the wrapped task when run is called, dropping any
 * Throwable it raises.
 */
package com.app.cache;

public class DelayedTask implements Runnable {
    public long delayMillis;
    public Runnable task = null;

    public DelayedTask(Runnable rn) {
        task = rn;
    }

    public DelayedTask(Runnable rn, long delayMillis) {
        task = rn;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            // Runs the wrapped task at most once
            if (task != null) {
                task.run();
                // Cleared only after a normal return.
                task = null;
            }
        } catch (Throwable th) {
        }
    }
}
