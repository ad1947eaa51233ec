package com.galdetix.magician.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.galdetix.magician.loader.api.MagicianLog;

/**
 * An ApplicationLike whose lifecycle calls only log; the app's subclass overrides those it needs.
 */
public class DefaultApplicationLike extends ApplicationLike {
    private static final String TAG = "Magician.DefaultAppLike";

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        MagicianLog.d(TAG, "onBaseContextAttached");
    }

    @Override
    public void onCreate() {
        MagicianLog.d(TAG, "onCreate");
    }

    @Override
    public void onLowMemory() {
        MagicianLog.d(TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        MagicianLog.d(TAG, "onTrimMemory level:%d", level);
    }

    @Override
    public void onTerminate() {
        MagicianLog.d(TAG, "onTerminate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MagicianLog.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void startMemoryMonitor() {
        MagicianLog.d(TAG, "startMemoryMonitor");
    }

    @Override
    public void endMemoryMonitor() {
        MagicianLog.d(TAG, "endMemoryMonitor");
    }
}
