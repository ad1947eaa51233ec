package com.galdetix.ads.utils;

import com.google.gson.Gson;

/**
 * The module's shared Gson.
 */
public class GsonUtils {
    private static final GsonUtils INSTANCE = new GsonUtils();

    private final Gson gson = new Gson();

    public static GsonUtils getInstance() {
        return INSTANCE;
    }

    public String gsonString(Object object) {
        return gson.toJson(object);
    }
}
