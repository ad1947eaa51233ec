/*
 * Static wrappers around one private SharedPreferences file, reached through the SDK's application
 * object. Every getter and setter first rejects a null or empty key, then fetches the preferences
 * anew. Without an application, writes are dropped and reads return false, zero or an empty string
 * rather than the caller's default. Writes go through commitEditor.
 */
package com.app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneSdk;

/**
 * 描述：SharedPreferences管理类
 */
public class PreferenceHelper {

    private static final String SP_NAME = "com_galdetix_gamezonesdk";

    private PreferenceHelper() {
    }

    public static void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putBoolean(key, value);
            commitEditor(editor);
        }
    }

    /**
     * An empty key or missing preferences yields false rather than defaultValue; defaultValue only
     * applies to a key absent from a reachable file.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = getPrefs();
            return pref != null && pref.getBoolean(key, defaultValue);
        } else {
            return false;
        }
    }

    public static void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putInt(key, value);
            commitEditor(editor);
        }
    }

    /**
     * Falls back to 0, not defaultValue, for an empty key or when no application is available;
     * getLong and getFloat behave the same way.
     */
    public static int getInt(String key, int defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = getPrefs();
            return pref != null ? pref.getInt(key, defaultValue) : 0;
        } else {
            return 0;
        }
    }

    /**
     * Unlike the other setters, a null value is ignored as well, so this cannot clear a key; use
     * remove for that.
     */
    public static void putString(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            SharedPreferences.Editor editor = getEditor();
            if (editor != null) {
                editor.putString(key, value);
                commitEditor(editor);
            }
        }
    }

    /**
     * Returns an empty string, not defaultValue, for an empty key or missing preferences.
     */
    public static String getString(String key, String defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = getPrefs();
            return pref == null ? "" : pref.getString(key, defaultValue);
        } else {
            return "";
        }
    }

    public static void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putLong(key, value);
            commitEditor(editor);
        }
    }

    public static long getLong(String key, long defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = getPrefs();
            return pref != null ? pref.getLong(key, defaultValue) : 0L;
        } else {
            return 0L;
        }
    }

    public static void putFloat(String key, float value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putFloat(key, value);
            commitEditor(editor);
        }
    }

    public static float getFloat(String key, float defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = getPrefs();
            return pref != null ? pref.getFloat(key, defaultValue) : 0f;
        } else {
            return 0.0f;
        }
    }

    public static void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.remove(key);
            commitEditor(editor);
        }
    }

    private static void commitEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }

        // apply updates memory at once and writes to disk in the background; commit blocks until
        // written. Its success result is ignored here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private static SharedPreferences getPrefs() {
        // Looked up on every call, so preferences are reachable only once the SDK holds an
        // application.
        Context context = GameZoneSdk.getApplication();
        return context != null ? context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) : null;
    }

    private static SharedPreferences.Editor getEditor() {
        SharedPreferences pref = getPrefs();
        return pref == null ? null : pref.edit();
    }

    private static boolean contains(String key) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = getPrefs();
            return pref != null && pref.contains(key);
        } else {
            return false;
        }
    }
}
