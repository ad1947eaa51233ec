package com.melrevik.ui.dumpclean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;

/**
 * Preferences of the junk cleaning: settings switches, the cached last scan, cleaned sizes
 * (last clean, today, all time) and the timestamp of the app-update list.
 */
public class DumpCleanHelper {

    private static final String PREFS = "dump_clean";
    private static final String CACHE_PREFIX = "cache_";
    private static final String KEY_CURRENT_SIZE = "current_clean_size";
    private static final String KEY_TODAY_SIZE = "today_clean_size";
    private static final String KEY_TODAY_DAY = "today_clean_day";
    private static final String KEY_TOTAL_SIZE = "total_clean_size";
    private static final String KEY_UPDATE_TIMESTAMP = "update_timestamp";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Stores a cached text under key and marks the cache as present (getBoolean(key)). */
    public static void putCache(Context context, String key, String value) {
        prefs(context).edit()
                .putString(CACHE_PREFIX + key, value)
                .putBoolean(key, !TextUtils.isEmpty(value))
                .apply();
    }

    /** Size of the junk found by the last cached scan, or defValue without one. */
    public static long getRubbishSize(Context context, long defValue) {
        String json = prefs(context).getString(CACHE_PREFIX + "clean_result_cache", null);
        if (TextUtils.isEmpty(json)) {
            return defValue;
        }
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            JsonArray items = object.getAsJsonArray("items");
            if (items == null) {
                return defValue;
            }
            long size = 0;
            for (JsonElement item : items) {
                JsonElement itemSize = item.getAsJsonObject().get("size");
                if (itemSize != null) {
                    size += itemSize.getAsLong();
                }
            }
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /** Records one clean: the last cleaned size, today's sum and the all-time sum. */
    public static void saveCleanSize(Context context, long size) {
        SharedPreferences sp = prefs(context);
        int today = dayOfYear();
        long todaySize = sp.getInt(KEY_TODAY_DAY, -1) == today ? sp.getLong(KEY_TODAY_SIZE, 0) : 0;
        sp.edit()
                .putLong(KEY_CURRENT_SIZE, size)
                .putInt(KEY_TODAY_DAY, today)
                .putLong(KEY_TODAY_SIZE, todaySize + size)
                .putLong(KEY_TOTAL_SIZE, sp.getLong(KEY_TOTAL_SIZE, 0) + size)
                .apply();
    }

    public static long getCurrentCleanSize(Context context, long defValue) {
        return prefs(context).getLong(KEY_CURRENT_SIZE, defValue);
    }

    public static long getTodayCleanSize(Context context, long defValue) {
        SharedPreferences sp = prefs(context);
        if (sp.getInt(KEY_TODAY_DAY, -1) != dayOfYear()) {
            return defValue;
        }
        return sp.getLong(KEY_TODAY_SIZE, defValue);
    }

    public static long getTotalCleanSize(Context context, long defValue) {
        return prefs(context).getLong(KEY_TOTAL_SIZE, defValue);
    }

    public static long getUpdateTimestamp(Context context) {
        return prefs(context).getLong(KEY_UPDATE_TIMESTAMP, 0);
    }

    public static void saveUpdateTimestamp(Context context, long timestamp) {
        prefs(context).edit().putLong(KEY_UPDATE_TIMESTAMP, timestamp).apply();
    }

    // Year and day together, so the same day of another year does not match.
    private static int dayOfYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
