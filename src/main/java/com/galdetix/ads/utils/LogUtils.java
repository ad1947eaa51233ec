package com.galdetix.ads.utils;

import android.util.Log;

/**
 * Log of the ad module.
 */
public class LogUtils {
    private static final String PREFIX = "MobAds.";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(PREFIX + tag, msg, e);
    }
}
