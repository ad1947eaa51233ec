package com.melrevik.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's switches of the settings page, stored by name.
 */
public class SettingUtils {

    private static final String PREFS_NAME = "market_settings";
    private static final String KEY_SILENT_INSTALL = "silent_install";

    public enum SETTING {
        /** Download over mobile data without asking. */
        ALLOW_DOWNLOAD_WITHOUT_WIFI,
        /** Install downloaded apps silently (root). */
        AUTO_INSTALL,
        /** Delete the apk after installing. */
        DEL_APK,
        /** Download updates on Wi-Fi by themselves. */
        FREE_UPDATE,
        /** Show a tip after an install. */
        INSTALL_TIP,
        /** Receive push messages. */
        PUSH_TIP,
        /** Full-screen ads. */
        SHOW_FULLAD,
        /** Floating activity entries on the pages. */
        START_ACTIVITY_ENTER,
        /** Notify about app updates. */
        UPDATE_APP,
        /** Play videos by themselves on Wi-Fi. */
        WIFI_AUTO_PLAY_VIDEO,
        /** Tips about the gold of xingqiu tasks. */
        XQ_TASK_GOLD_TIP
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getSetting(Context context, SETTING setting, boolean defValue) {
        return prefs(context).getBoolean(setting.name(), defValue);
    }

    public static void setSetting(Context context, SETTING setting, boolean value) {
        prefs(context).edit().putBoolean(setting.name(), value).apply();
    }

    public static boolean getBoolean(Context context, SETTING setting, boolean defValue) {
        return getSetting(context, setting, defValue);
    }

    public static boolean getBooleanSetting(Context context, SETTING setting, boolean defValue) {
        return getSetting(context, setting, defValue);
    }

    public static boolean isSettingEnabled(Context context, SETTING setting, boolean defValue) {
        return getSetting(context, setting, defValue);
    }

    public static void putBoolean(Context context, SETTING setting, boolean value) {
        setSetting(context, setting, value);
    }

    public static boolean isPushEnabled(Context context) {
        return getSetting(context, SETTING.PUSH_TIP, true);
    }

    /**
     * Update notifications are on.
     */
    public static boolean isNotificationEnabled(Context context) {
        return getSetting(context, SETTING.UPDATE_APP, true);
    }

    /**
     * Whether root install may be used; turned off when a root install failed.
     */
    public static void setSilentInstall(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_SILENT_INSTALL, enabled).apply();
    }
}
