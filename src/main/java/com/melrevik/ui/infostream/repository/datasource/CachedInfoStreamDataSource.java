/*
 * Reads a previously saved feed list for a city from file storage and parses it back into a typed
 * response.
 */
package com.melrevik.ui.infostream.repository.datasource;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.library.util.FileStorage;
import com.melrevik.ui.infostream.data.http.InfoStreamListResponse;
import com.melrevik.ui.infostream.model.InfoStreamModel;

import java.lang.reflect.Type;

public class CachedInfoStreamDataSource implements InfoStreamDataSource {
    @Override
    public InfoStreamListResponse<InfoStreamModel> getInfoStreamList(String clearCity) {
        // Returns null when the city is empty, nothing is stored, or parsing throws. Callers must
        // treat null as "no cache".
        InfoStreamListResponse<InfoStreamModel> cacheList = null;
        if (!TextUtils.isEmpty(clearCity)) {
            // The cache key is the storage prefix followed by the city name, so each city has its
            // own entry.
            String key = FileStorage.getCachePrefix() + clearCity;
            String json = FileStorage.readString(key);
            if (!TextUtils.isEmpty(json)) {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // InfoStreamModel items instead of maps.
                    Type type = new TypeToken<InfoStreamListResponse<InfoStreamModel>>() {
                    }.getType();
                    cacheList = gson.fromJson(json, type);
                } catch (Exception ignore) {
                }
            }
        }
        return cacheList;
    }
}
