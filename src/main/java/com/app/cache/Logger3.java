package com.app.cache;

import android.util.Log;

/**
 * The app's logging facade. A Throwable message is logged with its stack trace.
 */
public class Logger3 {

    private static final String DEFAULT_TAG = "Market";

    public static void log(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        Log.d(tag, toText(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, toText(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, toText(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, toText(msg));
    }

    public static void info(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, toText(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, toText(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, toText(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, toText(msg));
    }

    public static void logError(String tag, Object msg) {
        Log.e(tag, toText(msg));
    }

    private static String toText(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }
}
