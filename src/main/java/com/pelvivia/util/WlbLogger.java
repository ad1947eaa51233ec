package com.pelvivia.util;

import android.util.Log;

import com.pelvivia.WlbConfigure;

/**
 * Log of the statistics SDK; debug lines only when its debug switch is on.
 */
public class WlbLogger {
    private static final String PREFIX = "Wlb.";

    private final String tag;

    private WlbLogger(String tag) {
        this.tag = PREFIX + tag;
    }

    /** A logger for the tag. */
    public static WlbLogger t(String tag) {
        return new WlbLogger(tag);
    }

    public void d(String message) {
        if (WlbConfigure.isDebugEnable()) {
            Log.d(tag, message);
        }
    }

    public void e(Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }
}
