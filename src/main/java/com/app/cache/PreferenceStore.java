package com.app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdetix.gamezonesdk.GameZoneSdk;

/**
 * String values of the game zone, in the "game_zone_sdk" preferences.
 */
public class PreferenceStore {

    private static final String PREFS = "game_zone_sdk";

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    private static SharedPreferences prefs() {
        Context context = GameZoneSdk.getApplication();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
