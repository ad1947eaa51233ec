/*
 * Gives a new SplashPageRemoteDataStore on each getDataStore call, so every request gets its own
 * timedOut flag. It holds only the application context, so the singleton does not keep an Activity
 * alive.
 */
package com.melrevik.ui.navigation.repository.datasource;

import android.content.Context;
import android.support.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SplashPageDataStoreProvider {

    private final Context context;

    @Inject
    SplashPageDataStoreProvider(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    public SplashPageDataStore getDataStore() {
        return createDataStore();
    }

    private SplashPageDataStore createDataStore() {
        return new SplashPageRemoteDataStore(this.context);
    }
}
