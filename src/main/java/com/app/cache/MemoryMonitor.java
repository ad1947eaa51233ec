package com.app.cache;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * While started, logs the process's memory use every ten seconds (hot-patch monitoring hooks).
 */
public class MemoryMonitor {

    private static final String TAG = "MemoryMonitor";
    private static final long INTERVAL_MS = 10000L;

    private static HandlerThread thread;
    private static Handler handler;

    private static final Runnable SAMPLE = new Runnable() {
        @Override
        public void run() {
            Runtime runtime = Runtime.getRuntime();
            long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
            long maxKb = runtime.maxMemory() / 1024;
            long nativeKb = Debug.getNativeHeapAllocatedSize() / 1024;
            Logger3.d(TAG, "java " + usedKb + "/" + maxKb + " KB, native " + nativeKb + " KB");
            synchronized (MemoryMonitor.class) {
                if (handler != null) {
                    handler.postDelayed(this, INTERVAL_MS);
                }
            }
        }
    };

    public static synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("memory-monitor");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(SAMPLE);
    }

    public static synchronized void stop() {
        if (thread == null) {
            return;
        }
        handler.removeCallbacks(SAMPLE);
        thread.quit();
        handler = null;
        thread = null;
    }
}
