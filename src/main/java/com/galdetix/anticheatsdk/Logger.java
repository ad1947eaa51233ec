package com.galdetix.anticheatsdk;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log of the anti-fraud module: the message and key/value parts are joined by spaces.
 */
public class Logger {
    private static final String TAG = "AntiCheat";
    static volatile boolean debug;

    public static void d(String... parts) {
        if (debug) {
            Log.d(TAG, TextUtils.join(" ", parts));
        }
    }

    public static void e(String... parts) {
        Log.e(TAG, TextUtils.join(" ", parts));
    }
}
