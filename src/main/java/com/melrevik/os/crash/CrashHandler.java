package com.melrevik.os.crash;

import android.content.Context;

import com.melrevik.os.ActivityLifecycleManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Uncaught exceptions: the stack trace is kept in files/crash/ and reported, then the handler
 * that was installed before deals with the crash as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** How many handlers were created in this process; more than one is abnormal. */
    public static int instanceCount;

    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        instanceCount++;
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Context context = ActivityLifecycleManager.getContext();
            if (context != null) {
                saveTrace(context, thread, throwable);
                MobclickAgent.reportError(context, throwable);
            }
        } catch (Throwable ignored) {
            // the crash itself must still reach the previous handler
        }
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private static void saveTrace(Context context, Thread thread, Throwable throwable) throws Exception {
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        try {
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } finally {
            writer.close();
        }
    }
}
