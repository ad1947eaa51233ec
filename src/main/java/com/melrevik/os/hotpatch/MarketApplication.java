package com.melrevik.os.hotpatch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.galdetix.magician.entry.ApplicationLike;

/**
 * The application, hot-patch style: the app's logic lives in MarketApplicationLike, which is
 * created when the base context is attached and gets every lifecycle call from here.
 */
public class MarketApplication extends Application {
    /** Dex, library and resource patches all enabled. */
    private static final int TINKER_ENABLE_ALL = 7;

    private ApplicationLike applicationLike;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationLike = new MarketApplicationLike(this, TINKER_ENABLE_ALL, false,
                SystemClock.elapsedRealtime(), System.currentTimeMillis(), new Intent());
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
        applicationLike.startMemoryMonitor();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        applicationLike.endMemoryMonitor();
        applicationLike.onTerminate();
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationLike.onConfigurationChanged(newConfig);
    }
}
