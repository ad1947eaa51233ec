/*
 * Builds task data stores as a singleton. Every store it hands out is backed by the one UserCache
 * given at construction.
 */
package com.melrevik.ui.usercenter.repository.datasource;

import android.content.Context;

import com.melrevik.ui.usercenter.cache.UserCache;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 提供参数 "全局性" 的Data Store
 */
@Singleton
public class UserDataStoreProvider{
    private final Context appContext;
    private final UserCache userCache;

    @Inject
    public UserDataStoreProvider(Context context, UserCache cache) {
        // Only the context is checked, and a null cache is accepted.
        if(context==null) throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        // It keeps the application context, so the singleton does not hold an activity.
        this.appContext=context.getApplicationContext();
        userCache=cache;
    }


    /**
     * 提供该app在该生命周期中所需的Data Store
     */
    public UserDataStore getUserDataStore(){
        // Each call returns a new store, but all of them share the same cache.
        return this.createDataStore();
    }

    private UserDataStore createDataStore(){
        return new CachedUserDataStore(userCache);
    }

}
