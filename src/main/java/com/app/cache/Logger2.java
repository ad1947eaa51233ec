/*
 * A static logging wrapper that writes to Logcat under tags starting with "FastH5-", but only
 * while debugEnabled is true. Each method first calls checkMessage, which logs an error for a null
 * or empty message even when debugging is off.
 */
package com.app.cache;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {

    private static final String PREFIX = "FastH5-";
    /**
     * Public and static, so it can be set directly as well as through setDebug. It is false until
     * something sets it.
     */
    public static boolean debugEnabled;
    public static void info(String msg) {
        checkMessage(msg);

        if (debugEnabled) {
            Log.i(PREFIX, msg);
        }
    }

    public static void debug(String msg) {
        checkMessage(msg);

        if (debugEnabled) {
            Log.d(PREFIX, msg);
        }
    }

    public static void error(String msg) {
        checkMessage(msg);

        if (debugEnabled) {
            Log.e(PREFIX, msg);
        }
    }
    /**
     * The tag is the prefix joined to the given tag, so "Net" logs under "FastH5-Net".
     */
    public static void debugWithTag(String tag, String msg) {
        checkMessage(msg);

        if (debugEnabled) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void infoWithTag(String tag, String msg) {
        checkMessage(msg);

        if (debugEnabled) {
            Log.i(PREFIX + tag, msg);
        }
    }

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    public static void checkMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Log.e(PREFIX, "msg is null or empty");
        }
    }
}
