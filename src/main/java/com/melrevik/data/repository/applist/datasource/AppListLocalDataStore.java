/*
 * Reads cached app list JSON from a file whose path is the cache directory joined with cachePath.
 * The paging arguments are ignored, and a null or empty cachePath returns null without reading.
 */
package com.melrevik.data.repository.applist.datasource;

import android.text.TextUtils;

import com.melrevik.library.util.FileStorage;

public class AppListLocalDataStore implements AppListDataStore {

    private String cachePath;

    public AppListLocalDataStore(String cachePath) {
        this.cachePath = cachePath;
    }

    @Override
    public String getAppList(boolean isFirst, boolean isCVoice, String cvoiceId) {
        return !TextUtils.isEmpty(cachePath) ? FileStorage.readFile(FileStorage.getCacheDir() + cachePath) : null;
    }
}
