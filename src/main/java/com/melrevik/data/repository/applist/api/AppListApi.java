/*
 * Holds one AppListService proxy, built once at class initialization, and returns that same
 * instance to every caller.
 */
package com.melrevik.data.repository.applist.api;

import com.melrevik.library.http.HttpResponseUtil;

public class AppListApi {

    private static final AppListService service = new HttpResponseUtil.Builder().build().create(AppListService.class);

    public static AppListService getService(){
        return service;
    }
}
