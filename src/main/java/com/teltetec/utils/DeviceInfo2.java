package com.teltetec.utils;

import android.os.Build;

/**
 * Device fields for the report header.
 */
public class DeviceInfo2 {

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
