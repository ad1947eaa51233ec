/*
 * Wraps one private SharedPreferences file in static getters and setters, which is created lazily
 * on first use. Writes go through apply, so memory changes at once and disk is written later.
 * isLinkPageLaunched alone reads a different file, which it looks up on every call.
 */
package com.teltetec.news.list.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltetec.api.StarNewsSdk;

public class PrefsHelper {
    private PrefsHelper() {
    }

    /**
     * volatile so the double-checked lazy setup in getPrefs is seen fully built by all threads.
     */
    private volatile static SharedPreferences prefs;

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }

    public static void setFloat(String key, float value) {
        getPrefs().edit().putFloat(key, value).apply();
    }

    public static void setInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void setLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static boolean isLinkPageLaunched() {

        // Reads the separate "news_cache" file, not the file used by the other methods.
        SharedPreferences prefs = StarNewsSdk.getContext().getSharedPreferences("news_cache", Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getBoolean("has_launch_linkpage", false);
        }
        return false;
    }

    public static void setString(String key, String value) {
        // apply returns before the disk write, so a reader in the same process sees the new value
        // at once.
        getPrefs().edit().putString(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getPrefs().getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (PrefsHelper.class) {
                if (prefs == null) {
                    // The SDK context must already be set when any method here is first called.
                    prefs = StarNewsSdk.getContext().getSharedPreferences("news2345_news", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
