package com.melrevik.util;

import android.os.Build;

/**
 * Android version checks.
 */
public class VersionUtils {

    public static boolean isAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }
}
