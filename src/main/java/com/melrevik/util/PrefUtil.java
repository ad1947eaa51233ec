package com.melrevik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.cache.ChannelHelper;

/**
 * SharedPreferences by file name; without a file name the app's default file "pref_util" is used.
 */
public class PrefUtil {
    private static final String DEFAULT_NAME = "pref_util";

    public static SharedPreferences getPrefs(String name) {
        return ChannelHelper.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return getInt(DEFAULT_NAME, key, defaultValue);
    }

    public static int getInt(String name, String key, int defaultValue) {
        return getPrefs(name).getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        putInt(DEFAULT_NAME, key, value);
    }

    public static void putInt(String name, String key, int value) {
        getPrefs(name).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return getLong(DEFAULT_NAME, key, defaultValue);
    }

    public static long getLong(String name, String key, long defaultValue) {
        return getPrefs(name).getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getPrefs(DEFAULT_NAME).edit().putLong(key, value).apply();
    }
}
