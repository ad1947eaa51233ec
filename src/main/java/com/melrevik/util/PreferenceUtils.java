/*
 * Reads and writes strings in one private SharedPreferences file named "fastH5_Sdk". The handle is
 * cached in a public static field after the first getPreferences call.
 */
package com.melrevik.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static SharedPreferences preferences;


    /**
     * The first call caches the handle, and later calls return it without using their context. A
     * null context on that first call throws.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (preferences!=null) {
            return preferences;
        }
        preferences = context.getSharedPreferences("fastH5_Sdk", Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * 读取字符串
     */
    public static String getString3(Context context, String key) {
        SharedPreferences preference = getPreferences(context);
        // A missing key reads as "", so a stored empty string can't be told apart from an absent
        // one.
        String reValue = preference.getString(key, "");
        return reValue;
    }
    /**
     * 保存字符串
     */
    public static void putString2(Context context, String key, String value) {
        SharedPreferences preference = getPreferences(context);
        // apply makes the value readable at once but writes it to disk in the background, so the
        // write may not have finished when this method returns.
        preference.edit().putString(key, value).apply();
    }
}
