package com.zendevan.library1.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendevan.library1.UserCenterConfig;

/**
 * The user centre's preferences (file UserCenterConfig.USER_CENTER_SHARE_PREFERENCE). Reads with
 * no context give the defaults ("" and false).
 */
public class DataUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(UserCenterConfig.USER_CENTER_SHARE_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        return prefs(context).getBoolean(key, false);
    }

    public static void setStringToSharedPre(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setBooleanToSharedPre(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setIntPre(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putInt(key, value).apply();
    }
}
