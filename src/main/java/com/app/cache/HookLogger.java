package com.app.cache;

import android.util.Log;

/**
 * Log output of the hook and patch code, under a "Hook." tag prefix.
 */
public class HookLogger {

    private static final String PREFIX = "Hook.";

    public static void log(String tag, Object msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
