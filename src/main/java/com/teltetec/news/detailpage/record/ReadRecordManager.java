package com.teltetec.news.detailpage.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.teltetec.api.StarNewsSdk;

/**
 * Remembers which news the user liked on the detail page, by news id.
 */
public class ReadRecordManager {

    private static volatile ReadRecordManager instance;

    private SharedPreferences prefs;

    private ReadRecordManager() {
        prefs = StarNewsSdk.getContext().getSharedPreferences("news2345_like_record", Context.MODE_PRIVATE);
    }

    public static ReadRecordManager getInstance() {
        if (instance == null) {
            synchronized (ReadRecordManager.class) {
                if (instance == null) {
                    instance = new ReadRecordManager();
                }
            }
        }
        return instance;
    }

    public boolean hasRecord(String newsId) {
        return !TextUtils.isEmpty(newsId) && prefs.getBoolean(newsId, false);
    }

    public void addRecord(String newsId) {
        if (!TextUtils.isEmpty(newsId)) {
            prefs.edit().putBoolean(newsId, true).apply();
        }
    }

    public void removeRecord(String newsId) {
        if (!TextUtils.isEmpty(newsId)) {
            prefs.edit().remove(newsId).apply();
        }
    }
}
