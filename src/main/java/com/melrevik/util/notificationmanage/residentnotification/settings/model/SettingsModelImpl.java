package com.melrevik.util.notificationmanage.residentnotification.settings.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.cache.ChannelHelper;

/**
 * Keeps the resident notification settings in SharedPreferences; shown, in the system style, by
 * default.
 */
public class SettingsModelImpl implements SettingsModel {
    private static final String PREFS_NAME = "resident_notification_settings";
    private static final String KEY_SWITCH = "switch";
    private static final String KEY_STYLE = "style";

    @Override
    public boolean getSettingsSwitchStatus() {
        return prefs().getBoolean(KEY_SWITCH, true);
    }

    @Override
    public void setSettingsSwitchStatus(boolean on) {
        prefs().edit().putBoolean(KEY_SWITCH, on).apply();
    }

    @Override
    public int getSettingsStyle() {
        return prefs().getInt(KEY_STYLE, 0);
    }

    @Override
    public void setSettingsStyle(int style) {
        prefs().edit().putInt(KEY_STYLE, style).apply();
    }

    private SharedPreferences prefs() {
        return ChannelHelper.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
