/*
 * Stores acceleration timestamps as longs in the acc_memory preferences file: the last
 * acceleration time under a fixed key and info show times under caller-chosen keys. Reads give 0
 * when the preferences are unavailable or the key is absent. Writes replace a negative time with
 * the current time and commit synchronously, returning false if the preferences are missing or the
 * commit fails.
 */
package com.melrevik.util.notificationmanage.residentnotification.model;

import android.content.SharedPreferences;

import com.melrevik.util.PrefUtil;

public class SharedPrefsAccelerateModel implements AccelerateModel{

    private SharedPreferences preferences;
    private static final String prefsName = "acc_memory";
    private static final String timeKey = "acc_time";

    SharedPrefsAccelerateModel() {
        preferences = PrefUtil.getPrefs(prefsName);
    }

    @Override
    public long getPreviousAccTime() {
        return readTime(timeKey);
    }

    @Override
    public boolean setPreviousAccTime(long timeInMillis) {
        return writeTime(timeKey, timeInMillis);
    }

    @Override
    public long getInfoShowTime(String key) {
        return readTime(key);
    }

    @Override
    public boolean setInfoShowTime(String key, long time) {
        return writeTime(key, time);
    }

    private long readTime(String key) {
        if (null != preferences) {
            return preferences.getLong(key, 0L);
        }

        return 0L;
    }

    private boolean writeTime(String key, long time) {
        long time_ = (time < 0) ? System.currentTimeMillis() : time;

        if (null != preferences) {
            return preferences.edit().putLong(key, time_).commit();
        }

        return false;
    }
}
