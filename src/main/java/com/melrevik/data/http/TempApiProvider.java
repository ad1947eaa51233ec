package com.melrevik.data.http;

import com.melrevik.library.http.HttpResponseUtil;

/**
 * Holds the one TempApi instance that every caller shares.
 */
public class TempApiProvider {

    private static final TempApi tempApi = new HttpResponseUtil.Builder().build().create(TempApi.class);

    public static TempApi getTempApi() {
        return tempApi;
    }

    public static TempApi getService() {
        return tempApi;
    }
}
